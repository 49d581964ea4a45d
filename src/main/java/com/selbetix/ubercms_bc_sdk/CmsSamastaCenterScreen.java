/*
 * Lists the loan demands of one Samasta center, lets the user tick rows and adjust each row's
 * amount, then posts one collection request and opens the OTP screen. Rows are read from
 * Globals.samastaCenterResponse at creation, and each row's userAmt starts at its total due. Ticks
 * live in checkedItems, keyed by list position, and every refresh() re-sums the user amounts of
 * ticked rows into the amount field. The collect button builds a SamastaPaymentReqModel and runs
 * PaymentTask, which reports through Globals: failures go into lastErrMsg, and success goes into
 * paymentResponse, whose message becomes the transaction id.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.CorporateMasterModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaCenterData;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaCenterResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaCenterSubmitData;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaPaymentReqModel;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CmsSamastaCenterScreen extends Activity {

  private TextView screenTv, versionTv, custDtlsTv, loanTv, actualTv, errorTv;


  private EditText mobileEt, amountEt;

  /**
   * Ticked rows keyed by adapter position; unticking deletes the key instead of storing false, so
   * size() counts only ticked rows.
   */
  public SparseBooleanArray checkedItems = new SparseBooleanArray();

  private List<SamastaCenterData> list = new ArrayList<>();

  private String centerId;

  private Double latitude, longitude;

  private Context context;

  /**
   * Row count cached by MyAdapter.getCount(); setTotal loops up to this value.
   */
  private int count;

  private CustomDialogRnfi errDlg;

  private Button collectBtn, saveBtn, cancelBtn;

  private View blurView;

  private RelativeLayout amountLayout;

  private MyAdapter adapter;

  private List<SamastaCenterSubmitData> selectedList = new ArrayList<>();

  private Gson gson = new Gson();

  private ListView listView;

  private boolean isLogout;

  private EditText paidAmtEt;

  /**
   * Row currently open in the amount popup; the save button writes the confirmed amount into it.
   */
  private SamastaCenterData selData;

  private DataSource dataSource;

  public class ViewHolder {
    public TextView clientNameTv, loanIdTv, amountChildTv;
    public ImageView editIv;
    public CheckBox checkBox;
  }

  private View.OnClickListener listener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      int viewId = v.getId();
      // Collect: sums the userAmt of every ticked row and wraps each one in a
      // SamastaCenterSubmitData tagged with centerId. For example, ticked rows holding "500" and
      // "250" give a totalAmount of 750 and two submit entries.
      if (viewId == R.id.btn_collect) {
        String mobile = mobileEt.getText().toString().trim();
        double totalAmount = 0;

        // Rebuilt on every press so rows ticked in an earlier attempt are not sent twice.
        selectedList.clear();

        if (checkedItems != null && checkedItems.size() > 0) {
          for (int i = 0; i < checkedItems.size(); i++) {
            if (checkedItems.valueAt(i)) {

              SamastaCenterData item = (SamastaCenterData) listView.getItemAtPosition(checkedItems.keyAt(i));

              if (item != null) {
                String amount = item.getUserAmt();

                if (Utils.isValidString(amount)) {
                  totalAmount = totalAmount + Double.parseDouble(amount);

                  Utils.logD("request" + item.toString());

                  SamastaCenterSubmitData submitData = new SamastaCenterSubmitData(item, centerId);
                  selectedList.add(submitData);
                }
              }
            }

          }
        }

        // The mobile number is checked before the selection, so with both invalid only the mobile
        // alert appears.
        if (Utils.isValidString(mobile) && mobile.length() == 10) {
          // A non-empty selection whose amounts sum to zero is still refused.
          if (Utils.isValidArrayList((ArrayList<?>) selectedList) && totalAmount > 0) {
            Utils.dismissKeyboard(mobileEt);

            SamastaPaymentReqModel paymentReqModel = new SamastaPaymentReqModel();

            paymentReqModel.setAgencyCode(centerId);
            paymentReqModel.setMobileNumber(mobile);
            paymentReqModel.setCorporateSuperMerchantId(326);
            String date = Utils.getDate(new Date(), "dd-MM-yyyy HH:mm:ss");
            paymentReqModel.setDate(date);
            paymentReqModel.setBcLatitude(latitude);
            paymentReqModel.setBcLongitude(longitude);
            String loginId = dataSource.shardPreferences.getValue("USERNAME_PREF");
            paymentReqModel.setBcLoginId(loginId);
            paymentReqModel.setAmount(totalAmount);
            paymentReqModel.setSamastaCenterDemand(selectedList);
            paymentReqModel.setIsCenter(1);

            // The request runs off the UI thread; PaymentTask decides whether to show an error or
            // continue to the OTP screen.
            new PaymentTask().execute(paymentReqModel);

          } else {
            Utils.showSimpleAlert(CmsSamastaCenterScreen.this, getString(R.string.select_data));
          }
        } else {
          Utils.showSimpleAlert(CmsSamastaCenterScreen.this, getString(R.string.valid_mobile));
        }

      } else if (viewId == R.id.btn_save) {
        // Save: the entered amount may not be empty or "0" and may not exceed the row's total due.
        // With a due of "1200", entering 1500 shows the amt_total error, while entering 800 stores
        // "800" as the row's userAmt.
        String amount = paidAmtEt.getText().toString().trim();

        if (!Utils.isValidString(amount) || amount.equalsIgnoreCase("0")) {
          errorTv.setText(getString(R.string.valid_amount));
          errorTv.setVisibility(View.VISIBLE);
          return;
        }

        String totalAmt = selData.getTotalAmount();

        if (!Utils.isValidString(totalAmt)) {
          // A row with no total due gives no upper bound, so the save is ignored and the popup
          // stays open.
          return;
        }

        double maxAmt = Double.parseDouble(totalAmt);

        if (Double.valueOf(amount) <= maxAmt) {
          errorTv.setVisibility(View.INVISIBLE);
          Utils.dismissKeyboard(paidAmtEt);

          // Only the row's userAmt changes; its tick state is kept, and refresh() recomputes the
          // displayed total.
          selData.setUserAmt(amount);
          amountLayout.setVisibility(View.GONE);
          refresh();

        } else {
          errorTv.setText(getString(R.string.amt_total));
          errorTv.setVisibility(View.VISIBLE);
        }

      } else if (viewId == R.id.btn_cancel) {
        amountLayout.setVisibility(View.GONE);
      }
    }
  };


  private void clearList() {
    if (list != null) {
      list = new ArrayList<>();
    } else {
      list.clear();
    }
    refresh();
  }

  /**
   * Redraws the rows and recomputes the amount field, so any change to ticks or amounts should go
   * through here.
   */
  private void refresh() {
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
    setTotal();
  }

  public class MyAdapter extends ArrayAdapter<SamastaCenterData> {
    private LayoutInflater inflater;
    private int layoutId;

    public MyAdapter(Context context, int id, List<SamastaCenterData> testList) {
      // Passing 0 to the superclass is harmless because getView inflates layoutId itself.
      super(context, 0, testList);
      this.layoutId = id;
      inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Counts the activity's list field rather than the adapter's own copy, and records the size in
     * count for setTotal.
     */
    @Override
    public int getCount() {
      count = list.size();
      return list.size();

    }

    @Override
    public View getView(final int position, View mView, ViewGroup parent) {
      // A fresh view is inflated on every call, so the checkbox below has no listener yet when its
      // saved state is restored.
      mView = inflater.inflate(layoutId, parent, false);

      ViewHolder viewHolder = new ViewHolder();

      viewHolder.clientNameTv = (TextView) mView.findViewById(R.id.tv_client_name);
      viewHolder.loanIdTv = (TextView) mView.findViewById(R.id.tv_loan_id);
      viewHolder.amountChildTv = (TextView) mView.findViewById(R.id.tv_amount_child);
      viewHolder.editIv = (ImageView) mView.findViewById(R.id.iv_edit);
      // Each row stores its position in the edit icon and checkbox tags, and the click handlers
      // read the row back from these tags.
      viewHolder.editIv.setTag(position);
      viewHolder.checkBox = (CheckBox) mView.findViewById(R.id.cb_center);
      viewHolder.checkBox.setTag(position);

      // Rows alternate between two background shades by even and odd position.
      String bg = position % 2 == 0 ? "#FAD7CE" : "#FDECE9";
      mView.setBackgroundColor(Color.parseColor(bg));

      SamastaCenterData data = (SamastaCenterData) this.getItem(position);

      String clientName = data.getName();

      if (Utils.isValidString(clientName)) {
        viewHolder.clientNameTv.setText(clientName);
      } else {
        viewHolder.clientNameTv.setText("");
      }

      String loanId = data.getLoanSeries();

      if (Utils.isValidString(loanId)) {
        viewHolder.loanIdTv.setText(loanId);
      } else {
        viewHolder.loanIdTv.setText("");
      }

      String amount = data.getUserAmt();

      // When userAmt is empty, the amount text keeps whatever the layout defines.
      if (Utils.isValidString(amount)) {
        viewHolder.amountChildTv.setText(amount);
      }

      viewHolder.editIv.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          int tag = (int) view.getTag();

          SamastaCenterData data = (SamastaCenterData) getItem(tag);
          if (data != null) {
            // The row is remembered before the popup opens so the save button knows which row to
            // update.
            selData = data;
            showAmountPopup();
          }
        }
      });

      // Restores the tick from checkedItems; positions with no entry read as false.
      boolean value = checkedItems.get(position);
      viewHolder.checkBox.setChecked(value);

      // Ticking adds the position to checkedItems, and either change recomputes the total through
      // refresh().
      viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
          int tag = (int) compoundButton.getTag();
          SamastaCenterData data = (SamastaCenterData) getItem(tag);

          if (b) {
            checkedItems.put(tag, b);
          } else {
            checkedItems.delete(tag);

            // Unchecking resets the entered amount back to the full due amount
            String amt = data.getTotalAmount();
            if (Utils.isValidString(amt)) {
              double d = Double.parseDouble(amt);
              data.setUserAmt(Utils.getFormattedPrice(d, "#######0"));
              data.setChecked(false);
            }
          }

          refresh();
        }
      });


      return mView;
    }
  }

  private void goNextOtp() {
    Intent goIntent = new Intent(context, CmsOtpScreen.class);
    // FLAG_ACTIVITY_FORWARD_RESULT passes any result this screen was asked for on to the OTP
    // screen, and finish() takes this screen off the back stack.
    goIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
    goIntent.putExtra("IS_CUSTOMER", true);
    goIntent.putExtra("IS_CENTER", true);
    startActivity(goIntent);
    finish();
  }

  /**
   * Does nothing when the shared response is missing or holds no rows, which leaves the list
   * unbound.
   */
  private void setData() {
    SamastaCenterResponse response = Globals.samastaCenterResponse;

    if (response != null) {
      List<SamastaCenterData> centerDataList = response.getData();

      if (Utils.isValidArrayList((ArrayList<?>) centerDataList)) {
        reloadData(centerDataList);
      }
    }
  }

  /**
   * Replaces the rows with the given ones and skips null entries. Each row's editable amount is
   * reset to its total due, or to "0" when none is given.
   */
  private void reloadData(List<SamastaCenterData> dataList) {
    clearList();

    if (Utils.isValidArrayList((ArrayList<?>) dataList)) {
      for (SamastaCenterData data : dataList) {
        if (data != null) {
          String amt = data.getTotalAmount();
          if (!Utils.isValidString(amt)) {
            amt = "0";
          }

          data.setUserAmt(amt);
          list.add(data);
        }
      }
    }

    Utils.logD("reload data: " + dataList.size());

    // A new adapter is bound to the new list, because clearList() replaced the list object the old
    // adapter held.
    adapter = new MyAdapter(context, R.layout.samasta_center_child, list);
    listView.setAdapter(adapter);
    refresh();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.cms_samasta_center_screen);

    context = this;
    dataSource = new DataSource(this);

    screenTv = findViewById(R.id.tv_screen_name);

    CorporateMasterModel mainModel = Globals.selectedCorporateModel;
    if (mainModel != null) {
      String name = mainModel.getSuperMerchantName();
      if (Utils.isValidString(name)) {
        screenTv.setText(name);
      }
    }

    // Center id and coordinates come from the launching intent; missing coordinates default to 0
    // and are sent unchanged in the payment request.
    Intent returnIntent = getIntent();
    if (returnIntent != null) {
      centerId = returnIntent.getStringExtra("CENTER_ID");
      latitude = returnIntent.getDoubleExtra("LATITUDE", 0);
      longitude = returnIntent.getDoubleExtra("LONGITUDE", 0);
    }

    versionTv = findViewById(R.id.tv_version);
    String vs = Utils.getVersion(context);
    if (Utils.isValidString(vs)) {
      versionTv.setText("Version : " + vs);
    }

    mobileEt = findViewById(R.id.et_mobile);
    amountEt = findViewById(R.id.et_amt);

    listView = findViewById(R.id.lv_centers);

    collectBtn = findViewById(R.id.btn_collect);
    collectBtn.setOnClickListener(listener);

    amountLayout = findViewById(R.id.layout_amount_popup_samasta_center);

    blurView = findViewById(R.id.view_blur_amount);
    // Swallow touches so the views behind the amount popup stay inactive
    blurView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
      }
    });

    custDtlsTv = findViewById(R.id.tv_client_name_dtls);
    loanTv = findViewById(R.id.tv_loan_id_dtls);
    actualTv = findViewById(R.id.tv_actual_amt_details);
    errorTv = findViewById(R.id.tv_error);
    paidAmtEt = findViewById(R.id.et_paid_amount);

    saveBtn = findViewById(R.id.btn_save);
    saveBtn.setOnClickListener(listener);

    cancelBtn = findViewById(R.id.btn_cancel);
    cancelBtn.setOnClickListener(listener);


    // Runs last because filling the list needs listView, and the total that follows needs
    // amountEt.
    setData();
  }

  /**
   * Sums userAmt over ticked positions below count and shows the result with the pattern
   * "#####.00"; a zero total is shown as a plain "0". Rows with an empty userAmt are skipped.
   */
  private void setTotal() {
    double total = 0;

    List<SamastaCenterData> tempList = new ArrayList<>();

    if (checkedItems.size() > 0) {
      for (int i = 0; i < count; i++) {
        if (checkedItems.get(i)) {
          SamastaCenterData data = (SamastaCenterData) list.get(i);
          tempList.add(data);
        }
      }
    }

    if (Utils.isValidArrayList((ArrayList<?>) tempList)) {
      Utils.logD(tempList.toString());

      for (SamastaCenterData data : tempList) {
        if (Utils.isValidString(data.getUserAmt())) {
          Utils.logD("Due " + data.getTotalAmount());
          Utils.logD("User Input " + data.getUserAmt());

          double current = Double.parseDouble(data.getUserAmt());
          total = total + current;
        }
      }
    }

    if (total != 0) {
      amountEt.setText(Utils.getFormattedPrice(total, "#####.00"));
    } else {
      amountEt.setText("0");
    }
  }

  /**
   * Fills the popup from selData with the client id, loan series, and the total due formatted as a
   * whole number. The paid field is prefilled with that number so the full due is the default.
   */
  private void showAmountPopup() {
    if (selData != null) {
      String name = selData.getClientId();
      if (Utils.isValidString(name)) {
        custDtlsTv.setText(name);
      }

      String loanId = selData.getLoanSeries();
      if (Utils.isValidString(loanId)) {
        loanTv.setText(loanId);
      }

      String amount = selData.getTotalAmount();
      if (Utils.isValidString(amount)) {
        double d = Double.parseDouble(amount);
        String amt = Utils.getFormattedPrice(d, "#######0");

        if (Utils.isValidString(amt)) {
          actualTv.setText(amt);
          paidAmtEt.setText(amt);
          // Puts the cursor after the prefilled amount so typing continues from its end.
          paidAmtEt.setSelection(amt.length());
        } else {
          actualTv.setText(" 0.00");
          paidAmtEt.setText(" 0.00");
        }
      }

      paidAmtEt.requestFocus();
      InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      // The keyboard is requested after focus, since showSoftInput acts on the focused field.
      inputMethodManager.showSoftInput(paidAmtEt, InputMethodManager.SHOW_IMPLICIT);

      amountLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Returns true when no error is pending. Otherwise it shows the pending error in a
   * non-cancelable dialog, closes the progress dialog and returns false.
   */
  private boolean showErrorDialog() {
    boolean flag = true;
    if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
      flag = false;

      errDlg = new CustomDialogRnfi(CmsSamastaCenterScreen.this, Globals.lastErrMsg, false, false);
      errDlg.setTitle(getString(R.string.alert_dialog_title));
      errDlg.setCancelable(false);
      // Clearing the message here means a later check does not show the same error again.
      Globals.lastErrMsg = "";
      Utils.dismissProgressDialog();
      errDlg.show();
    }
    return flag;
  }

  /**
   * Its return value is always null; the outcome travels through Globals.paymentResponse and
   * Globals.lastErrMsg.
   */
  public class PaymentTask extends AsyncTask<SamastaPaymentReqModel, Object, String> {
    @Override
    public String doInBackground(SamastaPaymentReqModel... samastaPaymentReqModels) {
      try {
        String url = EldeVexUtils.getSamastaPaymentNewUrl();
        String data = "";
        SamastaPaymentReqModel reqModel = samastaPaymentReqModels[0];
        if (Utils.isValidString(url) && reqModel != null) {
          data = gson.toJson(reqModel);
        }

        if (Utils.isValidString(data)) {
          Utils.logD(data);

          // The request is kept in Globals before it is posted.
          Globals.samastaPaymentReqModel = reqModel;
          InputStream inputStream = HttpRequest.postData(url, data, context);

          if (inputStream != null) {
            PaymentResponse responseModel = (PaymentResponse) Utils.parseResponse(inputStream,
                PaymentResponse.class);

            String msg;

            if (responseModel != null) {
              Utils.logD(responseModel.toString());
              long code = responseModel.getStatusCode();
              // Status code 10006 sets isLogout and is reported with the server's message, even if
              // the status flag would mean success.
              if (code == 10006L) {
                isLogout = true;
                msg = responseModel.getMessage();
              } else if (responseModel.isStatus()) {
                Globals.paymentResponse = responseModel;
                return null;
              } else {
                msg = responseModel.getMessage();
              }
            } else {
              msg = getString(R.string.response_null);
            }

            // Runs for every non-success case; a null stream skips it, so onPostExecute then finds
            // neither an error nor a response.
            Globals.lastErrMsg = msg;
          }
        }
      } catch (Exception e) {
        // An exception sets the message only when none is already pending, so a server message set
        // earlier in the same call is kept.
        if (!Utils.isValidString(Globals.lastErrMsg)) {
          Globals.lastErrMsg = e.toString();
        }
      }

      return null;
    }

    @Override
    public void onPreExecute() {
      // Clears both result slots before the request starts so leftovers from an earlier attempt
      // cannot be mistaken for this one.
      Utils.dismissProgressDialog();
      Globals.lastErrMsg = "";
      Globals.paymentResponse = null;
      Utils.getProgressDialog(context);
    }

    @Override
    public void onPostExecute(String s) {
      // When an error dialog was shown, the progress dialog has already been closed there.
      if (showErrorDialog()) {
        Utils.dismissProgressDialog();

        // Globals.paymentResponse is cleared before every request and only written on success;
        // moving on also needs a non-empty message, which is used as the transaction id.
        PaymentResponse pRes = Globals.paymentResponse;
        if (pRes != null && pRes.isStatus()) {
          String transId = pRes.getMessage();
          if (Utils.isValidString(transId)) {
            Globals.eldevexTransactionId = transId;
            goNextOtp();
          }
        }
      }
      super.onPostExecute(s);
    }
  }
}
