// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (closed SDK, not served): a share target,
// here only a type; its ShareParams carries the text a ShareContentCustomizeCallback may change.
package cn.sharesdk.framework;

public abstract class Platform {

	public static class ShareParams {
		private String text;

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}
	}
}
