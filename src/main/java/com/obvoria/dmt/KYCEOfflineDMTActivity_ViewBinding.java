/*
 * Connects KYCEOfflineDMTActivity to its layout and clears that connection again. The constructor
 * looks up each widget by resource id and stores it in the activity's field of the same name. For
 * seven of the widgets it also attaches a click listener that calls the matching OnClick method on
 * the activity. unbind then nulls the activity's widget fields and detaches those seven listeners.
 * Build this only after the activity's content view exists, and call unbind at most once; after
 * that, every widget field bound here is null.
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
 * Implementing Unbinder lets the activity keep this object under that interface and release all
 * bindings with one unbind call.
 */
public class KYCEOfflineDMTActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null and uses that null as its
   * already-cleared marker.
   */
  private KYCEOfflineDMTActivity target;

  /**
   * Each of these seven refs keeps a view that was given a click listener, so unbind can still
   * reach and detach it after the matching activity field is nulled.
   */
  private View aadhaarXmlZipFileViewRef;

  private View aadhaarOfflineViewRef;

  private View selectIdProofViewRef;

  private View frontPhotoViewRef;

  private View backPhotoViewRef;

  private View form60PhotoViewRef;

  private View submitViewRef;

  @UiThread
  public KYCEOfflineDMTActivity_ViewBinding(KYCEOfflineDMTActivity target) {
    // The window's decor view is the search root, so the whole window is searched. setContentView
    // must already have run, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KYCEOfflineDMTActivity_ViewBinding(final KYCEOfflineDMTActivity target, View source) {
    this.target = target;

    // Reused by each widget that needs both a typed field and a click listener, so one lookup
    // serves both.
    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.lblStep1 = Utils.findRequiredViewAsType(source, R.id.lblStep1, "field 'lblStep1'", AppCompatTextView.class);
    target.lblStep2 = Utils.findRequiredViewAsType(source, R.id.lblStep2, "field 'lblStep2'", AppCompatTextView.class);
    target.lblStep3 = Utils.findRequiredViewAsType(source, R.id.lblStep3, "field 'lblStep3'", AppCompatTextView.class);
    target.lblStep4 = Utils.findRequiredViewAsType(source, R.id.lblStep4, "field 'lblStep4'", AppCompatTextView.class);
    target.lblStep5 = Utils.findRequiredViewAsType(source, R.id.lblStep5, "field 'lblStep5'", AppCompatTextView.class);
    target.tvInLayAadharCardNo = Utils.findRequiredViewAsType(source, R.id.tvInLayAadharCardNo, "field 'tvInLayAadharCardNo'", TextInputLayout.class);
    target.tvInEditAadharCardNo = Utils.findRequiredViewAsType(source, R.id.tvInEditAadharCardNo, "field 'tvInEditAadharCardNo'", TextInputEditText.class);
    target.tvInLayAadhaarXMLZipFile = Utils.findRequiredViewAsType(source, R.id.tvInLayAadhaarXMLZipFile, "field 'tvInLayAadhaarXMLZipFile'", TextInputLayout.class);
    // findRequiredView is followed by castView, not findRequiredViewAsType, because the untyped
    // view is also saved in aadhaarXmlZipFileViewRef. The description names both the field and the
    // method, so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.tvInEditAadhaarXMLZipFile, "field 'tvInEditAadhaarXMLZipFile' and method 'OnClickAadhaarXMLZipFile'");
    target.tvInEditAadhaarXMLZipFile = Utils.castView(view, R.id.tvInEditAadhaarXMLZipFile, "field 'tvInEditAadhaarXMLZipFile'", TextInputEditText.class);
    aadhaarXmlZipFileViewRef = view;
    // DebouncingOnClickListener ignores a tap that arrives while an earlier debounced click is
    // still pending, so a quick double tap reaches OnClickAadhaarXMLZipFile once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The anonymous listener captures target. While the listener stays attached, the view
        // keeps the activity reachable.
        target.OnClickAadhaarXMLZipFile();
      }
    });
    target.tvInLayShareCode = Utils.findRequiredViewAsType(source, R.id.tvInLayShareCode, "field 'tvInLayShareCode'", TextInputLayout.class);
    target.tvInEditShareCode = Utils.findRequiredViewAsType(source, R.id.tvInEditShareCode, "field 'tvInEditShareCode'", TextInputEditText.class);
    // The offline-Aadhaar button is bound the same way: one lookup, then a typed field, a saved
    // ref and a debounced call to OnClickAadhaarOffline.
    view = Utils.findRequiredView(source, R.id.btnAadhaarOffline, "field 'btnAadhaarOffline' and method 'OnClickAadhaarOffline'");
    target.btnAadhaarOffline = Utils.castView(view, R.id.btnAadhaarOffline, "field 'btnAadhaarOffline'", AppCompatButton.class);
    aadhaarOfflineViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickAadhaarOffline();
      }
    });
    target.tvInLaySelectIDProof = Utils.findRequiredViewAsType(source, R.id.tvInLaySelectIDProof, "field 'tvInLaySelectIDProof'", TextInputLayout.class);
    // The ID-proof edit field is clickable, not typed into. Its taps go to OnClickSelectIDProof.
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
    // The customer-photo layout, edit field and image are only looked up and stored. In this
    // activity no click listener is attached to them.
    target.tvInLayCustPhoto = Utils.findRequiredViewAsType(source, R.id.tvInLayCustPhoto, "field 'tvInLayCustPhoto'", TextInputLayout.class);
    target.tvInEditCustPhoto = Utils.findRequiredViewAsType(source, R.id.tvInEditCustPhoto, "field 'tvInEditCustPhoto'", TextInputEditText.class);
    target.ivCustPhoto = Utils.findRequiredViewAsType(source, R.id.ivCustPhoto, "field 'ivCustPhoto'", AppCompatImageView.class);
    target.tvInLayFrontPhoto = Utils.findRequiredViewAsType(source, R.id.tvInLayFrontPhoto, "field 'tvInLayFrontPhoto'", TextInputLayout.class);
    // The front, back and Form 60 photo edit fields each get their own saved ref and debounced
    // handler. Their image views are bound as plain fields right after each one.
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
    // Bound last. Until this line runs, btnSubmit on the activity is still unassigned.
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
    // The target is copied to a local and the field nulled before any clearing. A second unbind
    // call then hits the null check and throws, instead of clearing twice.
    KYCEOfflineDMTActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any activity code that reads these widget fields gets null. Such code must not
    // run once bindings are released.
    target.mToolbar = null;
    target.scrollView = null;
    target.lblStep1 = null;
    target.lblStep2 = null;
    target.lblStep3 = null;
    target.lblStep4 = null;
    target.lblStep5 = null;
    target.tvInLayAadharCardNo = null;
    target.tvInEditAadharCardNo = null;
    target.tvInLayAadhaarXMLZipFile = null;
    target.tvInEditAadhaarXMLZipFile = null;
    target.tvInLayShareCode = null;
    target.tvInEditShareCode = null;
    target.btnAadhaarOffline = null;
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

    // Listeners are removed through the saved refs because the activity fields were just nulled.
    // Clearing each listener also drops its captured reference to the activity.
    aadhaarXmlZipFileViewRef.setOnClickListener(null);
    aadhaarXmlZipFileViewRef = null;
    aadhaarOfflineViewRef.setOnClickListener(null);
    aadhaarOfflineViewRef = null;
    selectIdProofViewRef.setOnClickListener(null);
    selectIdProofViewRef = null;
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
