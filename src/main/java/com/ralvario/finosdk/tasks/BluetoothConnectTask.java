/*
 * Opens the Bluetooth link to the device named in AppConstants on a background thread, optionally
 * behind a progress dialog, and always posts the integer result to the caller's Handler.
 */
package com.ralvario.finosdk.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.customviews.progressbar.LoadingDialog;
import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.bluetooth.DeviceLink;

public class BluetoothConnectTask extends AsyncTask<Void, Void, Integer> {

    private String                tag = "BTConnectController";
    private LoadingDialog         progressDialog;
    private Context               context;
    private boolean               showProgress;
    private Handler               handler;

    /**
     * With showProgress false no dialog is created, and onPostExecute skips dismissing it.
     */
    public BluetoothConnectTask(Context context, Handler handler, boolean showProgress)
    {
        this.context = context;
        this.showProgress = showProgress;
        this.handler = handler;

    }

    @Override
    public Integer doInBackground(Void... params) {

        // Runs off the UI thread; the code is returned unchanged to onPostExecute.
        Integer ret = DeviceLink.getInstance().connect2(context,
                AppConstants.deviceName);

        return ret;

    }

    @Override
    public void onPreExecute() {

        if (showProgress) {
            // The connecting text and the please-wait text are joined with no separator.
            progressDialog = new LoadingDialog(context,context.getString(R.string.str_connecting_with_bluetooth_device)+
                    context.getString(R.string.STR_PLEASE_WAIT));
            progressDialog.show();
        }

    }

    @Override
    public void onPostExecute(Integer result) {
        super.onPostExecute(result);

        // The dialog is only dismissed when showProgress is true; the handler is always notified
        // of the result.
        if (showProgress) {
            progressDialog.dismiss();
        }
        {
            Message message = new Message();
            // arg1 is 1 when the device connected (result 0), else 0
            if(result== 0)
            {
                // The raw code goes in obj either way, so the receiver can tell failure codes
                // apart.
                message.obj = result;
                message.arg1 = 1;
                handler.sendMessage(message);
            }
            else
            {
                message.obj = result;
                message.arg1 = 0;
                handler.sendMessage(message);
            }



        }

    }

}
