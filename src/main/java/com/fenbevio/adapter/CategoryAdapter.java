/*
 * Builds list rows for category items, filling each freshly inflated row from the item's title,
 * subtitle, colors and icons. The title's text color comes from a contrast check against the
 * item's row color, and a white result also tints the left bundled icon. Each side, left and
 * right, shows a remote thumbnail, a bundled drawable found by name, or a text badge, by making
 * the matching frame visible. When the right side has neither an icon name nor text, a distance
 * label is filled instead. Only items with a type are clickable.
 */
package com.fenbevio.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.graphics.ColorUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenbevio.item.CategoryItem;
import com.fenbevio.podersdorf.R;

import java.util.List;

public class CategoryAdapter extends BaseArrayAdapter<CategoryItem> {
	/**
	 * Taken from the hosting Activity, so the constructor needs an Activity context.
	 */
	private LayoutInflater layoutInflater;
	/**
	 * Used to decode the badge background bitmap in getView.
	 */
	private Resources resources;
	/**
	 * Compared case-insensitively with "mainMenu" to enlarge badge text.
	 */
	private String type;
	
	public CategoryAdapter(Context context, List<CategoryItem> items, String type) {
		// Resource id 0 is passed because getView inflates its own layout and never relies on the
		// base adapter's default view.
		super(context, 0, items);

		// A context that is not an Activity makes this cast throw ClassCastException.
		this.layoutInflater = ((Activity) context).getLayoutInflater();
		
		resources = context.getResources();
		this.type = type;
	}

