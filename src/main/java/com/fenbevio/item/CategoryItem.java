/*
 * Holds the data of one list row, parsed once from a JSON object in the constructor. Absent text
 * fields become empty strings or null, and absent colors and distance become -1. A caller runs
 * loadThumbnails off the main thread before rebuilding rows. The loaded flags tell a pending
 * download from a failed one, whose bitmap stays null.
 */
package com.fenbevio.item;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;

/**
 * One category of a list, read from a JSON object whose keys are the names of the getters.
 * Colors are strings such as "#1565c0", and -1 means no color is set.
 */
public class CategoryItem {
	private String title;
	private String subTitle;
	private String type;
	private int color;
	private String iconLeftName;
	private String iconLeftType;
	private String iconLeftText;
	private int iconLeftBackgroundColor;
	private int iconLeftForegroundColor;
	private String iconRightName;
	private String iconRightType;
	private String iconRightText;
	private int iconRightBackgroundColor;
	private int iconRightForegroundColor;
	// in metres, -1 when unknown
	private int distance;

	private boolean thumbnailLeftLoaded;
	private Bitmap thumbnailLeft;
	private boolean thumbnailRightLoaded;
	private Bitmap thumbnailRight;

	public CategoryItem(JSONObject json) {
		title = json.optString("title", "");
		subTitle = json.optString("subTitle", "");
		// The null fallback leaves type null when the key is absent, unlike title and subTitle,
		// which fall back to an empty string.
		type = json.optString("type", null);
		color = parseColor(json, "color");
		iconLeftName = json.optString("iconLeftName", null);
		iconLeftType = json.optString("iconLeftType", null);
		iconLeftText = json.optString("iconLeftText", null);
		iconLeftBackgroundColor = parseColor(json, "iconLeftBackgroundColor");
		iconLeftForegroundColor = parseColor(json, "iconLeftForegroundColor");
		iconRightName = json.optString("iconRightName", null);
		iconRightType = json.optString("iconRightType", null);
		iconRightText = json.optString("iconRightText", null);
		iconRightBackgroundColor = parseColor(json, "iconRightBackgroundColor");
		iconRightForegroundColor = parseColor(json, "iconRightForegroundColor");
		distance = json.optInt("distance", -1);
	}

	/**
	 * An absent key gives -1. A present value goes through Color.parseColor, which takes forms
	 * such as "#1565c0" or "#ff1565c0" and throws IllegalArgumentException on anything else, so
	 * one bad color string fails the whole constructor.
	 */
	private static int parseColor(JSONObject json, String key) {
		return json.has(key) ? Color.parseColor(json.optString(key)) : -1;
	}

	/**
	 * Downloads the http:// icons, off the main thread. Each is marked loaded afterwards, without
	 * a picture when that failed.
	 */
	public void loadThumbnails() {
		if(iconLeftName != null && iconLeftName.contains("http://")) {
			thumbnailLeft = loadThumbnail(iconLeftName);
			// This is set even when the download returned null, so loaded with a null bitmap means
			// the fetch failed.
			thumbnailLeftLoaded = true;
		}
		if(iconRightName != null && iconRightName.contains("http://")) {
			thumbnailRight = loadThumbnail(iconRightName);
			thumbnailRightLoaded = true;
		}
	}

	private static Bitmap loadThumbnail(String url) {
		// Try-with-resources closes the stream on both paths. decodeStream returns null for data
		// it cannot decode, and an IOException, such as a 404 from the server, also yields null.
		try (InputStream inputStream = new URL(url).openStream()) {
			return BitmapFactory.decodeStream(inputStream);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getDistanceFormatted() {
		if(distance < 0) {
			return "";
		}
		// Examples: -1 gives "", 999 gives "999 m", 1000 gives "1.0 km" and 2500 gives "2.5 km".
		// Locale.US keeps the decimal separator a dot in every locale.
		if(distance < 1000) {
			return distance + " m";
		}
		return String.format(Locale.US, "%.1f km", distance / 1000.0);
	}

	public String getTitle() { return title; }
	public String getSubTitle() { return subTitle; }
	public String getType() { return type; }
	public int getColor() { return color; }
	public String getIconLeftName() { return iconLeftName; }
	public String getIconLeftType() { return iconLeftType; }
	public String getIconLeftText() { return iconLeftText; }
	public int getIconLeftBackgroundColor() { return iconLeftBackgroundColor; }
	public int getIconLeftForegroundColor() { return iconLeftForegroundColor; }
	public String getIconRightName() { return iconRightName; }
	public String getIconRightType() { return iconRightType; }
	public String getIconRightText() { return iconRightText; }
	public int getIconRightBackgroundColor() { return iconRightBackgroundColor; }
	public int getIconRightForegroundColor() { return iconRightForegroundColor; }
	public boolean getThumbnailLeftLoaded() { return thumbnailLeftLoaded; }
	public Bitmap getThumbnailLeft() { return thumbnailLeft; }
	public boolean getThumbnailRightLoaded() { return thumbnailRightLoaded; }
	public Bitmap getThumbnailRight() { return thumbnailRight; }
}
