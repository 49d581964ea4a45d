/*
 * Lets the user choose a point on a map and returns it to the caller. The starting coordinates
 * come from the launching intent's "latitude" and "longitude" extras. The map is requested
 * asynchronously, and onMapReady centers the camera there at zoom 20, adds markers and starts a
 * short marker-and-circle animation. A blue marker is kept at the camera target by onCameraMove,
 * which also overwrites the latitude and longitude fields, so panning the map changes the chosen
 * point. The proceed button sends those fields back as the result.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * An activity that displays a Google map with a marker (pin) to indicate a
 * particular location.
 */
public class MapsActivity extends AppCompatActivity implements GoogleMap.OnCameraMoveListener, GoogleMap.OnMapClickListener, OnMapReadyCallback {


    /**
     * Assigned only in onMapReady, so it is null until the fragment delivers the map and earlier
     * code must check it.
     */
    private GoogleMap mMap;

    /**
     * Selected coordinates: seeded from the intent extras, replaced by the camera center on each
     * camera move once fixedMarker exists, and returned by the proceed button.
     */
    private double latitude;
    private double longitude;

    private LatLng currentLocation;

    /**
     * onCameraMove updates the coordinates only while this is non-null, so they follow the camera
     * only after this marker has been added.
     */
    private Marker fixedMarker;
    private FrameLayout markerContainer;
    /**
     * Assigned twice in onMapReady; the animation moves only the second, default-styled marker.
     */
    private Marker currentLocationMarker;

    private Button proceed;

    /**
     * Registered in onMapReady and called repeatedly during a move, so the blue marker follows the
     * center and the fields always hold the latest target.
     */
    @Override
    public void onCameraMove() {
        LatLng centerLatLng = mMap.getCameraPosition().target;
        if (fixedMarker != null) {
            fixedMarker.setPosition(centerLatLng);
            latitude = centerLatLng.latitude;
            longitude = centerLatLng.longitude;
        }
    }

    @Override
    public void onMapClick(@NonNull LatLng latLng) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before setContentView so the inflated layout uses this no-action-bar theme.
        this.setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        setContentView(R.layout.activity_maps);

        proceed = findViewById(R.id.proceed);
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent();
                // Result keys match the incoming extra keys, so a caller reads them back the same
                // way it wrote them.
                returnIntent.putExtra("latitude", latitude);
                returnIntent.putExtra("longitude", longitude);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });

        Intent i = getIntent();
        if (i != null) {

            // A missing extra falls back to 0; an intent with neither extra opens the map at
            // latitude 0, longitude 0.
            latitude = i.getDoubleExtra("latitude", 0);
            longitude = i.getDoubleExtra("longitude", 0);


            currentLocation = new LatLng(latitude, longitude);

        }

        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.map);
        if (mapFragment != null) {
            // Setup continues in onMapReady; if the fragment is absent, no map callbacks are
            // registered and proceed returns the intent coordinates unchanged.
            mapFragment.getMapAsync(this);
        }



        markerContainer = findViewById(R.id.marker_container);

        // Runs only if mMap is already assigned at this point; otherwise onMapReady adds the
        // markers and camera listener itself.
        if (mMap != null) {
            CameraPosition cameraPosition = mMap.getCameraPosition();
            if (cameraPosition != null) {
                fixedMarker = mMap.addMarker(new MarkerOptions()
                        .position(cameraPosition.target)
                        .icon(BitmapDescriptorFactory
                                .defaultMarker(BitmapDescriptorFactory.HUE_GREEN))); // HUE_GREEN => color of the marker

            }

            if (currentLocation != null) {
                currentLocationMarker = mMap.addMarker(new MarkerOptions()
                        .position(currentLocation)
                        .icon(BitmapDescriptorFactory
                                .defaultMarker(BitmapDescriptorFactory.HUE_RED))); // HUE_RED => color of the marker

                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 20));
            }
            // Keep the fixed marker at the center of the visible region while the camera moves
            mMap.setOnCameraMoveListener( new GoogleMap.OnCameraMoveListener() {
                @Override
                public void onCameraMove() {
                    // Uses the center of the visible bounds rather than the camera target;
                    // onMapReady later replaces this listener with setOnCameraMoveListener(this).
                    LatLng centerLatLng = mMap.getProjection().getVisibleRegion().latLngBounds.getCenter();
                    if (fixedMarker != null) {
                        fixedMarker.setPosition(centerLatLng);
                        latitude =  centerLatLng.latitude;
                        longitude = centerLatLng.longitude;
                    }
                }
            });
        }



    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.mMap = googleMap;



        // The fields still hold the intent values, or 0, because no camera move has been handled
        // yet.
        LatLng initialPosition = new LatLng(latitude, longitude);

        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(initialPosition, 20));



        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.fixed_location_img);
        int desiredSize = 100;
        // Scales the decoded image to 100 by 100 pixels, without filtering, for use as the marker
        // icon.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(largeIcon, desiredSize, desiredSize, false);
        currentLocation = new LatLng(latitude, longitude);
        currentLocationMarker = googleMap.addMarker(new MarkerOptions()
                .position(initialPosition)
                .icon(BitmapDescriptorFactory.fromBitmap(scaledBitmap)));
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 20));


        mMap.setOnCameraMoveListener(this);

        // The camera was just moved to the starting point, so the blue marker starts on top of it.
        fixedMarker = mMap.addMarker(new MarkerOptions()
                .position(mMap.getCameraPosition().target)
                .icon(BitmapDescriptorFactory
                        .defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));

        MarkerOptions options = new MarkerOptions()
                .position(initialPosition);
         // Reassigning the field leaves the image marker on the map; the runnable below moves only
         // this new marker.
         currentLocationMarker = googleMap.addMarker(options);

        // A no-argument Handler posts to the calling thread's looper, so every frame runs on that
        // thread.
        final Handler handler = new Handler();
        final long startTime = SystemClock.uptimeMillis();
        final Interpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsedTime = SystemClock.uptimeMillis() - startTime;
                long duration = 3000; // Animation duration in milliseconds

                // Interpolate the position using linear interpolation
                float t = interpolator.getInterpolation((float) elapsedTime / duration);
                // The value named lng is used as the latitude. At t = 0.5 the marker is 0.05
                // degrees north of the start, and the longitude offset is always 0.
                double lng = t * 0.1 + initialPosition.latitude;
                double lat = t * 0.0 + initialPosition.longitude;
                LatLng newPosition = new LatLng(lng, lat);

                // Update the marker position
                currentLocationMarker.setPosition(newPosition);

                // Add and animate the circle
                CircleOptions circleOptions = new CircleOptions()
                        .center(newPosition)
                        .radius(t * 200) // Adjust the radius as needed
                        .strokeWidth(0)
                        .fillColor(0x550000FF); // Blue with transparency

                // Each frame adds another circle instead of resizing one, so circles accumulate;
                // at t = 0.5 the newest has a radius of 100 meters.
                mMap.addCircle(circleOptions);

                // Rescheduling stops once t reaches 1, about 3000 ms in; elapsed time is not
                // clamped, so the last frame's t can be slightly above 1.
                if (t < 1.0) {
                    handler.postDelayed(this, 16); // 60fps
                }
            }
        });



    }
}
