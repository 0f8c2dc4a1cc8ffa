/*
 * Drives HomeActivity's bottom tab bar under Robolectric. The test clicks each tab in turn and
 * lets the main looper run. It then checks which fragment fills the content frame and which
 * drawable marks the tab's label. Last, it sends back twice: the first press only toasts and
 * leaves the activity running, and the second finishes it.
 */
package com.renmevex.shequ;

import android.view.KeyEvent;
import android.widget.TextView;

import com.renmevex.shequ.activity.HomeActivity;
import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.fragment.HomeFragment;
import com.renmevex.shequ.fragment.LeGouFragment;
import com.renmevex.shequ.fragment.PersionalCenterFragment;
import com.renmevex.shequ.fragment.ServiceFragment;
import com.renmevex.shequ.fragment.YiKaTongFragment1;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppFixture {

	@Test
	public void homeStartsOnTheHomeTabEachTabShowsItsFragmentAndBackTwiceExits() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertTrue(home.fm.findFragmentById(R.id.ac_home_fl_content) instanceof HomeFragment);

		// The four arrays are parallel, so index i pairs a tab, its label, the drawable that marks
		// it as selected and the fragment it shows. The home tab comes last, so the loop also
		// checks going back to the start tab.
		int[] tabs = { R.id.ac_home_ll_my, R.id.ac_home_ll_service, R.id.ac_home_ll_service2,
				R.id.ac_home_ll_service3, R.id.ac_home_ll_home };
		int[] texts = { R.id.ac_home_tv_my, R.id.ac_home_tv_service, R.id.ac_home_tv_service2,
				R.id.ac_home_tv_service3, R.id.ac_home_tv_home };
		int[] marked = { R.drawable.tab_legou_pre, R.drawable.tab_card_pre, R.drawable.tab_fuwu_pre,
				R.drawable.tab_wode_pre, R.drawable.tab_home_pre };
		Class<?>[] fragments = { LeGouFragment.class, YiKaTongFragment1.class, ServiceFragment.class,
				PersionalCenterFragment.class, HomeFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			home.findViewById(tabs[i]).performClick();
			// Runs the main looper so that a fragment transaction posted by the click is carried
			// out before the assertions look up the fragment.
			settle(50);
			assertTrue(fragments[i].isInstance(home.fm.findFragmentById(R.id.ac_home_fl_content)));
			TextView tab = (TextView) home.findViewById(texts[i]);
			// getCreatedFromResId gives the resource id the label's background drawable was loaded
			// from, which tells which drawable the tab now shows.
			assertEquals(marked[i], shadowOf(tab.getBackground()).getCreatedFromResId());
		}

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// onKeyDown is called directly with only the down event, without going through a
		// dispatched key press.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", toast());
		assertFalse(home.isFinishing());
		// The looper is not run between the two presses, so no delayed work can take place between
		// them.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(home.isFinishing());
	}
}
