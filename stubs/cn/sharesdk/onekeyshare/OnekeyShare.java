// Stand-in for the ShareSDK one-key-share OnekeyShare: written for this project from its callers.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Share dialog stand-in: show() builds one platform ("ShortMessage") and its params from the
 * title and text given, keeps them in lastPlatform / lastShareParams, hands them to the
 * customize callback, and sends nothing. The other settings are only kept.
 */
public class OnekeyShare {

	public static final String PLATFORM_NAME = "ShortMessage";

	public static Platform lastPlatform;
	public static Platform.ShareParams lastShareParams;

	private String title;
	private String titleUrl;
	private String text;
	private String imageUrl;
	private String url;
	private String site;
	private String siteUrl;
	private boolean disableSSO;
	private ShareContentCustomizeCallback customizeCallback;

	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	public void show(Context context) {
		Platform platform = new Platform(PLATFORM_NAME);
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(title);
		params.setText(text);
		lastPlatform = platform;
		lastShareParams = params;
		if (customizeCallback != null) {
			customizeCallback.onShare(platform, params);
		}
	}
}
