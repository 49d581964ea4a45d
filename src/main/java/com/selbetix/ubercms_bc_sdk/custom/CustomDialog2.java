/*
 * Builds a two-button confirmation on the shared custom_popup layout: OK is hidden, No only
 * dismisses, and Yes dismisses and then calls removeImage on the owning activity. The activity is
 * matched against four screen types with instanceof, and any other activity gets no call. The
 * layout and listeners are set up in onCreate, so the message from the constructor appears once
 * the dialog is first shown.
 */
package com.selbetix.ubercms_bc_sdk.custom;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selbetix.ubercms_bc_sdk.CmsConfidencePetroleumAgentScreen;
import com.selbetix.ubercms_bc_sdk.CmsIciciAgentScreen;
import com.selbetix.ubercms_bc_sdk.CmsIciciDenominationsScreen;
import com.selbetix.ubercms_bc_sdk.CmsTataCapitalScreen;
import com.selbetix.ubercms_bc_sdk.R;

/**
 * Yes/No question about the image chosen by a long press; Yes removes it from the screen that
 * asked.
 */
public class CustomDialog2 extends Dialog {

    /**
     * Owning screen, kept as a plain Activity and cast on Yes to whichever of the four types it
     * matches.
     */
    private final Activity activity;
    private final String message;

    public CustomDialog2(Activity activity, String message) {
        super(activity, R.style.CustomAlertDialog);
        this.activity = activity;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_popup);
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        // custom_popup holds OK, Yes and No buttons, so hiding OK leaves just Yes and No.
        findViewById(R.id.btn_ok).setVisibility(View.GONE);
        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closing whatever removeImage then
                // does.
                dismiss();
                // The first matching type wins; the chain ends without an else, so an unmatched
                // activity is left unchanged.
                if (activity instanceof CmsIciciAgentScreen) {
                    ((CmsIciciAgentScreen) activity).removeImage();
                } else if (activity instanceof CmsConfidencePetroleumAgentScreen) {
                    ((CmsConfidencePetroleumAgentScreen) activity).removeImage();
                } else if (activity instanceof CmsIciciDenominationsScreen) {
                    ((CmsIciciDenominationsScreen) activity).removeImage();
                } else if (activity instanceof CmsTataCapitalScreen) {
                    ((CmsTataCapitalScreen) activity).removeImage();
                }
            }
        });
        findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
