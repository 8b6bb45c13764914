package cn.mivofen.xiuparty.model;

/**
 * A delivery-address order for a commodity: user id (title), token (author), receiver name
 * (cover), address (source), phone (date), postcode (category), commodity id (tags) and count
 * (version); the market screen sets the same fields under their plain names.
 */
public class Metadata {
	private String title;
	private String author;
	private String cover;
	private String source;
	private String date;
	private String category;
	private String tags;
	private int version;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserId(String userId) {
		this.title = userId;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setSessionId(String sessionId) {
		this.author = sessionId;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setReceiverName(String receiverName) {
		this.cover = receiverName;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setAddress(String address) {
		this.source = address;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setPhone(String phone) {
		this.date = phone;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setPostNum(String postNum) {
		this.category = postNum;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setItemId(String itemId) {
		this.tags = itemId;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setQuantity(int quantity) {
		this.version = quantity;
	}
}
