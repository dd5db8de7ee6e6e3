/*
 * Launches MainActivity and checks the list built from main_menu.json. It expects five entries, a
 * first row that cannot be selected, a Hotels row with an oval icon and a % badge on the fifth
 * row.
 */
package com.fenbevio.podersdorf;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void launchShowsTheMainMenu() {
		// visible() attaches the window so the ListView lays out and creates child rows, which
		// getChildCount then checks.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(5, list.getAdapter().getCount());
		assertTrue(list.getChildCount() > 0);
		assertFalse(list.getAdapter().isEnabled(0));
		View hotels = list.getAdapter().getView(1, null, list);
		assertEquals("Hotels", ((TextView) hotels.findViewById(R.id.textViewTitle)).getText().toString());
		assertEquals(View.VISIBLE, hotels.findViewById(R.id.frameLayoutIconLeftOfflineOvalCircle).getVisibility());
		View offers = list.getAdapter().getView(4, null, list);
		assertEquals("%", ((TextView) offers.findViewById(R.id.textViewIconLeftOfflineBadge)).getText().toString());
	}
}
