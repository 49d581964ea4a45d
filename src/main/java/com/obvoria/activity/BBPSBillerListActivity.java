/*
 * Lists the billers of one BBPS category and opens the transaction screen for the one picked.
 * onCreate reads the category name and a BBPSBillerListResp from the launching Intent, then
 * initView fills the adapter from the first Response entry and filters it as the user types. A tap
 * records the biller's name and id and requests its details; the reply handler checks each
 * response entry's code and on success passes the first entry's detail info to
 * BBPSTransactionDetailActivity. If that screen returns RESULT_OK, this one finishes too.
 */
package com.obvoria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.adapter.BBPSBillerDetailAdapter;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.BBPSBillerDetailResp;
import com.obvoria.gson.resp.BBPSBillerListResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BBPSBillerListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.etSearch)
    AppCompatEditText etSearch;
    @BindView(R.id.lvBillerList)
    ListView lvBillerList;
    public BBPSBillerDetailAdapter billerAdapter;
    /**
     * Set on each tap from the adapter's current, possibly filtered, rows; empty until the first
     * tap.
     */
    public String billerId = "", billerName = "";
    public String billerCategoryName;
    public BBPSBillerListResp billerListResp;
    /**
     * This screen's own API manager and alerts: BaseActivity replaces its inherited ones (and their
     * listener) when the app returns to the foreground, which would send later replies there.
     */
    public APIManager apiManager;
    public AlertMessages alertMessages;
    /**
     * Stays -1 until a biller is tapped; it indexes the adapter's rows on screen, not the original
     * list.
     */
    public int selectedPosition = -1;
    /**
     * Registered as a field initializer so it exists before the activity starts, as the result API
     * requires; RESULT_OK from the detail screen closes this list too, and any other result leaves
     * it open.
     */
    public ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    try {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        alertMessages.showCustomErrorMessage("" + e.getMessage());
                    }
                }
            });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_bbps_biller_list);
            ButterKnife.bind(this);

            // A missing bbpsBillerListResp extra leaves billerListResp null, so initView throws on
            // it; the exception is caught there and shown as an error message.
            billerCategoryName = getIntent().getStringExtra("selectedBillerCateName");
            billerListResp = (BBPSBillerListResp) getIntent().getSerializableExtra("bbpsBillerListResp");

            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);

            initToolbar();
            initView();
        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage("" + ex.getMessage());
        }
    }

    private void initToolbar() {
        mToolbar.setTitle(billerCategoryName);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        try {

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }

            billerAdapter = new BBPSBillerDetailAdapter(this);
            // Only the first Response entry's billers are shown; the raw cast relies on Gson
            // having built that list as an ArrayList, its default for List fields.
            billerAdapter.addAll((ArrayList) billerListResp.Response.get(0).listBBPSBillerInfo);
            lvBillerList.setAdapter(billerAdapter);

            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // The full original list is passed on every keystroke, so the adapter gets
                        // all billers to filter from rather than the last result; an empty list
                        // skips filtering.
                        if (billerListResp.Response.get(0).listBBPSBillerInfo.size() > 0) {
                            billerAdapter.filter(s.toString(), (ArrayList) billerListResp.Response.get(0).listBBPSBillerInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage("" + ex.getMessage());
        }
    }

    @OnItemClick(R.id.lvBillerList)
    public void onItemClickBillerList(int position) {
        try {
            selectedPosition = position;

            // Items come from the adapter rather than billerListResp because position counts the
            // filtered rows on screen.
            billerName = billerAdapter.getItem(selectedPosition).billerName;
            billerId = billerAdapter.getItem(selectedPosition).billerId;

            Debug.e("-", "Name-" + billerName + " | ID- " + billerId);

            // The reply comes back through onApiListener tagged with GET_BBPS_BILLER_DETAILS.
            apiManager.getBBPSBillerDetails(Constant.GET_BBPS_BILLER_DETAILS, billerId);

        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage("" + ex.getMessage());
        }
    }

    /**
     * Only successful biller detail replies are acted on; this listener ignores failure and finish
     * events, so it shows no message for them.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int statusCode, String response) {
            if (requestCode == Constant.GET_BBPS_BILLER_DETAILS) {
                getBBPSBillerDetailsResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int requestCode, int statusCode, String response) {
        }

        @Override
        public void onApiFinish(int requestCode, int statusCode, String response) {
        }
    };

    /**
     * Reads the reply as plain JSON first to check each entry's ResponseCode against
     * Constant.RESPONSE_CODE, ignoring case. On a match it maps the whole reply with Gson and
     * opens the detail screen with the first entry's bbpsBillerDetailInfo; an entry with another
     * code shows its ResponseMessage instead. A body without a "Response" array, or one that is
     * not JSON, throws and is shown as an error.
     */
    private void getBBPSBillerDetailsResponseHandle(String response) {
        try {
            Debug.e("onSuccess BBPS BillerDetails resp:", "-" + response);
            JSONObject jsonObject = new JSONObject(response);
            JSONArray mArray = jsonObject.getJSONArray("Response");
            if (mArray != null && mArray.length() > 0) {
                for (int index = 0; index < mArray.length(); index++) {
                    JSONObject jsonObject2 = mArray.getJSONObject(index);
                    if (jsonObject2.getString("ResponseCode").equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                        BBPSBillerDetailResp billerDetailResp = new Gson().fromJson(response, BBPSBillerDetailResp.class);
                        // The detail screen opens only when the parsed reply has an entry whose
                        // detail info is not null; otherwise nothing is shown.
                        if (billerDetailResp != null && billerDetailResp.Response.size() > 0 && billerDetailResp.Response.get(0).bbpsBillerDetailInfo != null) {
                            Intent intent = new Intent(BBPSBillerListActivity.this, BBPSTransactionDetailActivity.class);
                            intent.putExtra("bbpsBillerDetailInfo", billerDetailResp.Response.get(0).bbpsBillerDetailInfo);
                            // Launched through resultLauncher so that its RESULT_OK can close this
                            // list.
                            resultLauncher.launch(intent);
                        }
                    } else {
                        String resMSg = jsonObject2.getString("ResponseMessage");
                        alertMessages.showCustomMessage("" + resMSg);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage("" + ex.getMessage());
        }
    }

}
