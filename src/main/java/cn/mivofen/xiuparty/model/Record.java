package cn.mivofen.xiuparty.model;

import java.io.Serializable;

/**
 * A market commodity: id (set as id, read as timestamp), name (title), picture URL (body), price
 * in rmb (type) and charm cost (set as charmCost, read as size).
 */
public class Record implements Serializable {
	private long id;
	private String title;
	private String body;
	private int type;
	private int charmCost;

	public long getTimestamp() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSize() {
		return charmCost;
	}

	public void setCharmCost(int charmCost) {
		this.charmCost = charmCost;
	}
}
