/*
 * Tests CategoryItem. One test runs the remote icon download against a local HTTP server and
 * checks how a CategoryAdapter row shows a loaded icon and a failed one. The other checks distance
 * formatting at its boundaries.
 */
package com.fenbevio.item;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.fenbevio.adapter.CategoryAdapter;
import com.fenbevio.podersdorf.R;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CategoryItemTest {
	@Test
	public void remoteIconsLoadIntoTheirRow() throws Exception {
		// The path is relative, so the test has to run with the module directory as its working
		// directory.
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/hotel.png"));
		// Port 0 lets the system pick a free port, which is read back below. Only /icon.png is
		// served, so /missing.png gets a 404 and a null thumbnail.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/icon.png", exchange -> {
			exchange.sendResponseHeaders(200, png.length);
			exchange.getResponseBody().write(png);
			exchange.close();
		});
		server.start();
		String address = "http://127.0.0.1:" + server.getAddress().getPort();
		CategoryItem item = new CategoryItem(new JSONObject("{iconLeftName: '" + address + "/icon.png', iconRightName: '" + address + "/missing.png'}"));
		CategoryAdapter adapter = new CategoryAdapter(Robolectric.buildActivity(Activity.class).setup().get(), Collections.singletonList(item), "mainMenu");
		assertEquals(View.VISIBLE, adapter.getView(0, null, null).findViewById(R.id.progressBarIconLeftOnline).getVisibility());
		try {
			// The download runs synchronously here, and the server is stopped even if it throws.
			item.loadThumbnails();
		} finally {
			server.stop(0);
		}

		View row = adapter.getView(0, null, null);
		// 48 is the expected intrinsic width of the decoded hotel.png. The failed right icon hides
		// both its image and its spinner.
		assertEquals(48, ((ImageView) row.findViewById(R.id.imageViewIconLeftOnline)).getDrawable().getIntrinsicWidth());
		assertEquals(View.GONE, row.findViewById(R.id.progressBarIconLeftOnline).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.imageViewIconRightOnline).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.progressBarIconRightOnline).getVisibility());
	}

	@Test
	public void distanceFormatted() throws Exception {
		assertEquals("", new CategoryItem(new JSONObject("{}")).getDistanceFormatted());
		assertEquals("999 m", new CategoryItem(new JSONObject("{distance: 999}")).getDistanceFormatted());
		assertEquals("1.0 km", new CategoryItem(new JSONObject("{distance: 1000}")).getDistanceFormatted());
	}
}
