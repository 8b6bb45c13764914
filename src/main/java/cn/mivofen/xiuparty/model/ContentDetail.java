package cn.mivofen.xiuparty.model;

/**
 * A gift: id (name; the gift catalogue sends it as the tip, tag), display name (description),
 * icon (cover), big picture (link), type (status) and type name (remark), price in coins
 * (fileSize; the catalogue sets it as count) or the count of a received gift, and charm
 * (startTime). A gift notice also holds the operator (category, read as province), the target
 * user (city, also read as address) and the message time (sign); its count is read as district.
 */
public class ContentDetail {
	private String name;
	private String description;
	private String cover;
	private String link;
	private int status;
	private String remark;
	private long fileSize;
	private long startTime;
	private String createTime;
	private String category;
	private String city;
	private String sign;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getTag() {
		return name;
	}

	public void setTag(String tag) {
		this.name = tag;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public int getCount() {
		return (int) fileSize;
	}

	public int getDistrict() {
		return (int) fileSize;
	}

	public void setCount(int count) {
		this.fileSize = count;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getProvince() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return city;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
