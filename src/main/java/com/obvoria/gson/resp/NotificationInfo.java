/*
 * Holds one notification's title, image URL and description, plus a Banners array that Gson turns
 * into BannerImageData entries, each holding one image string.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NotificationInfo implements Serializable
{
	@SerializedName("Title")
	public String Title;
	@SerializedName("ImageURL")
	public String ImageURL;
	@SerializedName("Description")
	public String Description;
	/**
	 * Null when the Banners key is absent.
	 */
	@SerializedName("Banners")
	public List<BannerImageData> listBannerImageData;

	public class BannerImageData implements Serializable
	{
		@SerializedName("BannerImage")
		public String BannerImage;
	}
}
