// Stand-in for the ShareSDK one-key-share ShareContentCustomizeCallback: written for this project from its callers.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/** Lets the caller change what is shared to one platform just before it is shared. */
public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
