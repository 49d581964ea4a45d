// Stand-in for the unserved library com.jaiselrahman:filepicker.
package com.jaiselrahman.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Lets the user pick one file with the system picker (images only unless files are allowed, or
 * the type of the first suffix),
 * copies it into the cache folder so it has a path, and returns it as MEDIA_FILES.
 */
public class FilePickerActivity extends Activity {
    public static final String MEDIA_FILES = "MEDIA_FILES";
    public static final String CONFIGS = "CONFIGS";
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Configurations configs = (Configurations) getIntent().getSerializableExtra(CONFIGS);
            boolean onlyImages = configs != null && configs.isShowImages() && !configs.isShowFiles();
            String type = onlyImages ? "image/*" : "*/*";
            if (!onlyImages && configs != null && configs.getSuffixes().length > 0) {
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(configs.getSuffixes()[0]);
                type = mime == null ? type : mime;
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(type);
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                Uri uri = data.getData();
                String name = uri.getLastPathSegment() == null ? "file" : new File(uri.getLastPathSegment()).getName();
                File file = new File(getCacheDir(), System.currentTimeMillis() + "_" + name);
                InputStream in = getContentResolver().openInputStream(uri);
                FileOutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                in.close();
                out.close();
                ArrayList<MediaFile> files = new ArrayList<>();
                files.add(new MediaFile(file.getAbsolutePath(), name, getContentResolver().getType(uri), Uri.fromFile(file)));
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(MEDIA_FILES, files));
            } catch (Exception e) {
                e.printStackTrace();
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
