package cn.mivofen.xiuparty.model;

import java.io.Serializable;

/**
 * A market commodity handed to the detail screen: id, name, price, charm cost (meili) and
 * picture URL (image).
 */
public class CommodityEntity implements Serializable {
	private long id;
	private String name;
	private int price;
	private int meili;
	private String image;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getPrice() {
		return price;
	}

	public int getMeili() {
		return meili;
	}

	public String getImage() {
		return image;
	}
}
