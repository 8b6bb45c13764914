package cn.mivofen.xiuparty.model;

/**
 * The pay-order info text handed to the payment SDK.
 */
public class TextValue {
	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
