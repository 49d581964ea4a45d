/*
 * Shows the beneficiary-details step as two tabbed pages (with and without IFSC) in a ViewPager,
 * then submits the collected YBRegistrationInfo to the server. onCreateView binds views, reads the
 * isFromDashboard argument, takes the hosting activity's YBRegistrationInfo and builds the pager.
 * The register button validates whichever tab is showing and calls either the add-beneficiary or
 * the register-customer API depending on that flag. Both responses come back through onApiListener
 * and are parsed into registerCustResp; a RESP_CODE of 200 opens a dialog that starts
 * OTPVerifyActivity with request code 1, and a RESULT_OK return from it finishes the host activity
 * with RESULT_OK.
 */
package com.obvoria.yesbank;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.YBRegisterCustResp;
import com.obvoria.model.YBRegistrationInfo;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeneDetailsFragment extends Fragment {

    /**
     * Filled from the "isFromDashboard" argument in onCreateView; it decides which activity class
     * getActivity() is cast to and which API the register button calls.
     */
    public boolean fromDashboard = false;
    public View rootView;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    public ViewPagerAdapter pagerAdapter;
    public AlertMessages alertMessages;
    @BindView(R.id.tvRegister)
    TextView tvRegister;
    /**
     * Taken from the hosting activity rather than created here, so its fields are whatever that
     * activity holds; they become the request parameters in OnClickRegistration.
     */
    public YBRegistrationInfo registrationInfo;
    public APIManager apiManager;
    /**
     * Holds the last successful parsed response; the OK handler in showCustomMessage reads
     * Response.get(0).ybRegisterCustInfo from it, so it must be set before that dialog is shown.
     */
    public YBRegisterCustResp registerCustResp;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final Activity activity = getActivity();
        switch (resultCode) {
            case Activity.RESULT_OK:
                // Request code 1 is the one showCustomMessage uses to start OTPVerifyActivity;
                // only a RESULT_OK return from it closes the host activity, and every other result
                // or code is ignored.
                if (requestCode == 1) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
                break;
        }

    }

    /**
     * Routes successful responses by the request id given when the call was made; other ids,
     * failures and finish callbacks produce no feedback.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestId, int responseCode, String response) {
            if (requestId == Constant.GET_YB_REGISTER_CUSTOMER) {
                getYBRegisterCustomerResponseHandle(response);
            } else if (requestId == Constant.GET_YB_ADD_BENE_DETAILS) {
                getYBAddBeneDetailsResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int requestId, int responseCode, String response) {

        }

        @Override
        public void onApiFinish(int requestId, int responseCode, String response) {

        }
    };

    /**
     * Parses the body twice: first as raw JSON to read each entry's ResponseCode, then, on a code
     * matching Constant.RESPONSE_CODE, the whole body again with Gson into registerCustResp. For
     * example, a matching code with RESP_CODE 200 opens the OTP dialog, while RESP_CODE 400 only
     * shows RESP_MSG. Any parse error, including a missing Response array, ends in an error alert
     * carrying the exception message.
     */
    private void getYBAddBeneDetailsResponseHandle(String response) {
        try {
            Debug.e("onSuccess YB add bene details resp:", "-" + response.toString());

            JSONObject jsonObject0 = new JSONObject(response);
            JSONArray jsonArray = jsonObject0.getJSONArray("Response");

            if (jsonArray != null && jsonArray.length() > 0) {
                // The success branch reads entry 0 of the Gson result whatever i is, while a
                // non-matching entry shows its own ResponseMessage.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject resp = jsonArray.getJSONObject(i);
                    String respCode = resp.getString("ResponseCode");

                    if (respCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                        //Success
                        Gson gson = new Gson();

                        registerCustResp = gson.fromJson(response, YBRegisterCustResp.class);

                        // Code 200 goes to the local dialog whose OK button continues to OTP
                        // verification; any other code shows RESP_MSG in a plain alert with no
                        // next step.
                        if (registerCustResp != null && registerCustResp.Response.get(0).ybRegisterCustInfo != null) {
                            if (registerCustResp.Response.get(0).ybRegisterCustInfo.RESP_CODE == 200) {
                                showCustomMessage(registerCustResp.Response.get(0).ybRegisterCustInfo.RESP_MSG);
                            } else {
                                alertMessages.showCustomMessage("" + registerCustResp.Response.get(0).ybRegisterCustInfo.RESP_MSG);
                            }
                        }
                    } else {
                        String responseMessages = resp.getString("ResponseMessage");
                        alertMessages.showCustomMessage("" + responseMessages);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }

    }

    /**
     * Same steps as the add-beneficiary handler, for the register-customer request; both store
     * into registerCustResp and lead to the same OTP dialog.
     */
    private void getYBRegisterCustomerResponseHandle(String response) {
        try {
            Debug.e("onSuccess YB Register Customer resp:", "-" + response.toString());

            JSONObject jsonObject0 = new JSONObject(response);
            JSONArray jsonArray = jsonObject0.getJSONArray("Response");

            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject resp = jsonArray.getJSONObject(i);
                    String respCode = resp.getString("ResponseCode");

                    if (respCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                        //Success
                        Gson gson = new Gson();
                        registerCustResp = gson.fromJson(response, YBRegisterCustResp.class);

                        if (registerCustResp != null && registerCustResp.Response.get(0).ybRegisterCustInfo != null) {
                            if (registerCustResp.Response.get(0).ybRegisterCustInfo.RESP_CODE == 200) {
                                showCustomMessage(registerCustResp.Response.get(0).ybRegisterCustInfo.RESP_MSG);
                            } else {
                                alertMessages.showCustomMessage("" + registerCustResp.Response.get(0).ybRegisterCustInfo.RESP_MSG);
                            }
                        }
                    } else {
                        String responseMessages = resp.getString("ResponseMessage");
                        alertMessages.showCustomMessage("" + responseMessages);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }

    }

    /**
     * Must run after ButterKnife.bind, because tabLayout and viewPager are null until binding.
     */
    private void initView(View view) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(getActivity());
            }
            // Linking before the adapter exists still works, since the TabLayout picks up the
            // adapter when setAdapter is called below and builds one tab per page title.
            tabLayout.setupWithViewPager(viewPager);

            pagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
            // The order of addFragment calls sets page order: position 0 is the with-IFSC page,
            // position 1 the without-IFSC page.
            pagerAdapter.addFragment(new WithIFSCFragment(), getString(R.string.yb_tabbar_with_ifsc));
            pagerAdapter.addFragment(new WithoutIFSCFragment(), getString(R.string.yb_tabbar_without_ifsc));

            viewPager.setAdapter(pagerAdapter);
            // With only two pages, a limit of 2 keeps both alive, so the page not shown keeps its
            // entered values when the user switches tabs.
            viewPager.setOffscreenPageLimit(2);


        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    public BeneDetailsFragment() {
    }

    /**
     * The flag goes into the arguments Bundle so it survives the system recreating the fragment;
     * onCreateView reads it back under the same key.
     */
    public static BeneDetailsFragment newInstance(boolean isFromDashboard) {
        BeneDetailsFragment fragment = new BeneDetailsFragment();
        Bundle b = new Bundle();
        b.putBoolean("isFromDashboard", isFromDashboard);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_yb_bene_details, container, false);
        // Created before the try so the catch below can still show an alert.
        alertMessages = new AlertMessages(getActivity());
        try {
            ButterKnife.bind(this, rootView);
            // getArguments() is null when the fragment is made through the empty constructor
            // instead of newInstance; the exception then lands in the catch and the pager is never
            // built.
            fromDashboard = getArguments().getBoolean("isFromDashboard");
            apiManager = new APIManager(getActivity());
            apiManager.setListner(onApiListener);

            // True expects the host to be YBAddNewBeneficiary, false expects
            // YBRegistrationActivity; any other host throws ClassCastException, caught below.
            registrationInfo = fromDashboard ? ((YBAddNewBeneficiary) getActivity()).getYBRegistrationInfo() : ((YBRegistrationActivity) getActivity()).getYBRegistrationInfo();

            initView(rootView);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
        return rootView;
    }

    @OnClick(R.id.tvRegister)
    public void OnClickRegistration() {
        try {
            // instantiateItem returns the fragment the FragmentManager has attached for this page,
            // which may be a recreated instance rather than the one added in initView.
            Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            // Only the page currently shown is validated; if it is neither known type, isValid
            // stays false and nothing is sent.
            boolean isValid = false;
            if (fragment instanceof WithIFSCFragment) {
                isValid = ((WithIFSCFragment) fragment).checkValidationOfWithIFSCFragment();
            } else if (fragment instanceof WithoutIFSCFragment) {
                isValid = ((WithoutIFSCFragment) fragment).checkValidationOfWithoutIFSCFragment();
            }

            if (isValid) {
                Debug.e("call", "API with Registration Info");
                Debug.e("call", "Title:" + registrationInfo.Title);
                Debug.e("call", "FName:" + registrationInfo.FName);
                Debug.e("call", "PinCode:" + registrationInfo.PinCode);
                Debug.e("call", "UMobileNo:" + registrationInfo.UMobileNo);
                Debug.e("call", "UState:" + registrationInfo.UState);
                Debug.e("call", "UCity:" + registrationInfo.UCity);
                Debug.e("call", "BeneName:" + registrationInfo.BeneName);
                Debug.e("call", "BeneMobileNo:" + registrationInfo.BeneMobileNo);
                Debug.e("call", "accNo:" + registrationInfo.AccNo);
                Debug.e("call", "IFSCCode:" + registrationInfo.IFSCCode);

                // The dashboard path sends only the user's mobile number, city and the beneficiary
                // and account fields; the registration path also sends title, first name, pin code
                // and state. In each case the host is asked to move its own pager (to 2 or 3)
                // before the request starts.
                if (fromDashboard) {
                    ((YBAddNewBeneficiary) getActivity()).setCurrentItemViewPager(2);
                    apiManager.getYBAddBeneficiaryDetails(
                            Constant.GET_YB_ADD_BENE_DETAILS,
                            Constant.YB_TOKEN,
                            registrationInfo.UMobileNo,
                            registrationInfo.UCity,
                            registrationInfo.BeneName,
                            registrationInfo.BeneMobileNo,
                            registrationInfo.AccNo,
                            registrationInfo.IFSCCode
                    );
                } else {
                    ((YBRegistrationActivity) getActivity()).setCurrentItemViewPager(3);
                    apiManager.getYBRegisterCustomer(
                            Constant.GET_YB_REGISTER_CUSTOMER,
                            Constant.YB_TOKEN,
                            registrationInfo.Title,
                            registrationInfo.FName,
                            registrationInfo.PinCode,
                            registrationInfo.UMobileNo,
                            registrationInfo.UState,
                            registrationInfo.UCity,
                            registrationInfo.BeneName,
                            registrationInfo.BeneMobileNo,
                            registrationInfo.AccNo,
                            registrationInfo.IFSCCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }


    public YBRegistrationInfo getRegistrationInfo() {
        return registrationInfo;
    }

    /**
     * Holds pages in the order added; FragmentPagerAdapter calls getItem only when no fragment is
     * already attached for a position, so these list instances are used only the first time.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fragmentManager) {

            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Both lists grow together so one position indexes the same page in each; pages must be
         * added before setAdapter so getCount is right.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }


    /**
     * Not cancelable, so the only way on is OK, which starts OTPVerifyActivity with request code 1
     * (handled in onActivityResult), passing the user's mobile number and the parsed
     * ybRegisterCustInfo, then closes the dialog.
     */
    private void showCustomMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Message");
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(getActivity(), OTPVerifyActivity.class);
                        intent.putExtra("isFromRegi", true);
                        intent.putExtra("mobileNo", registrationInfo.UMobileNo);
                        intent.putExtra("ybRegisterCustInfo", registerCustResp.Response.get(0).ybRegisterCustInfo);
                        startActivityForResult(intent, 1);
                        dialogInterface.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }
}
