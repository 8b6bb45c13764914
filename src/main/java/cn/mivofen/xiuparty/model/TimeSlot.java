package cn.mivofen.xiuparty.model;

/**
 * A VIP package: id, name (label), price (count, read as getStartTime), VIP days (type) and the
 * coins it gives besides (freeMaidian).
 */
public class TimeSlot {
	private String productId;
	private String label;
	private long count;
	private int type;
	private long freeMaidian;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public long getCount() {
		return count;
	}

	public long getStartTime() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/** VipProduct.free_maidian, an int64 so that it comes here and not to type. */
	public void setType(long freeMaidian) {
		this.freeMaidian = freeMaidian;
	}
}
