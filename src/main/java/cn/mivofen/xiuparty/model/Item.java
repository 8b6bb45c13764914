package cn.mivofen.xiuparty.model;

/**
 * An emoji face: its index, asset file name (value) and face code (extra).
 */
public class Item {
	private int index;
	private String value;
	private String extra;

	public Item(int index, String value) {
		this.index = index;
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
