package com.talranor.mapquiz;

import android.graphics.Bitmap;

/**
 * One cell of the topic grid: its image and its name.
 */
public class Item {
	/**
	 * Package-private: the adapter reads both fields directly.
	 */
	Bitmap image;
	String title;

	public Item(Bitmap image, String title) {
		this.image = image;
		this.title = title;
	}
}
