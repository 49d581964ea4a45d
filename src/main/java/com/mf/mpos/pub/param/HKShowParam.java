/*
 * Holds six text settings for one item to be shown: type, zoom, X and Y location, alignment and
 * content. Other code sets them through the constructor or setters and reads them back through the
 * getters.
 */
package com.mf.mpos.pub.param;

public class HKShowParam {

	private String type;

	private String zoom;

	private String locationX;

	private String locationY;

	private String align;

	private String content;

	/**
	 * Values are stored as given, null included. Zoom and the coordinates stay strings and are
	 * never parsed or checked here.
	 */
	public HKShowParam(String type, String zoom, String locationX,
			String locationY, String align, String content) {
		super();
		this.type = type;
		this.zoom = zoom;
		this.locationX = locationX;
		this.locationY = locationY;
		this.align = align;
		this.content = content;
	}

	public String getAlign() {
		return align;
	}

	public String getContent() {
		return content;
	}

	public String getLocationX() {
		return locationX;
	}

	public String getLocationY() {
		return locationY;
	}

	public String getType() {
		return type;
	}

	public String getZoom() {
		return zoom;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setLocationX(String locationX) {
		this.locationX = locationX;
	}

	public void setLocationY(String locationY) {
		this.locationY = locationY;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setZoom(String zoom) {
		this.zoom = zoom;
	}

}
