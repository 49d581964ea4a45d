/*
 * Binds EKYCActivity's view fields to the views in its layout, links the scan button's click to
 * OnClickScanFinger, and undoes all of this in unbind. The one-argument constructor searches the
 * window's decor view, so the content view must already be set; this is why ButterKnife.bind
 * follows setContentView in onCreate. Every lookup is required: a missing id or a view of the
 * wrong type throws, and the description string names the field in that error.
 */
package com.obvoria.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obvoria.R;

public class EKYCActivity_ViewBinding implements Unbinder {
    private EKYCActivity target;

    /**
     * Keeps a reference to the button view so that unbind can still remove its listener after the
     * activity's field is nulled.
     */
    private View view7f0900b4;

    @UiThread
    public EKYCActivity_ViewBinding(EKYCActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EKYCActivity_ViewBinding(final EKYCActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.tvInLayAadharCardNo = Utils.findRequiredViewAsType(source, R.id.tvInLayAadharCardNo, "field 'tvInLayAadharCardNo'", TextInputLayout.class);
        target.tvInEditAadharCardNo = Utils.findRequiredViewAsType(source, R.id.tvInEditAadharCardNo, "field 'tvInEditAadharCardNo'", TextInputEditText.class);
        target.tvInLayAgentID = Utils.findRequiredViewAsType(source, R.id.tvInLayAgentID, "field 'tvInLayAgentID'", TextInputLayout.class);
        target.tvInEditAgentID = Utils.findRequiredViewAsType(source, R.id.tvInEditAgentID, "field 'tvInEditAgentID'", TextInputEditText.class);

        // Looked up as a plain View first because this one view serves both the field and the
        // click method, and the description names both for the error message.
        view = Utils.findRequiredView(source, R.id.btnScanFinger, "field 'btnScanFinger' and method 'OnClickScanFinger'");
        target.btnScanFinger = Utils.castView(view, R.id.btnScanFinger, "field 'btnScanFinger'", AppCompatButton.class);
        view7f0900b4 = view;
        // DebouncingOnClickListener drops quick repeat taps, so a double tap does not launch the
        // capture intent twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickScanFinger();
            }
        });

        target.llRespContainer = Utils.findRequiredViewAsType(source, R.id.llRespContainer, "field 'llRespContainer'", LinearLayout.class);
        target.llUserInfoContainer = Utils.findRequiredViewAsType(source, R.id.llUserInfoContainer, "field 'llUserInfoContainer'", LinearLayout.class);
        target.ivUserPhoto = Utils.findRequiredViewAsType(source, R.id.ivUserPhoto, "field 'ivUserPhoto'", RoundedImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", AppCompatTextView.class);
        target.tvUserAddress = Utils.findRequiredViewAsType(source, R.id.tvUserAddress, "field 'tvUserAddress'", AppCompatTextView.class);
        target.tvUserDOB = Utils.findRequiredViewAsType(source, R.id.tvUserDOB, "field 'tvUserDOB'", AppCompatTextView.class);
        target.tvUserCityStatePinCode = Utils.findRequiredViewAsType(source, R.id.tvUserCityStatePinCode, "field 'tvUserCityStatePinCode'", AppCompatTextView.class);
        target.tvUserAadharNo = Utils.findRequiredViewAsType(source, R.id.tvUserAadharNo, "field 'tvUserAadharNo'", AppCompatTextView.class);
        target.ivRespImg = Utils.findRequiredViewAsType(source, R.id.ivRespImg, "field 'ivRespImg'", AppCompatImageView.class);
        target.tvRespMsg = Utils.findRequiredViewAsType(source, R.id.tvRespMsg, "field 'tvRespMsg'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EKYCActivity target = this.target;
        // target is cleared before the fields, so a second unbind finds it null and throws here
        // instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.tvInLayAadharCardNo = null;
        target.tvInEditAadharCardNo = null;
        target.tvInLayAgentID = null;
        target.tvInEditAgentID = null;
        target.btnScanFinger = null;
        target.llRespContainer = null;
        target.llUserInfoContainer = null;
        target.ivUserPhoto = null;
        target.tvUserName = null;
        target.tvUserAddress = null;
        target.tvUserDOB = null;
        target.tvUserCityStatePinCode = null;
        target.tvUserAadharNo = null;
        target.ivRespImg = null;
        target.tvRespMsg = null;

        // Removing the listener drops the anonymous listener's reference to the activity, so the
        // button no longer holds the activity after unbinding.
        view7f0900b4.setOnClickListener(null);
        view7f0900b4 = null;
    }
}
