/*
 * Lets the user confirm a wedding address, looks it up off the UI thread, stores the coordinates
 * in preferences and returns the address. The click handler disables the button and reads the
 * text. A worker thread then queries Geocoder, always writes latitude and longitude, even as empty
 * strings, and goes back to the UI thread to set the result and finish.
 */
package com.ixtatra.meimeng.weddinginvitation.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.SysApplication;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;

import java.util.List;

/**
 * Wedding place. Extras "currentLocation" (city) and "currentLocation2" (address typed so far);
 * the confirmed address is looked up with the platform Geocoder, its coordinates are saved to the
 * prefs "latitude"/"longitude" (empty when not found) and the address is returned as "mapAddress".
 */
public class LocationMapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_location_map);
		SysApplication.getInstance().addActivity(this);
		final String city = getIntent().getStringExtra("currentLocation");
		final EditText address = (EditText) findViewById(R.id.location_address);
		String typed = getIntent().getStringExtra("currentLocation2");
		// Prefers the address typed earlier; with none, the city is shown, and it may itself be
		// null.
		address.setText(typed != null && typed.length() > 0 ? typed : city);
		findViewById(R.id.location_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled so repeated taps cannot start several lookups; it is not re-enabled
				// because the activity finishes.
				v.setEnabled(false);
				final String text = address.getText().toString().trim();
				// getFromLocationName blocks on network I/O, so it runs on its own thread.
				new Thread() {
					@Override
					public void run() {
						String lat = "", lng = "";
						try {
							// The city is prefixed unless the text already starts with it: city
							// "A" and text "B" query "AB", while text "AB" stays "AB".
							String query = city != null && !text.startsWith(city) ? city + text : text;
							List<Address> found = new Geocoder(LocationMapActivity.this).getFromLocationName(query, 1);
							if (found != null && found.size() > 0) {
								lat = String.valueOf(found.get(0).getLatitude());
								lng = String.valueOf(found.get(0).getLongitude());
							}
						} catch (Exception e) {
							// Any failure, such as no geocoder backend or an I/O error, leaves
							// both values empty, yet they are still saved and the address is still
							// returned.
							e.printStackTrace();
						}
						SharedPreferenceUtil.saveString(LocationMapActivity.this, "latitude", lat);
						SharedPreferenceUtil.saveString(LocationMapActivity.this, "longitude", lng);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The returned value is the trimmed text as typed, not the
								// geocoder's formatted address.
								setResult(RESULT_OK, new Intent().putExtra("mapAddress", text));
								finish();
							}
						});
					}
				}.start();
			}
		});
	}
}
