package com.fenbevio.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The common base of the app's list adapters.
 */
public class BaseArrayAdapter<T> extends ArrayAdapter<T> {
	/**
	 * The resource is the layout ArrayAdapter inflates for each row when getView is not
	 * overridden.
	 */
	public BaseArrayAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
	}
}
