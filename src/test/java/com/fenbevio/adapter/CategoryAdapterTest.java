/*
 * Robolectric tests of CategoryAdapter that build items from inline JSON, ask the adapter for a
 * fresh row view and read its child views by id. They pin down text and colors, distance, bundled
 * icons and tints, text badges, tint isolation between rows and which rows can be selected.
 */
package com.fenbevio.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevio.item.CategoryItem;
import com.fenbevio.podersdorf.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryAdapterTest {
	/**
	 * Each JSON string becomes one item, in the given order. An activity that Robolectric has
	 * taken through setup serves as the context.
	 */
	private CategoryAdapter adapter(String type, String... json) throws Exception {
		List<CategoryItem> items = new ArrayList<CategoryItem>();
		for(String object : json) {
			items.add(new CategoryItem(new JSONObject(object)));
		}
		return new CategoryAdapter(Robolectric.buildActivity(Activity.class).setup().get(), items, type);
	}

	/**
	 * No recycled view and no parent are passed, so each call gets a newly built row for position
	 * 0.
	 */
	private View row(String type, String json) throws Exception {
		return adapter(type, json).getView(0, null, null);
	}

	private static TextView text(View row, int id) {
		return (TextView) row.findViewById(id);
	}

	private static ImageView image(View row, int id) {
		return (ImageView) row.findViewById(id);
	}

	@Test
	public void rowText() throws Exception {
		// org.json accepts the unquoted keys and single quotes used in these strings.
		View row = row("mainMenu", "{title: 'Hotels', subTitle: 'Stay', color: '#1565c0', distance: 850}");
		assertEquals("Hotels", text(row, R.id.textViewTitle).getText().toString());
		// The title is white on this dark blue row; the next row expects black on a light color.
		assertEquals(0xffffffff, text(row, R.id.textViewTitle).getCurrentTextColor());
		assertEquals("Stay", text(row, R.id.textViewSubTitle).getText().toString());
		assertEquals("850 m", text(row, R.id.textViewDistance).getText().toString());
		assertEquals(0xff1565c0, ((ColorDrawable) row.findViewById(R.id.frameLayoutRoot).getBackground()).getColor());

		row = row("mainMenu", "{title: 'Beach', color: '#ffe082', iconRightText: '3', distance: 850}");
		assertEquals(0xff000000, text(row, R.id.textViewTitle).getCurrentTextColor());
		// Without a subtitle, the title is expected at 18 px and the subtitle hidden. The distance
		// is expected empty although it is 850, in a row that also carries iconRightText.
		assertEquals(18f, text(row, R.id.textViewTitle).getTextSize(), 0.01f);
		assertEquals(View.GONE, row.findViewById(R.id.textViewSubTitle).getVisibility());
		assertEquals("", text(row, R.id.textViewDistance).getText().toString());
	}

	@Test
	public void bundledIcons() throws Exception {
		View row = row("mainMenu", "{color: '#1565c0', iconLeftName: 'hotel.png', iconLeftType: 'ovalCircle', iconLeftBackgroundColor: '#0d47a1', "
				+ "iconRightName: 'hotel.png', iconRightType: 'icon', iconRightForegroundColor: '#ff0000'}");
		assertTrue(row.findViewById(R.id.imageViewIconLeftOfflineOvalCircleBackground).getBackground() instanceof ShapeDrawable);
		ImageView left = image(row, R.id.imageViewIconLeftOfflineOvalCircleIcon);
		// The name hotel.png is expected to load R.drawable.hotel, tinted white with SRC_ATOP over
		// the oval background.
		assertEquals(R.drawable.hotel, shadowOf(left.getDrawable()).getCreatedFromResId());
		assertEquals(new PorterDuffColorFilter(0xffffffff, PorterDuff.Mode.SRC_ATOP), left.getColorFilter());
		assertEquals(View.VISIBLE, row.findViewById(R.id.frameLayoutIconLeft).getVisibility());
		// A right icon of type icon takes its foreground color as its tint.
		assertEquals(new PorterDuffColorFilter(0xffff0000, PorterDuff.Mode.SRC_ATOP),
				image(row, R.id.imageViewIconRightOfflineOvalCircleIcon).getDrawable().getColorFilter());

		row = row("mainMenu", "{iconLeftName: 'unknown.png', iconLeftType: 'icon'}");
		// A name with no matching drawable leaves the image empty instead of failing.
		assertNull(image(row, R.id.imageViewIconLeftOfflineOvalCircleIcon).getDrawable());
	}

	@Test
	public void rightIconTintStaysInItsRow() throws Exception {
		CategoryAdapter adapter = adapter("mainMenu", "{iconRightName: 'hotel.png', iconRightType: 'icon', iconRightForegroundColor: '#ff0000'}",
				"{iconRightName: 'hotel.png', iconRightType: 'icon'}");
		// Row 0 is built first and tinted red. Drawables from one resource can share state, so row
		// 1 must still come out untinted.
		adapter.getView(0, null, null);
		assertNull(image(adapter.getView(1, null, null), R.id.imageViewIconRightOfflineOvalCircleIcon).getDrawable().getColorFilter());
	}

	@Test
	public void textBadges() throws Exception {
		View row = row("mainMenu", "{iconLeftText: '%', iconLeftType: 'badge', iconLeftBackgroundColor: '#ffca28', iconLeftForegroundColor: '#1b5e20', "
				+ "iconRightText: '3', iconRightType: 'text'}");
		// A badge draws the offer_row bitmap tinted with the background color, with the text at 20
		// px in the foreground color. The right icon of type text gets a fully transparent
		// background.
		BitmapDrawable badge = (BitmapDrawable) row.findViewById(R.id.linearLayoutIconLeftOfflineBadgeBackground).getBackground();
		assertEquals(R.drawable.offer_row, shadowOf(badge.getBitmap()).getCreatedFromResId());
		assertEquals(new PorterDuffColorFilter(0xffffca28, PorterDuff.Mode.SRC_ATOP), badge.getColorFilter());
		TextView text = text(row, R.id.textViewIconLeftOfflineBadge);
		assertEquals("%", text.getText().toString());
		assertEquals(20f, text.getTextSize(), 0.01f);
		assertEquals(0xff1b5e20, text.getCurrentTextColor());
		assertEquals(0, ((ColorDrawable) row.findViewById(R.id.linearLayoutIconRightOfflineBadgeBackground).getBackground()).getColor());

		// The 20 px badge size is expected only for the mainMenu adapter type.
		assertNotEquals(20f, text(row("offers", "{iconLeftText: '%'}"), R.id.textViewIconLeftOfflineBadge).getTextSize(), 0.01f);
	}

	@Test
	public void rowsWithoutTypeCannotBeSelected() throws Exception {
		// The item without a type, so with a null getType, is expected to be disabled.
		CategoryAdapter adapter = adapter("mainMenu", "{title: 'Podersdorf'}", "{title: 'Hotels', type: 'hotels'}");
		assertFalse(adapter.isEnabled(0));
		assertTrue(adapter.isEnabled(1));
	}
}
