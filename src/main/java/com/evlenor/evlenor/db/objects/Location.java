package com.evlenor.evlenor.db.objects;

/**
 * A row of from_location or to_location. The icon is the name of a drawable resource.
 */
public class Location {

	private int id;
	private String title;
	private String icon;
	public int order;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