	@Override
	public View getView(int position, View convertedView, ViewGroup parent) {
		// A new row is inflated on every call; the recycled view is not reused, so no state from
		// an earlier row can leak into this one.
		View rowView = layoutInflater.inflate(R.layout.row_category, null);
		CategoryItem categoryItem = getItem(position);

		TextView textView = (TextView) rowView.findViewById(R.id.textViewTitle);
		textView.setText(categoryItem.getTitle());
		int textColor = Color.BLACK;
		// switch to white text when black gives too little contrast on the row color
		if(categoryItem.getColor() != -1) {
			// -1 marks an unset color, so opaque white (also -1 as an int) counts as unset. For a
			// pure black row color, contrast with black is 1.0, below 4.5, and contrast with white
			// is 21, so the title turns white.
			if(ColorUtils.calculateContrast(categoryItem.getColor(), Color.BLACK) < MINIMUM_CONTRAST) {
				if(ColorUtils.calculateContrast(categoryItem.getColor(), Color.BLACK) < ColorUtils.calculateContrast(categoryItem.getColor(), Color.WHITE)) {
					textColor = Color.WHITE;
					textView.setTextColor(textColor);
				}
			}
		}
		if(categoryItem.getSubTitle().length() != 0) {
			textView = (TextView) rowView.findViewById(R.id.textViewSubTitle);
			textView.setText(categoryItem.getSubTitle());
		}
		else {
			// With no subtitle, the title is enlarged to 18dip before the reference moves to the
			// subtitle view, which is then hidden.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			textView = (TextView) rowView.findViewById(R.id.textViewSubTitle);
			textView.setVisibility(View.GONE);
		}

		if(categoryItem.getSubTitle().length() != 0) {
			textView.setText(categoryItem.getSubTitle());
		}
		else {
			textView.setVisibility(View.GONE);
		}

		if (categoryItem.getIconLeftName() != null) {
			if(categoryItem.getIconLeftName().contains("http://")) {
				if(categoryItem.getThumbnailLeftLoaded() == true) {
					ImageView imageView = (ImageView) rowView.findViewById(R.id.imageViewIconLeftOnline);
					ProgressBar progressBar = (ProgressBar) rowView.findViewById(R.id.progressBarIconLeftOnline);
					if (categoryItem.getThumbnailLeft() != null) {
						progressBar.setVisibility(View.GONE);
						imageView.setImageBitmap(categoryItem.getThumbnailLeft());
					} else {
						progressBar.setVisibility(View.GONE);
						imageView.setVisibility(View.GONE);
					}
				}
				FrameLayout frameLayout = (FrameLayout) rowView.findViewById(R.id.frameLayoutIconLeftOnline);
				frameLayout.setVisibility(View.VISIBLE);
			} else {
				// Only the "ovalCircle" type gets a colored oval background; the icon itself is
				// set below for any non-remote name.
				if(categoryItem.getIconLeftType().compareToIgnoreCase("ovalCircle") == 0) {
					ImageView imageView = (ImageView) rowView.findViewById(R.id.imageViewIconLeftOfflineOvalCircleBackground);
					if(categoryItem.getIconLeftBackgroundColor() != -1) {
						ShapeDrawable sd = new ShapeDrawable(new OvalShape());
						sd.setColorFilter(categoryItem.getIconLeftBackgroundColor(), PorterDuff.Mode.SRC_IN);
						imageView.setBackgroundDrawable(sd);
					}
					imageView.setVisibility(View.VISIBLE);
				}

				try {
					ImageView imageView = (ImageView) rowView.findViewById(R.id.imageViewIconLeftOfflineOvalCircleIcon);
					// The drawable is found by reflection: "home.png" becomes the static field
					// R.drawable.home. An unknown name throws, is printed, and leaves the icon
					// empty while its frame is still shown.
					int resourceId = R.drawable.class.getField(categoryItem.getIconLeftName().split("\\.")[0]).getInt(null);
					imageView.setImageResource(resourceId);
					// When the title text turned white, the icon is tinted white to match.
					if(textColor == Color.WHITE) {
						imageView.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
					}
					// Set after the white tint, so an explicit foreground color replaces it.
					if(categoryItem.getIconLeftForegroundColor() != -1) {
						imageView.setColorFilter(categoryItem.getIconLeftForegroundColor(), PorterDuff.Mode.SRC_ATOP);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				FrameLayout frameLayout = (FrameLayout) rowView.findViewById(R.id.frameLayoutIconLeftOfflineOvalCircle);
				frameLayout.setVisibility(View.VISIBLE);
			}
			
			FrameLayout frameLayout = (FrameLayout) rowView.findViewById(R.id.frameLayoutIconLeft);
			frameLayout.setVisibility(View.VISIBLE);
		}
		else if (categoryItem.getIconLeftText() != null) {
			LinearLayout linearLayout = (LinearLayout) rowView.findViewById(R.id.linearLayoutIconLeftOfflineBadgeBackground);
			// A "badge" type with a color tints the offer_row bitmap as the badge background; a
			// badge without a color keeps the layout's default background, and any other type is
			// made transparent.
			if(categoryItem.getIconLeftType() != null && categoryItem.getIconLeftType().compareToIgnoreCase("badge") == 0) {
				if(categoryItem.getIconLeftBackgroundColor() != -1) {
					Bitmap badgeBitmap = BitmapFactory.decodeResource(resources, R.drawable.offer_row);
					BitmapDrawable drawable = new BitmapDrawable(badgeBitmap);
					drawable.setColorFilter(categoryItem.getIconLeftBackgroundColor(), PorterDuff.Mode.SRC_ATOP);
					linearLayout.setBackgroundDrawable(drawable);
				}
			}
			else {
				linearLayout.setBackgroundColor(Color.TRANSPARENT);
			}

			TextView textViewBadge = (TextView) rowView.findViewById(R.id.textViewIconLeftOfflineBadge);
			// The main menu uses larger 20dip badge text.
			if(type.compareToIgnoreCase("mainMenu") == 0) {
				textViewBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			}
			textViewBadge.setText(categoryItem.getIconLeftText());
			if(categoryItem.getIconLeftForegroundColor() != -1) {
				textViewBadge.setTextColor(categoryItem.getIconLeftForegroundColor());
			}

			FrameLayout frameLayout = (FrameLayout) rowView.findViewById(R.id.frameLayoutIconLeftOfflineBadge);
			frameLayout.setVisibility(View.VISIBLE);
			
			frameLayout = (FrameLayout) rowView.findViewById(R.id.frameLayoutIconLeft);
			frameLayout.setVisibility(View.VISIBLE);
		}

		// The right side follows the same three cases as the left.
		if (categoryItem.getIconRightName() != null) {
			if(categoryItem.getIconRightName().contains("http://")) {
				if(categoryItem.getThumbnailRightLoaded() == true) {
					ImageView imageView = (ImageView) rowView.findViewById(R.id.imageViewIconRightOnline);
					ProgressBar progressBar = (ProgressBar) rowView.findViewById(R.id.progressBarIconRightOnline);
					if (categoryItem.getThumbnailRight() != null) {
						progressBar.setVisibility(View.GONE);
						imageView.setImageBitmap(categoryItem.getThumbnailRight());
					} else {
						progressBar.setVisibility(View.GONE);
						imageView.setVisibility(View.GONE);
					}
				}
				FrameLayout frameLayout = (FrameLayout) rowView.findViewById(R.id.frameLayoutIconRightOnline);
				frameLayout.setVisibility(View.VISIBLE);
			} else {
				if(categoryItem.getIconRightType().compareToIgnoreCase("ovalCircle") == 0) {
					ImageView imageView = (ImageView) rowView.findViewById(R.id.imageViewIconRightOfflineOvalCircleBackground);
					if(categoryItem.getIconRightBackgroundColor() != -1) {
						ShapeDrawable sd = new ShapeDrawable(new OvalShape());
						sd.setColorFilter(categoryItem.getIconRightBackgroundColor(), PorterDuff.Mode.SRC_IN);
						imageView.setBackgroundDrawable(sd);
					}
					imageView.setVisibility(View.VISIBLE);
				}

				try {
					ImageView imageView = (ImageView) rowView.findViewById(R.id.imageViewIconRightOfflineOvalCircleIcon);
					int resourceId = R.drawable.class.getField(categoryItem.getIconRightName().split("\\.")[0]).getInt(null);
					imageView.setImageResource(resourceId);
					if (categoryItem.getIconRightForegroundColor() != -1) {
						// Unlike the left icon, the tint is set on this row's own copy of the
						// drawable, and the white text color is never applied here.
						imageView.getDrawable().mutate().setColorFilter(categoryItem.getIconRightForegroundColor(), PorterDuff.Mode.SRC_ATOP);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				FrameLayout frameLayout = (FrameLayout) rowView.findViewById(R.id.frameLayoutIconRightOfflineOvalCircle);
				frameLayout.setVisibility(View.VISIBLE);
			}

			FrameLayout frameLayoutIconRight = (FrameLayout) rowView.findViewById(R.id.frameLayoutIconRight);
			frameLayoutIconRight.setVisibility(View.VISIBLE);
		}
		else if (categoryItem.getIconRightText() != null) {
			LinearLayout linearLayout = (LinearLayout) rowView.findViewById(R.id.linearLayoutIconRightOfflineBadgeBackground);
			if(categoryItem.getIconRightType() != null && categoryItem.getIconRightType().compareToIgnoreCase("badge") == 0) {
				if(categoryItem.getIconRightBackgroundColor() != -1) {
					Bitmap badgeBitmap = BitmapFactory.decodeResource(resources, R.drawable.offer_row);
					BitmapDrawable drawable = new BitmapDrawable(badgeBitmap);
					drawable.setColorFilter(categoryItem.getIconRightBackgroundColor(), PorterDuff.Mode.SRC_ATOP);
					linearLayout.setBackgroundDrawable(drawable);
				}
			}
			else {
				linearLayout.setBackgroundColor(Color.TRANSPARENT);
			}

			TextView textViewBadge = (TextView) rowView.findViewById(R.id.textViewIconRightOfflineBadge);
			if(type.compareToIgnoreCase("mainMenu") == 0) {
				textViewBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			}
			textViewBadge.setText(categoryItem.getIconRightText());
			if(categoryItem.getIconRightForegroundColor() != -1) {
				textViewBadge.setTextColor(categoryItem.getIconRightForegroundColor());
			}

			FrameLayout frameLayout = (FrameLayout) rowView.findViewById(R.id.frameLayoutIconRightOfflineBadge);
			frameLayout.setVisibility(View.VISIBLE);

			FrameLayout frameLayoutIconRight = (FrameLayout) rowView.findViewById(R.id.frameLayoutIconRight);
			frameLayoutIconRight.setVisibility(View.VISIBLE);
		}
		else {
			TextView textViewDistance = (TextView) rowView.findViewById(R.id.textViewDistance);
			textViewDistance.setText(categoryItem.getDistanceFormatted());
		}
		
		// Applied last; the -1 check matches the one used for the text contrast, so the row's text
		// color and background come from the same color.
		if(categoryItem.getColor() != -1) {
			FrameLayout frameLayoutRoot = (FrameLayout) rowView.findViewById(R.id.frameLayoutRoot);
			frameLayoutRoot.setBackgroundColor(categoryItem.getColor());
		}

		return rowView;
	}
	
	/**
	 * Rows whose item has no type are shown but cannot be selected.
	 */
	@Override
	public boolean isEnabled(int position) {
		CategoryItem categoryItem = getItem(position);

		return (categoryItem.getType() != null);
	}
	
	/**
	 * Minimum contrast ratio black text must reach before white is considered.
	 */
	private static float MINIMUM_CONTRAST = 4.5f;
}
