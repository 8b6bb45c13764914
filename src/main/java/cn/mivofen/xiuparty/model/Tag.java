package cn.mivofen.xiuparty.model;

/**
 * A server result: type is the result code (0 is success), name the message, description the
 * datetime and value the uploaded file URL.
 */
public class Tag {
	private int type;
	private String name;
	private String description;
	private String value;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
