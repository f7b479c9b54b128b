package com.dalbevo.coresuperlauncher.data.domain;

/**
 * A section of Top games, read by Gson from res/raw/menu.json: its key names its stored games and
 * its update time, its url is its game feed.
 */
public class Section {

	private String key;
	private String title;
	private String url;

	public String getKey() {
		return key;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return "Section [key=" + key + ", title=" + title + ", url=" + url + "]";
	}
}
