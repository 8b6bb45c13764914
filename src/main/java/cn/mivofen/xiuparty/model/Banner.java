package cn.mivofen.xiuparty.model;

/**
 * The app version record of a version check: description (summary), update type (code: 1
 * optional, 2 forced), APK url, version text (title) and APK md5 (image).
 */
public class Banner {
	private String summary;
	private int code;
	private String url;
	private String title;
	private String image;

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getUpdateType() {
		return code;
	}

	public int getUpdateStatus() {
		return code;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getMd5() {
		return image;
	}
}
