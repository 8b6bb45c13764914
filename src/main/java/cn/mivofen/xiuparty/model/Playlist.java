package cn.mivofen.xiuparty.model;

import java.util.List;

/**
 * The market page: user id (title), head picture (coverUrl), nickname (artist), charm value
 * (duration) and the commodities (tracks).
 */
public class Playlist {
	private String title;
	private String coverUrl;
	private String artist;
	private int duration;
	private List<Record> tracks;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public List<Record> getTracks() {
		return tracks;
	}

	public void setTracks(List<Record> tracks) {
		this.tracks = tracks;
	}
}
