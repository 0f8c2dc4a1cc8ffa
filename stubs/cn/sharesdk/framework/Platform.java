// Stand-in for the ShareSDK framework's Platform: written for this project from its callers.
package cn.sharesdk.framework;

/**
 * A named share target; sends nothing.
 */
public class Platform {

	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** What is shared to one platform. */
	public static class ShareParams {

		private String title;
		private String text;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}
	}
}
