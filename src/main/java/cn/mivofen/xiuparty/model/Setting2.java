package cn.mivofen.xiuparty.model;

/**
 * A seat record of a live room: label is the seated user id, level the seat index and timestamp
 * the seat time.
 */
public class Setting2 {
	private String label;
	private int level;
	private long timestamp;

	public String getLabel() {
		return label;
	}

	public int getLevel() {
		return level;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
