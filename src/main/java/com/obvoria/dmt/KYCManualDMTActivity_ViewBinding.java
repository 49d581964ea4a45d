/*
 * Connects KYCManualDMTActivity to its layout and later releases it, following the same bind and
 * unbind sequence as the offline KYC binding. The constructor looks up each widget by id, fills
 * the activity's same-named fields, and attaches click listeners to eight widgets. Each listener
 * forwards to an OnClick method on the activity. Beyond the offline screen's fields, this screen
 * also binds name, mobile number and Aadhaar front/back photo inputs, and makes the customer-photo
 * field clickable. unbind may run only once; it nulls every field and detaches all eight
 * listeners.
 */
package com.obvoria.dmt;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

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
import com.obvoria.R;

/**
 * As an Unbinder, the activity can hold this object and free every binding through one unbind
 * call, without knowing this class.
 */
public class KYCManualDMTActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. Its null value is what makes a repeated unbind
   * throw.
   */
  private KYCManualDMTActivity target;

  /**
   * Eight saved views, one per click listener, kept so unbind can detach the listeners after the
   * activity's own fields are nulled.
   */
  private View aadharFrontPhotoViewRef;

  private View aadharBackPhotoViewRef;

  private View selectIdProofViewRef;

  private View custPhotoViewRef;

  private View frontPhotoViewRef;

  private View backPhotoViewRef;

  private View form60PhotoViewRef;

  private View submitViewRef;

  @UiThread
  public KYCManualDMTActivity_ViewBinding(KYCManualDMTActivity target) {
    // Searches from the window's decor view, so the layout must already be set on the activity.
    // Otherwise the first required lookup throws IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KYCManualDMTActivity_ViewBinding(final KYCManualDMTActivity target, View source) {
    this.target = target;

    // Shared scratch variable for widgets that need both a typed field and a listener. It is
    // reassigned before each use.
    View view;
    // scrollView is bound before mToolbar here, the reverse of the offline screen. Each lookup is
    // independent, so the order matters only for which missing id is reported first.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.lblStep1 = Utils.findRequiredViewAsType(source, R.id.lblStep1, "field 'lblStep1'", AppCompatTextView.class);
    // The name and mobile number inputs exist only on this manual screen. They are plain fields
    // with no click handlers.
    target.tvInLayName = Utils.findRequiredViewAsType(source, R.id.tvInLayName, "field 'tvInLayName'", TextInputLayout.class);
    target.tvInEditName = Utils.findRequiredViewAsType(source, R.id.tvInEditName, "field 'tvInEditName'", TextInputEditText.class);
    target.tvInLayMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInLayMobileNo, "field 'tvInLayMobileNo'", TextInputLayout.class);
    target.tvInEditMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInEditMobileNo, "field 'tvInEditMobileNo'", TextInputEditText.class);
    target.tvInLayAadharCardNo = Utils.findRequiredViewAsType(source, R.id.tvInLayAadharCardNo, "field 'tvInLayAadharCardNo'", TextInputLayout.class);
    target.tvInEditAadharCardNo = Utils.findRequiredViewAsType(source, R.id.tvInEditAadharCardNo, "field 'tvInEditAadharCardNo'", TextInputEditText.class);
    target.tvInLayAadharFrontPhoto = Utils.findRequiredViewAsType(source, R.id.tvInLayAadharFrontPhoto, "field 'tvInLayAadharFrontPhoto'", TextInputLayout.class);
    // The Aadhaar front photo field is found untyped, cast into its field, and saved in
    // aadharFrontPhotoViewRef, so unbind can remove the listener set just below.
    view = Utils.findRequiredView(source, R.id.tvInEditAadharFrontPhoto, "field 'tvInEditAadharFrontPhoto' and method 'OnClickAadhaarFrontPhoto'");
    target.tvInEditAadharFrontPhoto = Utils.castView(view, R.id.tvInEditAadharFrontPhoto, "field 'tvInEditAadharFrontPhoto'", TextInputEditText.class);
    aadharFrontPhotoViewRef = view;
    // The debounced listener drops a tap that comes while an earlier debounced click is pending,
    // so OnClickAadhaarFrontPhoto is not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // target is captured here, so the attached listener keeps the activity reachable until
        // unbind clears it.
        target.OnClickAadhaarFrontPhoto();
      }
    });
    target.ivAadhaarFrontPhoto = Utils.findRequiredViewAsType(source, R.id.ivAadhaarFrontPhoto, "field 'ivAadhaarFrontPhoto'", AppCompatImageView.class);
    target.tvInLayAadharBackPhoto = Utils.findRequiredViewAsType(source, R.id.tvInLayAadharBackPhoto, "field 'tvInLayAadharBackPhoto'", TextInputLayout.class);
    // The Aadhaar back photo is wired the same way as the front: one lookup, a typed field, a
    // saved ref and a call to OnClickAadhaarBackPhoto.
    view = Utils.findRequiredView(source, R.id.tvInEditAadharBackPhoto, "field 'tvInEditAadharBackPhoto' and method 'OnClickAadhaarBackPhoto'");
    target.tvInEditAadharBackPhoto = Utils.castView(view, R.id.tvInEditAadharBackPhoto, "field 'tvInEditAadharBackPhoto'", TextInputEditText.class);
    aadharBackPhotoViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickAadhaarBackPhoto();
      }
    });
    target.ivAadhaarBackPhoto = Utils.findRequiredViewAsType(source, R.id.ivAadhaarBackPhoto, "field 'ivAadhaarBackPhoto'", AppCompatImageView.class);
    target.tvInLaySelectIDProof = Utils.findRequiredViewAsType(source, R.id.tvInLaySelectIDProof, "field 'tvInLaySelectIDProof'", TextInputLayout.class);
    // Taps on the ID-proof field go to OnClickSelectIDProof. The proof-number input below is bound
    // as a plain field.
    view = Utils.findRequiredView(source, R.id.tvInEditSelectIDProof, "field 'tvInEditSelectIDProof' and method 'OnClickSelectIDProof'");
    target.tvInEditSelectIDProof = Utils.castView(view, R.id.tvInEditSelectIDProof, "field 'tvInEditSelectIDProof'", TextInputEditText.class);
    selectIdProofViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickSelectIDProof();
      }
    });
    target.tvInLayProofNo = Utils.findRequiredViewAsType(source, R.id.tvInLayProofNo, "field 'tvInLayProofNo'", TextInputLayout.class);
    target.tvInEditProofNo = Utils.findRequiredViewAsType(source, R.id.tvInEditProofNo, "field 'tvInEditProofNo'", TextInputEditText.class);
    target.tvInLayCustPhoto = Utils.findRequiredViewAsType(source, R.id.tvInLayCustPhoto, "field 'tvInLayCustPhoto'", TextInputLayout.class);
    // Unlike on the offline screen, the customer-photo edit field gets a click handler here, so
    // this class saves eight refs instead of seven.
    view = Utils.findRequiredView(source, R.id.tvInEditCustPhoto, "field 'tvInEditCustPhoto' and method 'OnClickCustPhoto'");
    target.tvInEditCustPhoto = Utils.castView(view, R.id.tvInEditCustPhoto, "field 'tvInEditCustPhoto'", TextInputEditText.class);
    custPhotoViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickCustPhoto();
      }
    });
    target.ivCustPhoto = Utils.findRequiredViewAsType(source, R.id.ivCustPhoto, "field 'ivCustPhoto'", AppCompatImageView.class);
    target.tvInLayFrontPhoto = Utils.findRequiredViewAsType(source, R.id.tvInLayFrontPhoto, "field 'tvInLayFrontPhoto'", TextInputLayout.class);
    // The front, back and Form 60 photo fields repeat the pattern: a saved ref, a debounced
    // handler, and an image view bound right after.
    view = Utils.findRequiredView(source, R.id.tvInEditFrontPhoto, "field 'tvInEditFrontPhoto' and method 'OnClickFrontPhoto'");
    target.tvInEditFrontPhoto = Utils.castView(view, R.id.tvInEditFrontPhoto, "field 'tvInEditFrontPhoto'", TextInputEditText.class);
    frontPhotoViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickFrontPhoto();
      }
    });
    target.ivFrontPhoto = Utils.findRequiredViewAsType(source, R.id.ivFrontPhoto, "field 'ivFrontPhoto'", AppCompatImageView.class);
    target.tvInLayBackPhoto = Utils.findRequiredViewAsType(source, R.id.tvInLayBackPhoto, "field 'tvInLayBackPhoto'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.tvInEditBackPhoto, "field 'tvInEditBackPhoto' and method 'OnClickBackPhoto'");
    target.tvInEditBackPhoto = Utils.castView(view, R.id.tvInEditBackPhoto, "field 'tvInEditBackPhoto'", TextInputEditText.class);
    backPhotoViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickBackPhoto();
      }
    });
    target.ivBackPhoto = Utils.findRequiredViewAsType(source, R.id.ivBackPhoto, "field 'ivBackPhoto'", AppCompatImageView.class);
    target.llForm60PhotoContainer = Utils.findRequiredViewAsType(source, R.id.llForm60PhotoContainer, "field 'llForm60PhotoContainer'", LinearLayout.class);
    target.tvInLayForm60Photo = Utils.findRequiredViewAsType(source, R.id.tvInLayForm60Photo, "field 'tvInLayForm60Photo'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.tvInEditForm60Photo, "field 'tvInEditForm60Photo' and method 'OnClickForm60Photo'");
    target.tvInEditForm60Photo = Utils.castView(view, R.id.tvInEditForm60Photo, "field 'tvInEditForm60Photo'", TextInputEditText.class);
    form60PhotoViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickForm60Photo();
      }
    });
    target.ivForm60Photo = Utils.findRequiredViewAsType(source, R.id.ivForm60Photo, "field 'ivForm60Photo'", AppCompatImageView.class);
    // The submit button is bound last, and its taps reach OnClickSubmit.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'OnClickSubmit'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", AppCompatButton.class);
    submitViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken before nulling the field. This makes a second call throw "Bindings
    // already cleared." rather than dereference nulled refs.
    KYCManualDMTActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared, so the activity stops holding any view. Code
    // that reads these fields afterwards will see null.
    target.scrollView = null;
    target.mToolbar = null;
    target.lblStep1 = null;
    target.tvInLayName = null;
    target.tvInEditName = null;
    target.tvInLayMobileNo = null;
    target.tvInEditMobileNo = null;
    target.tvInLayAadharCardNo = null;
    target.tvInEditAadharCardNo = null;
    target.tvInLayAadharFrontPhoto = null;
    target.tvInEditAadharFrontPhoto = null;
    target.ivAadhaarFrontPhoto = null;
    target.tvInLayAadharBackPhoto = null;
    target.tvInEditAadharBackPhoto = null;
    target.ivAadhaarBackPhoto = null;
    target.tvInLaySelectIDProof = null;
    target.tvInEditSelectIDProof = null;
    target.tvInLayProofNo = null;
    target.tvInEditProofNo = null;
    target.tvInLayCustPhoto = null;
    target.tvInEditCustPhoto = null;
    target.ivCustPhoto = null;
    target.tvInLayFrontPhoto = null;
    target.tvInEditFrontPhoto = null;
    target.ivFrontPhoto = null;
    target.tvInLayBackPhoto = null;
    target.tvInEditBackPhoto = null;
    target.ivBackPhoto = null;
    target.llForm60PhotoContainer = null;
    target.tvInLayForm60Photo = null;
    target.tvInEditForm60Photo = null;
    target.ivForm60Photo = null;
    target.btnSubmit = null;

    // Listeners are removed through the saved refs, since the activity fields are already null.
    // Removing a listener drops its captured activity reference, and nulling the ref releases the
    // view itself.
    aadharFrontPhotoViewRef.setOnClickListener(null);
    aadharFrontPhotoViewRef = null;
    aadharBackPhotoViewRef.setOnClickListener(null);
    aadharBackPhotoViewRef = null;
    selectIdProofViewRef.setOnClickListener(null);
    selectIdProofViewRef = null;
    custPhotoViewRef.setOnClickListener(null);
    custPhotoViewRef = null;
    frontPhotoViewRef.setOnClickListener(null);
    frontPhotoViewRef = null;
    backPhotoViewRef.setOnClickListener(null);
    backPhotoViewRef = null;
    form60PhotoViewRef.setOnClickListener(null);
    form60PhotoViewRef = null;
    submitViewRef.setOnClickListener(null);
    submitViewRef = null;
  }
}
