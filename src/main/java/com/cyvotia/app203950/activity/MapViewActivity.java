/*
 * Shows one place on a Google map, taken from the "lat", "long" and "caption" extras, as a single
 * overlay marker centred and zoomed in. The options menu can reverse geocode that point and open
 * the first address found in an external geo viewer. A result for request code 9000 closes the
 * activity.
 */
package com.cyvotia.app203950.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app203950.R;
import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.app203950.map.ItemOverlay;
import com.cyvotia.app203950.util.AddressFormatter;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity {
	private double latitude;
	private double longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // The title feature is requested before setContentView, which Android requires.
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,	WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.feed_map_view);
		
		MapView mapView = (MapView) findViewById(R.id.feed_map_view);
		mapView.setBuiltInZoomControls(true);
		
		Bundle extras = getIntent().getExtras();
		String longitude = extras.getString("long");
		String latitude = extras.getString("lat");
		String title = extras.getString("caption");
		
		// Double.parseDouble throws on a null or malformed extra, and onCreate does not catch it.
		this.longitude = Double.parseDouble(longitude);
		this.latitude = Double.parseDouble(latitude);
		
		// GeoPoint takes integer microdegrees, for example 51.5 becomes 51500000.
		Double longitudeE6 = this.longitude * 1E6;
		Double latitudeE6 = this.latitude * 1E6;
		
		// intValue truncates toward zero, so any fraction of a microdegree is dropped.
		GeoPoint point = new GeoPoint(latitudeE6.intValue(), longitudeE6.intValue());

		List<Overlay> mapOverlays = mapView.getOverlays();
		Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
		ItemOverlay itemizedOverlay = new ItemOverlay(drawable);
		OverlayItem overlayItem = new OverlayItem(point, title, title);

		mapView.getController().animateTo(point);
		
		// The span is in microdegrees, so 10000 is 0.01 of a degree on each axis.
		mapView.getController().zoomToSpan(10000, 10000);

		itemizedOverlay.addItem(overlayItem);
		mapOverlays.add(itemizedOverlay);
	}

	@Override
	protected boolean isRouteDisplayed() {
		// MapActivity requires this; no route is drawn here.
		return false;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.map_context_menu, menu);
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = false;
		switch (item.getItemId()) {
		case R.id.mnu_find_address:
			Geocoder gc = new Geocoder(this, Locale.getDefault());
			try {
				// Asks for at most one address for the stored coordinates; an empty result does
				// nothing.
				List<Address> matches = gc.getFromLocation(latitude, longitude, 1);
				if (matches.size() > 0) {
					Uri geoApplicationUri = Uri.parse("geo:0,0?q=" + AddressFormatter.formatAddress(matches.get(0)));
					Intent geoApplicationIntent = new Intent(Intent.ACTION_VIEW, geoApplicationUri);
					startActivity(geoApplicationIntent);
				}
			} catch (IOException e) {
				ErrorReporter.reportException(e);
			}
			// The item counts as handled even when geocoding fails or finds nothing.
			returnValue = true;
			break;
		default:
			break;
		}
		return returnValue;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 9000) {
			finish();
		}
	}
}
