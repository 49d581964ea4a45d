/*
 * Shows recharge plans for the operator, circle and mobile number passed in the intent, one tab
 * per plan category. For "type" 0, initView requests plans from the server, and the response
 * parser adds a tab for each non-empty category before attaching the adapter. For type 1, a single
 * DTH tab is built at once from the same details. A non-success status shows the server message in
 * a dialog whose positive button finishes the screen. The API manager must be set before initView,
 * which may call it.
 */
package com.obvoria.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.apicall.APIManager;
import com.obvoria.fragment.RBP2GFragment;
import com.obvoria.fragment.RBP3G4GFragment;
import com.obvoria.fragment.RBPComboFragment;
import com.obvoria.fragment.RBPDTHFragment;
import com.obvoria.fragment.RBPFullTalktimeFragment;
import com.obvoria.fragment.RBPOtherFRCFragment;
import com.obvoria.fragment.RBPOtherSMSFragment;
import com.obvoria.fragment.RBPRoamingFragment;
import com.obvoria.fragment.RBPTopFragment;
import com.obvoria.gson.resp.BrowsePlansResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeBrowsePlansActivity extends BaseActivity {

    public Toolbar toolbar;
    public AlertMessages alertMessages;
    private ViewPager viewPager;
    public ViewPagerAdapter viewPagerAdapter;
    private TabLayout tabLayout;
    public APIManager apiManager;
    /**
     * 0 fetches mobile plans here and 1 builds the DTH tab; any other value leaves the pager
     * without an adapter.
     */
    public int planType;
    public String operatorName, circleName, mobileNo;

    /**
     * Only successes tagged with the browse-plans flag are handled; finish and failure callbacks
     * do nothing, so on failure the pager stays empty.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiFinish(int flag, int responseCode, String methodName) {

        }

        @Override
        public void onApiSuccess(int flag, int responseCode, String response) {
            if (flag == Constant.GET_BROWSE_PLANS) {
                onBrowsePlansSuccess(RechargeBrowsePlansActivity.this, response);
            }
        }

        @Override
        public void onApiFailure(int flag, int responseCode, String message) {

        }
    };
    /**
     * Closes the screen once the user confirms the dialog shown for a server status other than
     * success.
     */
    public DialogInterface.OnClickListener finishDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int btnId) {
            if (btnId == DialogInterface.BUTTON_POSITIVE) {
                finish();
            }
        }
    };
    public static void onBrowsePlansSuccess(RechargeBrowsePlansActivity activity, String response) {
        activity.getBrosePlanResponseHandle(response);
    }

    /**
     * The response is a JSON object whose "Browse_Recharge_Plan_V2Result" field is a string
     * holding a JSON array. Gson maps the array's first element to BrowsePlansResp, and only the
     * first entry of its listRespData is read. Parse errors are caught and shown as an error
     * dialog.
     */
    private void getBrosePlanResponseHandle(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            String strData = jsonObject.getString("Browse_Recharge_Plan_V2Result");
            Debug.e("onSuccess browse Recharge plans resp:", "-" + strData.toString());
            JSONArray jsonArrayMain = new JSONArray(strData);

            BrowsePlansResp resp = new Gson().fromJson(jsonArrayMain.get(0).toString(), BrowsePlansResp.class);
            // Success is decided by a case-insensitive match against Constant.SUCCESS; otherwise
            // the server's StatusMsg is shown with the dialog that finishes the screen.
            if (resp != null && resp.Status.equalsIgnoreCase(Constant.SUCCESS)) {
                if (resp.listRespData.size() > 0) {
                    // The tab strip is made visible only once plan data has arrived.
                    tabLayout.setVisibility(View.VISIBLE);

                    // Each category with at least one plan gets its own tab, in this fixed order:
                    // full talktime, top-up, 2G, 3G/4G, SMS, roaming, combo, FRC. For example, a
                    // response holding only top-up and combo plans yields two tabs, top-up then
                    // combo.
                    if (resp.listRespData.get(0).listFullTTInfo.size() > 0) {
                        viewPagerAdapter.addFragment(new RBPFullTalktimeFragment().newInstance(resp.listRespData.get(0).listFullTTInfo), getString(R.string.tabbar_full_talk_time));
                    }
                    if (resp.listRespData.get(0).listTopUpInfo.size() > 0) {
                        viewPagerAdapter.addFragment(new RBPTopFragment().newInstance(resp.listRespData.get(0).listTopUpInfo), getString(R.string.tabbar_topup_recharge));
                    }
                    if (resp.listRespData.get(0).list2GInfo.size() > 0) {
                        viewPagerAdapter.addFragment(new RBP2GFragment().newInstance(resp.listRespData.get(0).list2GInfo), getString(R.string.tabbar_2g));
                    }
                    if (resp.listRespData.get(0).list3G4GInfo.size() > 0) {
                        viewPagerAdapter.addFragment(new RBP3G4GFragment().newInstance(resp.listRespData.get(0).list3G4GInfo), getString(R.string.tabbar_3g4g));
                    }
                    if (resp.listRespData.get(0).listSMSInfo.size() > 0) {
                        viewPagerAdapter.addFragment(new RBPOtherSMSFragment().newInstance(resp.listRespData.get(0).listSMSInfo), getString(R.string.tabbar_sms));
                    }
                    if (resp.listRespData.get(0).listRoamingInfo.size() > 0) {
                        viewPagerAdapter.addFragment(new RBPRoamingFragment().newInstance(resp.listRespData.get(0).listRoamingInfo), getString(R.string.tabbar_national_roaming));
                    }
                    if (resp.listRespData.get(0).listComboInfo.size() > 0) {
                        viewPagerAdapter.addFragment(new RBPComboFragment().newInstance(resp.listRespData.get(0).listComboInfo), getString(R.string.tabbar_combo));
                    }
                    if (resp.listRespData.get(0).listFRCInfo.size() > 0) {
                        viewPagerAdapter.addFragment(new RBPOtherFRCFragment().newInstance(resp.listRespData.get(0).listFRCInfo), getString(R.string.tabbar_frc));
                    }
                    // The adapter is attached only after every tab is added, so the pager and tab
                    // strip see the final page count. If all categories are empty, it is attached
                    // with zero pages.
                    viewPager.setAdapter(viewPagerAdapter);

                }
            } else {
                alertMessages.showCustomSuccessMessage("" + resp.StatusMsg, finishDialogListener);
            }


        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Built from the intent extras before initView runs, so for type 1 the title still shows
        // the passed circle even though initView later blanks circleName.
        toolbar.setTitle(operatorName + " - " + circleName + " Plans");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }

            viewPager = (ViewPager) findViewById(R.id.viewpager);
            tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);

            viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
            if (planType == 0) {
                // The last argument mirrors planType as a string: "0" here and "1" in the DTH
                // branch.
                apiManager.getBrowsePlans(Constant.GET_BROWSE_PLANS, operatorName, circleName, mobileNo, "", "0");
            } else if (planType == 1) {
                // The circle is cleared before it is passed to the DTH fragment together with the
                // operator and number.
                circleName = "";
                viewPagerAdapter.addFragment(new RBPDTHFragment().newInstance(operatorName, circleName, mobileNo, "", "1"), getString(R.string.tabbar_dth_plan));
                viewPager.setAdapter(viewPagerAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_browse_plans);
        alertMessages = new AlertMessages(this);
        try {

            // Extras are read before the toolbar and view setup, which both use them; "type"
            // defaults to 0 when it is absent.
            planType = getIntent().getIntExtra("type", 0);
            operatorName = getIntent().getStringExtra("operatorName");
            circleName = getIntent().getStringExtra("circleName");
            mobileNo = getIntent().getStringExtra("mobileNo");
            Debug.e("call", "RechargeBrowsePlansActivity type:" + planType + " operatorName:" + operatorName + " circleName:" + circleName + " mobileNo:" + mobileNo);

            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Holds fragments and titles in parallel lists, added in the same call so the indices match.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so pages are destroyed and rebuilt from the current list.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
