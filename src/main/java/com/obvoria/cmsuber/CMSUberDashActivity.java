/*
 * Runs the cash-in start flow: it gets location permission, reads a location fix and then opens
 * the SDK's LoginScreen activity with merchant and coordinate extras. onCreate only asks for
 * permission. The location read starts from onResume when permission is already held, or from
 * onRequestPermissionsResult once it is granted. getLastLocation checks the providers and reads
 * GPSTracker, then hands off to startCMSCashInSDK, which falls back to stored coordinates.
 * onActivityResult shows the SDK's transaction result in a toast and closes the screen; a cancel
 * closes it with no toast.
 */
package com.obvoria.cmsuber;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Debug;
import com.obvoria.utils.GPSTracker;
import com.obvoria.utils.PreferenceManager;
import com.obvoria.utils.Utils;
import com.selbetix.ubercms_bc_sdk.LoginScreen;

public class CMSUberDashActivity extends BaseActivity {
	@BindView(R.id.toolbar)
	Toolbar mToolbar;
	public AlertMessages alertMessages;
	public APIManager apiManager;

	/**
	 * Both stay 0.0 until GPSTracker gives a reading, and startCMSCashInSDK treats 0.0 in either
	 * one as having no fix.
	 */
	public double latitude = 0.0,longitude = 0.0;

	public GPSTracker gpsTracker;

	/**
	 * The same code is passed to requestPermissions and checked in onRequestPermissionsResult, so
	 * results for other requests are ignored.
	 */
	public int locationRequestCode = 44;

	/**
	 * getLastLocation can run from both onResume and onRequestPermissionsResult, so this flag
	 * makes sure LoginScreen is started only once for this activity instance.
	 */
	private boolean loginLaunched = false;
	private boolean locationSettingsOpened = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		alertMessages = new AlertMessages(this);
		try {
			setContentView(R.layout.activity_cms_cashin_dashboard);
			ButterKnife.bind(this);
			apiManager = new APIManager(this);
			apiManager.setListner(onApiListener);
			initToolbar();
			initView();
			// Only the request is made here; the location read waits for the permission result or
			// the next onResume.
			if (!checkPermissions()) {
				requestPermissions();
			}
		} catch (Exception e) {
			e.printStackTrace();
			alertMessages.showCustomErrorMessage("" + e.getMessage());
		}
	}

	private void initToolbar() {
		try {
			mToolbar.setTitle(getString(R.string.dash_cms_uber));
			setSupportActionBar(mToolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				Utils.disableAutoFill(CMSUberDashActivity.this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			alertMessages.showCustomErrorMessage("" + e.getMessage());
		}
	}

	/**
	 * Returns true only when both coarse and fine location are granted; if either one is missing,
	 * the check fails.
	 */
	private boolean checkPermissions() {
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(this,
						Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		return false;
	}

	private void requestPermissions() {
		ActivityCompat.requestPermissions(this,
				new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.ACCESS_FINE_LOCATION},
				locationRequestCode);
	}

	@SuppressLint("MissingPermission")
	private void getLastLocation() {
		if (checkPermissions()) {
			if (isLocationEnabled()) {
				gpsTracker = new GPSTracker(this);
				// When no reading is available, the tracker's own settings alert is shown and the
				// SDK is not started; a later onResume tries again.
				if (!gpsTracker.canGetLocation()){
					gpsTracker.showSettingsAlert();
				} else {
					latitude = gpsTracker.getLatitude();
					longitude = gpsTracker.getLongitude();
					Debug.e("call"," lat:"+latitude+" Long:"+longitude);
					startCMSCashInSDK();
				}
			} else {
				// Sends the user to system location settings once; onResume retries after they
				// come back.
				Toast.makeText(this, R.string.error_turn_on_location, Toast.LENGTH_LONG).show();
				if (!locationSettingsOpened) {
					locationSettingsOpened = true;
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(intent);
				}
			}
		} else {
			requestPermissions();
		}
	}

	private boolean isLocationEnabled() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// The device counts as having location on if either the GPS provider or the network
		// provider is enabled.
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
				locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == locationRequestCode) {
			// Both coarse and fine must be held; a grant restarts the location flow.
			if (checkPermissions()) {
				getLastLocation();
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Only re-fetches when permission is already held, so returning from the settings screen
		// resumes the flow. Without permission, the request is made from onCreate.
		if (checkPermissions()) {
			getLastLocation();
		}
	}

	private void startCMSCashInSDK(){
		if (loginLaunched) {
			return;
		}
		try {
			// If either coordinate is 0.0, both are replaced with the stored values. For example,
			// a reading of 12.9 and 0.0 drops 12.9 and uses both stored values. A null or
			// non-numeric stored value makes parseDouble throw; the catch below swallows it and no
			// login screen opens.
			if (latitude != 0.0 && longitude != 0.0){
			}else{
				latitude  = Double.parseDouble(PreferenceManager.getCurLatitude());
				longitude = Double.parseDouble(PreferenceManager.getCurLongitude());
			}
			// Coordinates that are still zero after the fallback mean there is no usable location,
			// so the activity closes instead of opening the login screen.
			if (latitude != 0.0 && longitude != 0.0) {
			}else{
				Toast.makeText(this,getString(R.string.error_turn_on_location),Toast.LENGTH_LONG).show();
				finish();
				return;
			}

			// The merchant id comes from the stored KCode and the coordinates are the resolved
			// ones; request code 1002 is what onActivityResult matches.
			Intent i = new Intent(this, LoginScreen.class);
			Debug.e("call","kcode:"+PreferenceManager.getKCode());
			i.putExtra("MERCHANT_ID",PreferenceManager.getKCode());
			i.putExtra("SECRET KEY", "YOUR_SECRET_KEY");
			i.putExtra("TYPE_REF",101);
			i.putExtra("SUPER_MERCHANTID", "243");
			i.putExtra("IMEI", "1234");
			i.putExtra("LATITUDE", latitude);
			i.putExtra("LONGITUDE", longitude);

			Debug.e("call","curLatitude:"+latitude+" | curLongitude"+longitude);

			startActivityForResult(i, 1002);
			// The flag is set only after startActivityForResult returns, so if the launch throws
			// it stays false and a later resume can try again.
			loginLaunched = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			// An OK result for 1002 shows the message, status, transaction id and timestamp, with
			// missing strings shown as empty and a missing status as false, then closes. Any
			// cancel closes without a toast, and other results leave the screen open.
			if (resultCode == RESULT_OK && requestCode == 1002) {
				String message = data.getStringExtra("MESSAGE");
				if (Utils.isEmpty(message)) {
					message = "";
				}
				boolean status = data.getBooleanExtra("TRANS_STATUS", false);
				String transid = data.getStringExtra("TXN_ID");
				if (Utils.isEmpty(transid)) {
					transid = "";
				}
				String timestamp = data.getStringExtra("TRANS_TIMESTAMP");
				if (Utils.isEmpty(timestamp)) {
					timestamp = "";
				}
				Toast.makeText(this, "Message : " + message + ", Status : " + status + " , Txn Id : " + transid + " , Timestamp : " + timestamp, Toast.LENGTH_LONG).show();
				finish();
			} else if (resultCode == RESULT_CANCELED) {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
