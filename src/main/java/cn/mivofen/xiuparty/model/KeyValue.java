package cn.mivofen.xiuparty.model;

/**
 * A photo or video of the gallery: video URL (key) and picture URL or local path (value).
 */
public class KeyValue {
	private String key;
	private String value;

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
