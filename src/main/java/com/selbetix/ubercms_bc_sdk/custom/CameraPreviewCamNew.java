package com.selbetix.ubercms_bc_sdk.custom;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Surface for a live camera preview.
 */
public class CameraPreviewCamNew extends SurfaceView {

    /**
     * Only this constructor exists, so the view cannot be inflated from XML, which needs a
     * (Context, AttributeSet) constructor.
     */
    public CameraPreviewCamNew(Context context) {
        super(context);
    }
}
