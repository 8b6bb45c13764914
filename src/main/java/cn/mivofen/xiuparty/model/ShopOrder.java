package cn.mivofen.xiuparty.model;

import java.util.List;

/**
 * A user's profile counters: user id (orderId), nickname (buyerName), city (shopName), birthday
 * (shopAddress), sex (contactPhone), picture URL (createTime), background URL (expressNo),
 * visitor pictures (imageUrls), gifts (items), bestie flag (points), VIP days (quantity), photo
 * count (status), gift count (payType), fan count (refundStatus), bestie or charm count
 * (commentCount, read as getTotalAmount), the VIP flag (deliveryStatus, read as isDelivered) and
 * the wealth value (expireTime: the profile's tuhao count, the own page's coin balance).
 */
public class ShopOrder {
	private String orderId;
	private String buyerName;
	private String shopName;
	private String shopAddress;
	private String contactPhone;
	private String createTime;
	private String expressNo;
	private List<String> imageUrls;
	private List<ContentDetail> items;
	private int points;
	private int quantity;
	private int status;
	private int payType;
	private int refundStatus;
	private int commentCount;
	private int deliveryStatus;
	private int expireTime;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setExpressNo(String expressNo) {
		this.expressNo = expressNo;
	}

	public List<String> getImageUrls() {
		return imageUrls;
	}

	public void setImageUrls(List<String> imageUrls) {
		this.imageUrls = imageUrls;
	}

	public List<ContentDetail> getItems() {
		return items;
	}

	public void setItems(List<ContentDetail> items) {
		this.items = items;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getRefundStatus() {
		return refundStatus;
	}

	public void setRefundStatus(int refundStatus) {
		this.refundStatus = refundStatus;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public int getTotalAmount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getDeliveryStatus() {
		return deliveryStatus;
	}

	public boolean isDelivered() {
		return deliveryStatus == 1;
	}

	public int getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(int expireTime) {
		this.expireTime = expireTime;
	}

	public void setDeliveryStatus(int deliveryStatus) {
		this.deliveryStatus = deliveryStatus;
	}
}
