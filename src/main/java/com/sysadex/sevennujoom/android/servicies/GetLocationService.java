/*
 * Reads the last known network position once, in onCreate, and only when coarse location
 * permission is granted. onHandleIntent sends that latitude and longitude to the geocoder, asking
 * for the user's stored language. From the first result it takes the locality name, or a
 * first-level administrative area when there is no locality. Only a non-empty name is stored and
 * announced.
 */
package com.sysadex.sevennujoom.android.servicies;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Turns the last network location into a city name via the Google geocode API and stores it in
 * MyApplication.location.
 */
public class GetLocationService extends IntentService {


	/**
	 * Null when permission is missing or no network fix is cached; onHandleIntent then only logs.
	 */
	private Location lastLocation;
	private LocationManager locationManager;
	private final String tag="GetLocationService";
	public GetLocationService() {
		super("GetLocationService");
	}

	@Override
	public void onCreate() {
		super.onCreate();

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (lastLocation != null) {
			try {
				StringBuilder builder = new StringBuilder("http://maps.googleapis.com/maps/api/geocode/json?latlng=");
				builder.append(lastLocation.getLatitude()).append(",");
				builder.append(lastLocation.getLongitude()).append("&sensor=false");
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet get = new HttpGet(builder.toString());
				// Accept-Language asks for place names in the app's chosen language, falling back
				// to the default language flag.
				get.addHeader("Accept-Language", MyApplication.appStatusPrefs.getString(
						"language", AppConstants.LanguageFlags.language));
				HttpResponse response = httpClient.execute(get);
				// Any other status leaves MyApplication.location unchanged.
				if (response.getStatusLine().getStatusCode() == 200) {
					JSONObject object = JSON.parseObject(EntityUtils.toString(response.getEntity()));
					JSONArray array = object.getJSONArray("results");
					if (array.size() > 0) {
						JSONObject result = array.getJSONObject(0);
						array = result.getJSONArray("address_components");
						String city = "", state = "";
						for (int i = 0; i < array.size(); i++) {
							JSONObject json = array.getJSONObject(i);
							// types is read as the JSON array text, for example
							// ["locality","political"]. Matching the quoted word finds "locality"
							// but not "sublocality".
							String types = json.getString("types");
							if (types.contains("\"locality\"")) {
								city = json.getString("long_name");
								// The first locality ends the scan; a state seen earlier is kept
								// but no longer used.
								break;
							} else if (types.contains("administrative_area_level_1")) {
								state = json.getString("long_name");
							}
						}
						// Example: if the only named component is administrative_area_level_1 "X",
						// city becomes "X". With neither a locality nor a state, city stays "" and
						// nothing is stored or broadcast.
						if ("".equals(city) && !"".equals(state)) {
							city = state;
						}
						if (!"".equals(city)) {
							MyApplication.location=city;
							// The broadcast has no extras; listeners read the city from
							// MyApplication.location.
							LocalBroadcastManager.getInstance(this).sendBroadcast(
									new Intent("com.sysadex.sevennujoom.android.action.getLocationSuccess"));
						}
						// Logged even when no name was found.
						Logger.info(tag, "address : " + city);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.info(tag, "location : null");
		}

	}
}
