package cn.mivofen.xiuparty.model;

/**
 * A coin recharge product: id, name (message), coins (maidian, read as getEndTime) and price
 * (state, read as getStartTime).
 */
public class TaskResult {
	private String productId;
	private long maidian;
	private String message;
	private long state;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public long getEndTime() {
		return maidian;
	}

	public void setMaidian(long maidian) {
		this.maidian = maidian;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public long getState() {
		return state;
	}

	public long getStartTime() {
		return state;
	}

	public void setState(long state) {
		this.state = state;
	}
}
