/*
 * Scans an ICICI cash-deposit QR, checks its total against its denomination counts, and posts the
 * QR data to the QR post URL along with location, BC identity and device IMEI. onCreate reads
 * LATITUDE and LONGITUDE from the starting intent and the scan button opens zxing.
 * onActivityResult builds an IciciQrPostModel, keeps it in the postModel field and starts
 * QrPostTask. On success the task stamps the server's status id and transaction id onto that model
 * and stores the QR info in Globals, and goNext passes the model as JSON to CmsIciciAgentScreen.
 * On failure Globals.lastErrMsg is shown in a dialog instead.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.selbetix.ubercms_bc_sdk.cmsdata.IciciQrInfo;
import com.selbetix.ubercms_bc_sdk.cmsdata.IciciQrInfoPostModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.IciciQrPostModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.IciciQrResponse;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.data.MerchantLoginData;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;

public class CmsIciciScanScreen extends Activity {

    private TextView screenTv,versionTv;
    private Button scanBtn;
    private CustomDialogRnfi errDlg;
    private Context context;
    private boolean goBack=false;
    private DataSource dataSource;
    private Gson gson=new Gson();
    /**
     * Set for status codes 10006 and 10018 in the task, and consumed and reset by showErrorDialog
     * when it builds the dialog.
     */
    private boolean isLogout;
    /**
     * Boxed, so they stay null if onCreate finds no intent. Otherwise they hold the intent's
     * values, or 0 when an extra is missing.
     */
    private Double latitude,longitude;
    /**
     * Holds the request last built from a scan. goNext serializes it, so it must carry the
     * server's ids by then; QrPostTask adds them before onPostExecute calls goNext.
     */
    public IciciQrPostModel postModel;


    /**
     * The model goes to CmsIciciAgentScreen as a Gson JSON string under the postmodel extra.
     * Because this screen finishes, the forward-result flag passes the next screen's result to
     * this screen's caller.
     */
    private void goNext(){
        Intent i=new Intent(context,CmsIciciAgentScreen.class);
        i.putExtra("postmodel",new Gson().toJson(postModel));
        i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(i);
        finish();
    }


    private View.OnClickListener listener=new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.btn_scan_qr){
                try{
                    // Opens the zxing scanner, and the scan comes back in onActivityResult. Any
                    // throwable while starting it is only logged.
                    IntentIntegrator ii=new IntentIntegrator(CmsIciciScanScreen.this);
                    ii.addExtra("SAVE_HISTORY",false);
                    ii.initiateScan();
                }catch(Throwable e){
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Returns true when no error is pending. Otherwise it shows the stored message once in a
     * dialog that cannot be cancelled, clears both the message and isLogout, closes the progress
     * dialog, and returns false so goNext is skipped.
     */
    private boolean showErrorDialog(){
        boolean ret=true;
        if(Globals.lastErrMsg!=null && Globals.lastErrMsg.length()>0) {
            errDlg= isLogout?new CustomDialogRnfi(CmsIciciScanScreen.this, Globals.lastErrMsg,false, true):new CustomDialogRnfi(CmsIciciScanScreen.this, Globals.lastErrMsg,false, false);
            errDlg.setTitle(getString(R.string.alert_dialog_title));
            errDlg.setCancelable(false);
            isLogout=false;
            Globals.lastErrMsg = "";
            ret=false;
            Utils.dismissProgressDialog();
            errDlg.show();

        }
        return ret;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if(resultCode==RESULT_CANCELED){
            goBack=false;
        }

        // Results for other request codes give a null scanResult and are ignored. A cancelled scan
        // has no contents and stops at isValidString.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(
                requestCode, resultCode, intent);
        if (scanResult != null) {
            String qrCode = scanResult.getContents();
            if (Utils.isValidString(qrCode)) {
                goBack = true;
                try {

                    Utils.logD("Scan Content : " + qrCode);
                    // Text that is not JSON matching IciciQrInfo throws here and lands in the
                    // catch below. The catch shows a "Please Scan Valid QR" toast and posts
                    // nothing.
                    IciciQrInfo info = gson.fromJson(qrCode, IciciQrInfo.class);
                    if (info != null) {
                        Utils.logD(info.toString());
                        double amount = info.getTotalAmount();
                        // Adds each note count times its face value, plus the coin count. Example:
                        // one 2000, four 200s and ten 10s with no coins give 2000 + 800 + 100 =
                        // 2900, so totalAmount must be exactly 2900.0, or the total_mismatch alert
                        // is shown.
                        double den = info.getDenominations10() * 10 + info.getDenominations20() * 20 + info.getDenominations50() * 50 + info.getDenominations100() * 100
                                + info.getDenominations200() * 200 + info.getDenominations500() * 500 + info.getDenominations2000() * 2000 + info.getDenominationsCoins();

                        if (amount == den) {
                            IciciQrPostModel requestData = new IciciQrPostModel();
                            // This local postModel holds the QR payload and shadows the field of
                            // the same name. The field is set to requestData further down.
                            IciciQrInfoPostModel postModel = new IciciQrInfoPostModel();


                            // Text fields are copied only when isValidString accepts them. The
                            // counts and totalAmount are always copied.
                            String bank = info.getBank();
                            if (Utils.isValidString(bank))
                                postModel.setBank(bank);
                            postModel.setDenominationsCoins(info.getDenominationsCoins());
                            postModel.setDenominations2000(info.getDenominations2000());
                            postModel.setDenominations500(info.getDenominations500());
                            postModel.setDenominations200(info.getDenominations200());
                            postModel.setDenominations100(info.getDenominations100());
                            postModel.setDenominations50(info.getDenominations50());
                            postModel.setDenominations20(info.getDenominations20());
                            postModel.setDenominations10(info.getDenominations10());

                            String stopId = info.getStopID();
                            if (Utils.isValidString(stopId))
                                postModel.setStopID(stopId);


                            String divCode = info.getDivisionCode();
                            if (Utils.isValidString(divCode))
                                postModel.setDivisionCode(divCode);

                            String subcustCode = info.getSubCustCode();
                            if (Utils.isValidString(subcustCode))
                                postModel.setSubCustCode(subcustCode);

                            String depositSlipNumber = info.getDepositSlipNumber();
                            if (Utils.isValidString(depositSlipNumber))
                                postModel.setDepositSlipNumber(depositSlipNumber);

                            postModel.setTotalAmount(info.getTotalAmount());
                            String custCode = info.getCustCode();
                            if (Utils.isValidString(custCode))
                                postModel.setCustCode(custCode);

                            String hCode = info.getHierarchyCode();
                            if (Utils.isValidString(hCode))
                                postModel.setHierarchyCode(hCode);

                            String accountNumber = info.getAccountNumber();
                            if (Utils.isValidString(accountNumber))
                                postModel.setAccountNumber(accountNumber);

                            requestData.setQrInfo(postModel);
                            // The coordinates come from the intent read in onCreate, so a missing
                            // extra is sent as 0.
                            requestData.setBcLatitude(latitude);
                            requestData.setBcLongitude(longitude);

                            MerchantLoginData data = Globals.merchantLoginData;

                            // The BC id is the merchant id from the login in Globals. With no
                            // login or no id, it is left unset.
                            if (data != null) {
                                Integer intMerId = data.getMerchantId();
                                if (intMerId != null)
                                    requestData.setBcId(intMerId);
                            }

                            // The login id is read from stored preferences under USERNAME_PREF,
                            // and the IMEI comes from Utils.getImei.
                            requestData.setBcLoginId(dataSource.shardPreferences.getValue("USERNAME_PREF"));
                            requestData.setCorporateId(443);
                            String imei = Utils.getImei(context);
                            requestData.setImei(imei);

                            // The field must hold the request before the task starts, because the
                            // task writes the server's ids into it and goNext serializes it.
                            this.postModel = requestData;
                            Utils.logD("fp postmodel icici:" + CmsIciciScanScreen.this.postModel.toString());
                            new QrPostTask().execute(requestData);


                        } else {
                            Utils.showSimpleAlert(CmsIciciScanScreen.this, getString(R.string.total_mismatch));
                        }
                    }
                }catch (Exception e){
                    Toast.makeText(context,"Please Scan Valid QR",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }


            }
        }

    }

    /**
     * Posts one scan request. Success leaves Globals.lastErrMsg empty and failure fills it, and
     * onPostExecute chooses between the error dialog and goNext from that alone.
     */
    public class QrPostTask extends AsyncTask<IciciQrPostModel, Object, String> {

        @Override
        public String doInBackground(IciciQrPostModel... params) {
            try {
                String post_url=null;
                String req_json="";
                IciciQrResponse responseData;
                post_url= EldeVexUtils.getIciciQrPostUrl();
                IciciQrPostModel reqData = params[0];
                if (Utils.isValidString(post_url) && reqData!=null)
                    req_json = gson.toJson(reqData);
                if(Utils.isValidString(req_json)){
                    Utils.logD(req_json);
                    InputStream is = HttpRequest.postData(post_url, req_json, context);

                    if(is!=null){
                        responseData =(IciciQrResponse)Utils.parseResponse(is, IciciQrResponse.class);
                        if(responseData!=null) {
                            Utils.logD(responseData.toString());
                            String errMsg=null;
                            long statusCode=responseData.getStatusCode();
                            // Codes 10006 and 10018 skip the status check, set isLogout and take
                            // the server message. Other codes succeed only when isStatus is true.
                            if(statusCode!=10006 && statusCode!=10018) {
                                if (responseData.isStatus()){
                                    {
                                        // The whole response is kept in Globals.qrResponse. The
                                        // transaction id and status id from its data are written
                                        // to both the task's argument and the postModel field,
                                        // which are the same object unless a later scan replaced
                                        // the field.
                                        Globals.qrResponse = responseData;

                                        String fpId=responseData.getData().getEldeVexTransactionId();
                                        int statusId=responseData.getData().getStatusId();
                                        params[0].setStatusId(statusId);
                                        postModel.setStatusId(statusId);
                                        params[0].setEldeVexTransactionId(fpId);
                                        postModel.setEldeVexTransactionId(fpId);
                                        // The QR payload of the request that was posted is
                                        // published in Globals.qrInfo before the early return,
                                        // which leaves lastErrMsg empty.
                                        Globals.qrInfo = params[0].getQrInfo();
                                        return null;
                                    }
                                }
                                else
                                    errMsg=responseData.getMessage();
                            }
                            else{
                                isLogout=true;
                                errMsg=responseData.getMessage();
                            }
                            Globals.lastErrMsg=errMsg;
                        }else
                            Globals.lastErrMsg =getString(R.string.response_null);

                    }
                }
            }catch(Exception e){
                // Exceptions from the post, parsing or reading the response record their text only
                // when no message was set yet.
                if (!Utils.isValidString(Globals.lastErrMsg))
                    Globals.lastErrMsg = e.toString();

            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            // Runs on the UI thread, and the next screen opens only when showErrorDialog found no
            // pending message.
            if(showErrorDialog()){
                Utils.dismissProgressDialog();
                goNext();
            }
            super.onPostExecute(result);
        }

        @Override
        public void onPreExecute() {
            // Any earlier progress dialog is closed before a new one opens. The message is cleared
            // so an earlier error is not taken for this request's result.
            Utils.dismissProgressDialog();
            Globals.lastErrMsg="";
            Utils.getProgressDialog(context);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_icici_scan_screen);
        // context is kept for the task, which uses it for the progress dialog, the HTTP post and
        // the IMEI lookup after onCreate returns.
        context =this;
        dataSource=new DataSource(CmsIciciScanScreen.this);
        Intent intent = getIntent();
        if (intent != null) {
            // getDoubleExtra returns 0 when an extra is absent, so the coordinates are null only
            // when there is no intent.
            latitude = intent.getDoubleExtra("LATITUDE", 0);
            longitude = intent.getDoubleExtra("LONGITUDE", 0);
        }

        screenTv=(TextView)findViewById(R.id.tv_screen_name);
        screenTv.setText(getString(R.string.icici));

        versionTv=(TextView)findViewById(R.id.tv_version);
        String version=Utils.getVersion(context);
        if(Utils.isValidString(version))
            versionTv.setText("Version : "+ version);

        scanBtn=(Button)findViewById(R.id.btn_scan_qr);
        scanBtn.setOnClickListener(listener);

    }
}
