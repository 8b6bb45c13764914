package cn.mivofen.xiuparty.model;

/**
 * The result of a version check: the new version record, read as banner, update info or file.
 */
public class HomeData {
	private Banner banner;

	public Banner getBanner() {
		return banner;
	}

	public Banner getUpdateInfo() {
		return banner;
	}

	public Banner getFile() {
		return banner;
	}

	public void setBanner(Banner banner) {
		this.banner = banner;
	}
}
