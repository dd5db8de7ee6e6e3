package com.fenbevio.podersdorf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.fenbevio.adapter.CategoryAdapter;
import com.fenbevio.item.CategoryItem;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The start of the app: the main menu, one row per entry of res/raw/main_menu.json.
 */
public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final List<CategoryItem> items = new ArrayList<CategoryItem>();
		try {
			// The \A delimiter makes next() return the whole resource as one token. Malformed JSON
			// is rethrown unchecked, so the app fails at launch rather than showing a partial
			// menu.
			JSONArray array = new JSONArray(new Scanner(getResources().openRawResource(R.raw.main_menu), "UTF-8").useDelimiter("\\A").next());
			for(int i = 0; i < array.length(); i++) {
				items.add(new CategoryItem(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}

		// The list is shown before any download starts, so rows with remote icons first show their
		// progress state.
		final CategoryAdapter adapter = new CategoryAdapter(this, items, "mainMenu");
		ListView listView = new ListView(this);
		listView.setAdapter(adapter);
		setContentView(listView);

		// Remote icons are downloaded off the main thread, then the rows are built again.
		new Thread(new Runnable() {
			@Override
			public void run() {
				for(CategoryItem item : items) {
					item.loadThumbnails();
				}
				// notifyDataSetChanged has to run on the UI thread, and only after every item has
				// been loaded.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adapter.notifyDataSetChanged();
					}
				});
			}
		}).start();
	}
}
