/*
 * Mutable city node holding a name, its own code, the code of its parent province, and the
 * districts attached to it.
 */
package cn.mivofen.xiuparty.widget.select_city;

import java.util.ArrayList;
import java.util.List;

/**
 * City information
 */
class City {
	private String name;
	private int code, parentCode;
	private List<District> districts;

	public City() {
		// The district list starts empty and is never null. getDistricts returns that same list,
		// so callers see later additions.
		this.districts = new ArrayList<District>();
	}

	public String getName() {
		return this.name;
	}

	public int getCode() {
		return this.code;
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

	public void addDistrict(District d) {
		this.districts.add(d);
	}

	public List<District> getDistricts() {
		return this.districts;
	}
}
