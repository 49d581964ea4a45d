/*
 * Starts the system image-capture activity once and writes the returned picture as a JPEG at
 * quality 90 into the app's cache directory. It finishes with that file's Uri, or with
 * RESULT_CANCELED when the capture, the reply or the write fails.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes one picture with the device camera and returns it as a file Uri under EXTRA_STREAM.
 */
public class CameraActivity extends Activity {

    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when the activity is recreated from saved state, so the camera is not launched a
        // second time while its earlier request is still pending.
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
            } catch (Exception e) {
                Utils.logE(e);
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            try {
                // No output Uri was put in the capture request, so the camera returns its picture
                // as a Bitmap in the "data" extra, which is read here.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                // The current time in milliseconds gives each capture its own file name, as long
                // as two captures do not fall in the same millisecond.
                File file = new File(getCacheDir(), "cms_" + System.currentTimeMillis() + ".jpg");
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                Intent result = new Intent();
                result.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                setResult(RESULT_OK, result);
            } catch (Exception e) {
                Utils.logE(e);
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
