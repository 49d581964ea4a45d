/*
 * Lists bill-payment categories fetched from the server, lets the user filter them by typing, and
 * on a tap requests the billers for the chosen category. onCreate binds the views and creates this
 * screen's API manager with onApiListener. It then prepares the adapter and search watcher and
 * asks for the category list. onApiListener routes each successful reply by request type to the
 * category handler or the biller handler. The parsed category reply is kept in categoryResp, which
 * fills the adapter and is also the full source list for filtering. A non-empty biller reply opens
 * the biller list screen through resultLauncher, and an OK result from that screen closes this one
 * as well.
 */
package com.obvoria.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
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
import com.obvoria.adapter.BBPSCategoryAdapter;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.BBPSBillerListResp;
import com.obvoria.gson.resp.BBPSCategoryResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BBPSCategoryListActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.etSearch)
    AppCompatEditText etSearch;

    @BindView(R.id.lvCategory)
    ListView lvCategory;

    /**
     * Created in initView, filled by getBBPSCategoryListResponseHandle and re-filtered on every
     * keystroke, so nothing may use it before onCreate reaches initView.
     */
    public BBPSCategoryAdapter categoryAdapter;

    /**
     * Whole parsed category reply; it stays null until the first successful category response
     * arrives.
     */
    public BBPSCategoryResp categoryResp;
    /**
     * This screen's own API manager and alerts: BaseActivity replaces its inherited ones (and their
     * listener) when the app returns to the foreground, which would send later replies there.
     */
    public APIManager apiManager;
    public AlertMessages alertMessages;

    /**
     * Name of the last tapped category. It is sent as the biller-list request argument and passed
     * on as the "selectedBillerCateName" extra when the biller screen opens. It is empty until a
     * row is tapped.
     */
    public String selectedCategoryName = "";
    /**
     * Set on each tap, but read only by the debug log.
     */
    public int selectedPosition = -1;

    /**
     * Only successful replies are routed, matched on the request-type constant given when each
     * call was made; replies of any other type are ignored.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestType, int statusCode, String response) {
            if (requestType == Constant.GET_BBPS_CATEGORY_LIST) {
                dispatchCategoryListResponse(BBPSCategoryListActivity.this, response);
            }
            else if (requestType == Constant.GET_BBPS_BILLER_LIST) {
                dispatchBillerListResponse(BBPSCategoryListActivity.this, response);
            }
        }

        // Failure and finish events take no action on this screen.
        @Override
        public void onApiFailure(int requestType, int statusCode, String response) {

        }

        @Override
        public void onApiFinish(int requestType, int statusCode, String response) {

        }
    };

    /**
     * Static entry points that only forward the reply to the matching private handler of the given
     * activity.
     */
    public static void dispatchCategoryListResponse(BBPSCategoryListActivity activity, String response) {
        activity.getBBPSCategoryListResponseHandle(response);
    }

    public static void dispatchBillerListResponse(BBPSCategoryListActivity activity, String response) {
        activity.getBBPSBillerListResponseHandle(response);
    }

    /**
     * Checks each element of the top-level "Response" array. A ResponseCode equal to
     * Constant.RESPONSE_CODE (ignoring case) parses the reply with Gson and, if the first element
     * holds at least one biller, launches the biller list screen. Any other code shows that
     * element's ResponseMessage. Missing keys or bad JSON end in the catch, which shows the
     * exception message.
     */
    private void getBBPSBillerListResponseHandle(String response) {
        try {

            Debug.e("onSuccess BBPS BillerList resp:", "-" + response.toString());
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("Response");

            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    final String respCode = jsonObject1.getString("ResponseCode");
                    if (respCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                        Gson gson = new Gson();
                        // Gson parses the entire reply string, not just this element, which is why
                        // the size check reads element 0.
                        BBPSBillerListResp resp = gson.fromJson(response, BBPSBillerListResp.class);
                        if (resp.Response.get(0).listBBPSBillerInfo.size() > 0) {
                            Intent intent = new Intent(BBPSCategoryListActivity.this, BBPSBillerListActivity.class);
                            intent.putExtra("bbpsBillerListResp", resp);
                            intent.putExtra("selectedBillerCateName", selectedCategoryName);
                            // Launched through resultLauncher rather than startActivity so that
                            // its OK result can close this screen.
                            resultLauncher.launch(intent);
                        }
                    } else {
                        String msg = jsonObject1.getString("ResponseMessage");
                        alertMessages.showCustomMessage("" + msg);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Uses the same success test as the biller handler. On success the parsed reply is stored in
     * categoryResp and its first element's category list is appended to the adapter; otherwise
     * ResponseMessage is shown.
     */
    private void getBBPSCategoryListResponseHandle(String response) {
        try {

            Debug.e("onSuccess BBPS Category List resp:", "-" + response);
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("Response");

            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    final String respCode = jsonObject1.getString("ResponseCode");
                    if (respCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                        Gson gson = new Gson();
                        categoryResp = gson.fromJson(response, BBPSCategoryResp.class);
                        // The category list is handed to the adapter as a raw ArrayList.
                        categoryAdapter.addAll((ArrayList) categoryResp.Response.get(0).listBBPSCategoryInfo);
                    } else {
                        String msg = jsonObject1.getString("ResponseMessage");
                        alertMessages.showCustomMessage("" + msg);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Sets the title and makes the toolbar's navigation icon act as the back button.
     */
    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.bbps_biller_list));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }

    /**
     * Builds the adapter and the search watcher. It runs before the category request in onCreate,
     * so the reply has an adapter to fill.
     */
    private void initView() {
        try {
            // Autofill is turned off only on API 26 (O) and above, where the autofill framework
            // exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
            categoryAdapter = new BBPSCategoryAdapter(this);
            lvCategory.setAdapter(categoryAdapter);

            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        // Before the first successful category reply, categoryResp is null; the
                        // resulting exception is caught and only logged, so typing then does
                        // nothing.
                        if (categoryResp.Response.get(0).listBBPSCategoryInfo.size() > 0) {
                            // Passes the full current text together with the complete stored
                            // category list, not the rows currently shown.
                            categoryAdapter.filter(charSequence.toString(), (ArrayList) categoryResp.Response.get(0).listBBPSCategoryInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void setSelectedItem(EditText tvEditTextView, String stringText) {
        tvEditTextView.setText("" + stringText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the try so that the catch can report errors from any later step.
        alertMessages = new AlertMessages(this);

        try {

            setContentView(R.layout.activity_bbps_category_list);

            // Binding must follow setContentView, because it looks the views up in the inflated
            // layout.
            ButterKnife.bind(this);

            apiManager = new APIManager(this);
            // The listener is set before the first request so that the reply gets routed.
            apiManager.setListner(onApiListener);

            initToolbar();
            initView();

            apiManager.getBBPSCategoryList(Constant.GET_BBPS_CATEGORY_LIST);

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_top_trans, menu);
        return true;
    }

    /**
     * Called by the generated binding with the tapped row position. It reads that row's
     * CategoryName from the adapter and requests the billers for it; the reply arrives in
     * getBBPSBillerListResponseHandle.
     */
    @OnItemClick(R.id.lvCategory)
    public void onItemClickCategoryList(int pos) {
        try {
            selectedPosition = pos;
            selectedCategoryName = categoryAdapter.getItem(pos).CategoryName;
            Debug.e("-", "CateName-" + selectedCategoryName + " Pos- " + selectedPosition);
            apiManager.getBBPSBillerList(Constant.GET_BBPS_BILLER_LIST, selectedCategoryName);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only this menu item is handled here, opening transaction history; any other item goes to
        // the default handling.
        if (id == R.id.action_top_trans) {
            startActivity(new Intent(this, BBPSTransHistoryActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Registered in a field initializer, so registration happens before the activity starts, as
     * the Activity Result API requires. Only RESULT_OK finishes this screen; cancelling or going
     * back from the biller list leaves it open.
     */
    public ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            try {
                if (result.getResultCode() == RESULT_OK) {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }
    });

}
