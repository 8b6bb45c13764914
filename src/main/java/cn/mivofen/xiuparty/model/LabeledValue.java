package cn.mivofen.xiuparty.model;

/**
 * An SMS verification result: status code (set as resultCode, read as code), SMS code (value)
 * and SMS message id (label, empty when the reply had none).
 */
public class LabeledValue {
	private int resultCode;
	private String value;
	private String label = "";

	public int getCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
