// Stand-in for the afinal library's FinalBitmap: written for this project from its callers.
package net.tsz.afinal;

import android.content.Context;

/**
 * The callers only configure it (their images are shown with universal-image-loader), so it
 * loads nothing.
 */
public class FinalBitmap {

	private FinalBitmap() {
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	public FinalBitmap configBitmapMaxHeight(int bitmapHeight) {
		return this;
	}
}
