package cn.mivofen.xiuparty.model;

import java.util.List;

/**
 * Gift catalogue download: the object URL in title, its md5 in footer and one item per gift.
 */
public class Section {
	private String title;
	private String footer;
	private List<ContentDetail> items;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public List<ContentDetail> getItems() {
		return items;
	}

	public void setItems(List<ContentDetail> items) {
		this.items = items;
	}
}
