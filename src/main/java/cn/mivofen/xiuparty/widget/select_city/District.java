package cn.mivofen.xiuparty.widget.select_city;

/**
 * District information. parentCode is the code of its city.
 */
class District {
	private String name;
	private int code, parentCode;

	public String getName() {
		return this.name;
	}

	public int getParentCode() {
		return this.parentCode;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setParentCode(int parentCode) {
		this.parentCode = parentCode;
	}
}
