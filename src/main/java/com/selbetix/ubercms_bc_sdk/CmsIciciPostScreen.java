/*
 * Scans a QR code from a cash-deposit slip, checks that its stated total matches its denomination
 * counts, and posts a deposit request built from it to the ICICI QR test URL. The click listener
 * starts the zxing scanner, onActivityResult parses the scan into a BcCashDepositionRequestData,
 * and QrPostTask sends it off the UI thread. The background and UI steps share Globals.lastErrMsg
 * and the isLogout field. onPreExecute clears the message and doInBackground sets it on any
 * failure. onPostExecute then either shows it in a dialog or moves on to CmsIciciTestScreen.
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

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.selbetix.ubercms_bc_sdk.cmsdata.BcCashDepositionRequestData;
import com.selbetix.ubercms_bc_sdk.cmsdata.IciciQrInfo;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.BcCashDepositionBankResponse;
import com.selbetix.ubercms_bc_sdk.data.CashDepositResponse;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.data.MerchantLoginData;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CmsIciciPostScreen extends Activity {

    private TextView screenTv,versionTv;
    private Button scanBtn;
    private CustomDialogRnfi errDlg;
    private Context context;
    private boolean goBack=false;
    private DataSource dataSource;
    private Gson gson=new Gson();
    /**
     * Set by the background task for status codes 10006 and 10018. showErrorDialog reads it to
     * choose the dialog's last constructor argument, then resets it.
     */
    private boolean isLogout;


    /**
     * Opens CmsIciciTestScreen and finishes this screen. FLAG_ACTIVITY_FORWARD_RESULT hands
     * whatever result the next screen sets back to the activity that started this one, because
     * this one is gone and cannot receive it.
     */
    private void goNext(){
        Intent i=new Intent(context,CmsIciciTestScreen.class);
        i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(i);
        finish();
    }


    private View.OnClickListener listener=new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.btn_scan_qr){
                try{
                    // IntentIntegrator starts the zxing scanner for a result that comes back
                    // through onActivityResult, with SAVE_HISTORY false added as an extra on the
                    // scan intent. Throwable is caught, so a failure to start the scanner only
                    // logs and leaves the screen as it is.
                    IntentIntegrator ii=new IntentIntegrator(CmsIciciPostScreen.this);
                    ii.addExtra("SAVE_HISTORY",false);
                    ii.initiateScan();
                }catch(Throwable e){
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Returns true when no error is pending, so the caller may continue. Otherwise it shows
     * Globals.lastErrMsg in a dialog that cannot be cancelled and closes the progress dialog. It
     * also clears the message and isLogout so the next request starts fresh, and returns false.
     */
    private boolean showErrorDialog(){
        boolean ret=true;
        if(Globals.lastErrMsg!=null && Globals.lastErrMsg.length()>0) {
            errDlg= isLogout?new CustomDialogRnfi(CmsIciciPostScreen.this, Globals.lastErrMsg,false, true):new CustomDialogRnfi(CmsIciciPostScreen.this, Globals.lastErrMsg,false, false);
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

        // parseActivityResult gives null for a request code that is not the scanner's, so other
        // results are ignored. A cancelled scan has null contents, which isValidString rejects.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(
                requestCode, resultCode, intent);
        if (scanResult != null) {
            String qrCode = scanResult.getContents();
            if(Utils.isValidString(qrCode)){
                goBack=true;
                Utils.logD("Scan Content : " + qrCode);
                // Gson throws on text that is not valid JSON for IciciQrInfo; such a scan is
                // ignored and nothing is posted.
                IciciQrInfo info = null;
                try {
                    info = gson.fromJson(qrCode, IciciQrInfo.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                if(info!=null) {
                    Utils.logD(info.toString());
                    double amount=info.getTotalAmount();
                    // Each count is multiplied by its note value and the coin count is added as it
                    // is. Example: two 500s, three 100s and five coins give 1000 + 300 + 5 = 1305.
                    double den=info.getDenominations10()*10+info.getDenominations20()*20+info.getDenominations50()*50+info.getDenominations100()*100
                            +info.getDenominations200()*200+info.getDenominations500()*500+info.getDenominations2000()*2000+info.getDenominationsCoins();

                    // The comparison is exact double equality against a whole-number sum. With the
                    // 1305 example, a totalAmount of 1305.0 posts, while 1305.5 or 1300 shows the
                    // total_mismatch alert and posts nothing.
                    if(amount==den){
                        BcCashDepositionRequestData requestData=new BcCashDepositionRequestData();
                        int den10=info.getDenominations10();
                        int den20=info.getDenominations20();
                        int den50=info.getDenominations50();
                        int den100=info.getDenominations100();
                        int den200=info.getDenominations200();
                        int den500=info.getDenominations500();
                        int den2000=info.getDenominations2000();
                        int denCoins=info.getDenominationsCoins();

                        MerchantLoginData data = Globals.merchantLoginData;
                        // The merchant id comes from the login held in Globals. With no login or
                        // no id, the request is posted without one.
                        if(data!=null){
                            Integer intMerId = data.getMerchantId();
                            if(intMerId!=null)
                                requestData.setMerchantId(intMerId);
                        }

                        // The transaction time is the device clock at scan time, written day first
                        // with a 24-hour clock.
                        String date=Utils.getDate(new Date(),"dd-MM-yyyy HH:mm:ss");
                        requestData.setTransactionDate(date);
                        requestData.setAmount(amount);

                        // Optional text fields are copied only when isValidString accepts them, so
                        // blank QR values leave the request's fields at their defaults.
                        String depositSlipNumber = info.getDepositSlipNumber();
                        if(Utils.isValidString(depositSlipNumber))
                            requestData.setDepositSlipNumber(depositSlipNumber);



                        String stopId=info.getStopID();
                        if(Utils.isValidString(stopId))
                            requestData.setStopId(stopId);

                        String custCode=info.getCustCode();
                        if(Utils.isValidString(custCode))
                            requestData.setCustomerCode(custCode);

                        String hCode=info.getHierarchyCode();
                        if(Utils.isValidString(hCode))
                            requestData.setHierarchyCode(hCode);

                        // The eight counts are packed into a JSON string under fixed keys. If a
                        // put throws, denominationDetails stays unset and the request is still
                        // posted.
                        JSONObject obj=new JSONObject();
                        try {
                            obj.put("denominations10",den10);
                            obj.put("denominations20",den20);
                            obj.put("denominations50",den50);
                            obj.put("denominations100",den100);
                            obj.put("denominations200",den200);
                            obj.put("denominations500",den500);
                            obj.put("denominations2000",den2000);
                            obj.put("denominationCoins",denCoins);
                            requestData.setDenominationDetails(obj.toString());
                            Utils.logD("obj :" +obj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        requestData.setDepositorMobileNumber("9000000001");
                        requestData.setRetailerCode("retailercode 1234");
                        Utils.logD("fp qr icici:" + requestData.toString());
                        // The post runs on AsyncTask's background thread, and nothing here waits
                        // for it.
                        new QrPostTask().execute(requestData);
                    }
                    else{
                        Utils.showSimpleAlert(CmsIciciPostScreen.this,getString(R.string.total_mismatch));
                    }
                }

            }
        }

    }

    /**
     * Posts one deposit request and reports the outcome only through Globals.lastErrMsg,
     * Globals.cashDepositResponse and isLogout. The String result is always null.
     */
    public class QrPostTask extends AsyncTask<BcCashDepositionRequestData, Object, String> {

        @Override
        public String doInBackground(BcCashDepositionRequestData... params) {
            try {

                String post_url=null;
                String req_json="";
                CashDepositResponse responseData;
                // If the URL is empty or no request was passed, req_json stays empty and no post
                // is made. The fallback after the try then records response_null.
                post_url= EldeVexUtils.getIciciQrTestUrl();
                BcCashDepositionRequestData reqData = params[0];
                if (Utils.isValidString(post_url) && reqData!=null)
                    req_json = gson.toJson(reqData);
                if(Utils.isValidString(req_json)){
                    Utils.logD(req_json);
                    InputStream is = HttpRequest.postData(post_url, req_json, context);

                    if(is!=null){
                        // parseResponse returns an object that is cast to CashDepositResponse. A
                        // null return sets the response_null message.
                        responseData =(CashDepositResponse)Utils.parseResponse(is, CashDepositResponse.class);
                        if(responseData!=null) {
                            Utils.logD(responseData.toString());
                            String errMsg=null;
                            long statusCode=responseData.getStatusCode();
                            // Codes 10006 and 10018 take the else branch, which sets isLogout and
                            // uses the server message. Any other code counts as success only when
                            // status is true and data is present.
                            if(statusCode!=10006 && statusCode!=10018) {
                                if (responseData.isStatus() && responseData.getData() != null){
                                    // cashDepositResponse is stored in Globals only on success.
                                    // The early return skips the fallback below, leaving
                                    // lastErrMsg empty so onPostExecute moves on.
                                    Globals.cashDepositResponse = responseData;
                                    Utils.logD("response :" +responseData);

                                    BcCashDepositionBankResponse data = responseData.getData();

                                    if(data!=null){
                                        Utils.logD("response data :" +data);
                                        Utils.logD("amount :" +data.getAmount());
                                        return null;
                                    }
                                    else{
                                        errMsg="No data";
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
                    // The exception text is stored only when no message was set yet, so a message
                    // stored earlier wins.
                    if (!Utils.isValidString(Globals.lastErrMsg))
                        Globals.lastErrMsg = e.toString();

                }
            // Every path that did not return early ends with a non-empty message. For example, an
            // empty URL, a null stream or a null server message all become response_null, so the
            // user sees a dialog instead of advancing.
            if (!Utils.isValidString(Globals.lastErrMsg))
                Globals.lastErrMsg = getString(R.string.response_null);
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            // Runs on the UI thread. showErrorDialog returns true only when lastErrMsg is empty,
            // which here means the success return above.
            if(showErrorDialog()){
                Utils.dismissProgressDialog();
                goNext();
            }
            super.onPostExecute(result);
        }

        @Override
        public void onPreExecute() {
            // Any earlier progress dialog is closed before a new one opens. The message is cleared
            // so a previous error is not read as this request's result.
            Utils.dismissProgressDialog();
            Globals.lastErrMsg="";
            Utils.getProgressDialog(context);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_icici_scan_screen);
        // context is kept for the task, which uses it for the progress dialog and the HTTP post
        // after onCreate has returned.
        context =this;
        dataSource=new DataSource(CmsIciciPostScreen.this);

        screenTv=(TextView)findViewById(R.id.tv_screen_name);
        screenTv.setText(getString(R.string.asaia));

        versionTv=(TextView)findViewById(R.id.tv_version);
        String version=Utils.getVersion(context);
        if(Utils.isValidString(version))
            versionTv.setText("Version : "+ version);

        scanBtn=(Button)findViewById(R.id.btn_scan_qr);
        scanBtn.setOnClickListener(listener);

    }
}
