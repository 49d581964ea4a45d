/*
 * Builds the agent dashboard: a grid of service tiles, a balance strip, a banner carousel, a
 * greeting and a distance line. onCreateView binds the views and creates one APIManager whose
 * replies all arrive at onApiListener. It then calls initView, which requests the agent's enabled
 * services and the banners. onApiSuccess routes each reply by apiId to a handler; the services
 * handler switches on one boolean per service. OnClickRecharge checks that boolean before acting
 * on every service tile. A tile either opens a screen directly or sends a token request, whose
 * handler stores the token in Constant or PreferenceManager and then opens a screen, sometimes
 * after one or two chained requests. State carried between these steps lives in the flags,
 * dmtYBMobileNo, bannerImages and Constant statics.
 */
package com.obvoria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jaiselrahman.filepicker.model.MediaFile;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obvoria.R;
import com.obvoria.aadharpay.AadharPayDashboardActivity;
import com.obvoria.aadharpay.AadharPayEKYCActivity;
import com.obvoria.activity.BBPSCategoryListActivity;
import com.obvoria.activity.BusBookingActivity;
import com.obvoria.activity.CommonWebViewServiceActivity;
import com.obvoria.activity.FlightBookingActivity;
import com.obvoria.activity.HotelBookingActivity;
import com.obvoria.activity.KYCUpdateWebViewActivity;
import com.obvoria.activity.MainActivity;
import com.obvoria.activity.RechargeActivity;
import com.obvoria.aeps.AEPSDashboardActivity;
import com.obvoria.aepsfingpay.AEPSEldeVexDashboardActivity;
import com.obvoria.aepsfingpay.AEPSEldeVexEKYCActivity;
import com.obvoria.aepsfingpay.gson.resp.AEPSEKYCStatusResp;
import com.obvoria.aepsfingpay.gson.resp.AEPSTokenResp;
import com.obvoria.apicall.APIManager;
import com.obvoria.cmsuber.CMSUberSelectActivity;
import com.obvoria.cmsuber.resp.CMSUberTokenResp;
import com.obvoria.dmtnsdl.AgentRegistrationDMTNSDLActivity;
import com.obvoria.dmtnsdl.LoginDMTNSDLActivity;
import com.obvoria.dmtnsdl.resp.DMTNSDLAgentStatusResp;
import com.obvoria.dmtnsdl.resp.DMTNSDLTokenResp;
import com.obvoria.baltransfer.BalTransferDashboardActivity;
import com.obvoria.dmt.DashboardDMTActivity;
import com.obvoria.dmt.OTPVerifyDMTActivity;
import com.obvoria.dmt.gson.resp.DMTLoginResp;
import com.obvoria.dmtsor.LoginDMTYBSORActivity;
import com.obvoria.gson.resp.YBLoginResp;
import com.obvoria.gson.resp.YBResponseMsg;
import com.obvoria.gson.resp.YBTokenResp;
import com.obvoria.yesbank.YBDashboardActivity;
import com.obvoria.yesbank.YBRegistrationActivity;
import com.obvoria.dmtyb.DashboardDMTYBActivity;
import com.obvoria.dmtyb.RegistrationDMTYBActivity;
import com.obvoria.dmtyb.gson.resp.DMTYBLoginResp;
import com.obvoria.dmtsor.gson.resp.DMTYBSORTokenResp;
import com.obvoria.gson.resp.AgentServiceResp;
import com.obvoria.gson.resp.BBPSTokenResp;
import com.obvoria.gson.resp.NotificationInfo;
import com.obvoria.matm.MATMDashboardActivity;
import com.obvoria.matm.gson.resp.MATMTokenResp;
import com.obvoria.matmfingpay.MATMICICIDashActivity;
import com.obvoria.matmfingpay.resp.MATMICICITokenResp;
import com.obvoria.matmyb.MATMDashActivity;
import com.obvoria.matmyb.resp.MATMYBTokenResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.PreferenceManager;
import com.obvoria.utils.Utils;
import com.squareup.picasso.Picasso;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Expects MainActivity as its host: the add-limit and refresh handlers cast getActivity() to it
 * and call its methods.
 */
public class DashBoardAgentFragmentNew extends Fragment {

    public View rootView;
    /**
     * Created in onCreateView before the try block, so the catch there can report a failure thrown
     * during binding. Every later handler's catch also relies on it.
     */
    public AlertMessages alertMessages;
    /**
     * The single client for every request this screen sends. All replies come back through
     * onApiListener, so the apiId passed with each call is the only thing that tells them apart.
     */
    public APIManager apiManager;

    private File PROFILE_FILE;

    /**
     * Holds the balance text written by setBalanceDashBoard.
     */
    @BindView(R.id.tvAddLimitAmt)
    AppCompatTextView tvAddLimitAmt;

    @BindView(R.id.tvLastSyncTimeShow)
    AppCompatTextView tvLastSyncTimeShow;

    @BindView(R.id.tvAgentName)
    AppCompatTextView tvAgentName;

    /**
     * Shows the first file picked, set in onActivityResult for request code 22222.
     */
    @BindView(R.id.ivProfilePic)
    RoundedImageView ivProfilePic;

    /**
     * Filled once in onCreateView from Utils.getMessageBasedOnTime.
     */
    @BindView(R.id.tvMsgBasedOnTime)
    AppCompatTextView tvMsgBasedOnTime;

    /**
     * Written only by setLocationDistance.
     */
    @BindView(R.id.tvDashDistance)
    AppCompatTextView tvDashDistance;

    @BindView(R.id.tvDashUpdateKYC)
    AppCompatTextView tvDashUpdateKYC;

    @BindView(R.id.llAadharPay)
    LinearLayout llAadharPay;

    /**
     * Its tap goes straight to MainActivity.startMakePaymentActivity, with no service flag
     * checked.
     */
    @BindView(R.id.llAddLimitContainer)
    LinearLayout llAddLimitContainer;

    /**
     * Its tap asks MainActivity to fetch the available balance again.
     */
    @BindView(R.id.llRefreshLimitContainer)
    LinearLayout llRefreshLimitContainer;

    @BindView(R.id.llDashSpecialRecharge)
    LinearLayout llDashSpecialRecharge;

    @BindView(R.id.llDashRecharge)
    LinearLayout llDashRecharge;

    @BindView(R.id.llEPanCard)
    LinearLayout llEPanCard;

    @BindView(R.id.llDashHotelBooking)
    LinearLayout llDashHotelBooking;

    @BindView(R.id.llDashBusBooking)
    LinearLayout llDashBusBooking;

    @BindView(R.id.llDashBBPS)
    LinearLayout llDashBBPS;

    @BindView(R.id.llDashDMTYesBank)
    LinearLayout llDashDMTYesBank;

    @BindView(R.id.llDashAEPSYesBank)
    LinearLayout llDashAEPSYesBank;

    @BindView(R.id.llDashMATM)
    LinearLayout llDashMATM;

    @BindView(R.id.llDashAEPSICICI)
    LinearLayout llDashAEPSICICI;

    @BindView(R.id.llDashBBPSWebView)
    LinearLayout llDashBBPSWebView;

    @BindView(R.id.llDashBillPay)
    LinearLayout llDashBillPay;

    @BindView(R.id.llDashBalTransfer)
    LinearLayout llDashBalTransfer;

    @BindView(R.id.llDashYBMATM)
    LinearLayout llDashYBMATM;

    @BindView(R.id.llDashIRCTC)
    LinearLayout llDashIRCTC;

    @BindView(R.id.llDashCreditCardBill)
    LinearLayout llDashCreditCardBill;

    @BindView(R.id.llDashEldeVexMATM)
    LinearLayout llDashEldeVexMATM;

    @BindView(R.id.llDashDataCard)
    LinearLayout llDashDataCard;

    @BindView(R.id.llDashDTH)
    LinearLayout llDashDTH;

    @BindView(R.id.llDashFlightBooking)
    LinearLayout llDashFlightBooking;

    @BindView(R.id.llDashCMSUber)
    LinearLayout llDashCMSUber;

    @BindView(R.id.relProfileContainer)
    RelativeLayout relProfileContainer;

    @BindView(R.id.llDashYBSORDMT)
    LinearLayout llDashYBSORDMT;

    @BindView(R.id.llDashNSDLKioskBanking)
    LinearLayout llDashNSDLKioskBanking;

    @BindView(R.id.llDashAirtelCMS)
    LinearLayout llDashAirtelCMS;

    // Carousel View
    @BindView(R.id.carouselView)
    CarouselView carouselView;

    /**
     * Shown only after the notification reply holds at least one banner.
     */
    @BindView(R.id.cardViewBannerContainer)
    CardView cardViewBannerContainer;

    /**
     * Banner image URLs in reply order. The carousel's ViewListener loads page n from index n, so
     * the page count set on the carousel must not exceed this list's size.
     */
    public ArrayList<String> bannerImages = new ArrayList<>();
    /**
     * One flag per service, all false until the agent-services reply names the matching
     * MerchantID. OnClickRecharge checks them, so a tap on a service tile before that reply does
     * nothing; the llDashIRCTC tile shows a message instead. rechargeEnabled covers four tiles and
     * bbpsEnabled two.
     */
    public boolean rechargeEnabled = false,
            bbpsEnabled = false,
            billPayEnabled = false,
            busBookingEnabled = false,
            hotelBookingEnabled = false,
            dmtYesBankEnabled = false,
            aepsIciciEnabled = false,
            aepsYesBankEnabled = false,
            matmEnabled = false,
            balanceTransferEnabled = false,
            flightBookingEnabled = false,
            ybMatmEnabled = false,
            irctcEnabled = false,
            creditCardBillEnabled = false,
            eldeVexMatmEnabled = false,
            cmsUberEnabled = false,
            aadharPayEnabled = false,
            reservedServiceFlag = false,
            spareServiceFlag = false,
            ePanCardEnabled = false,
            extraServiceFlag = false,
            ybSorDmtEnabled = false,
            nsdlDmtEnabled = false,
            airtelCmsEnabled = false;

    /**
     * Empty public constructor, as the fragment framework needs one to recreate the fragment by
     * reflection.
     */
    public DashBoardAgentFragmentNew() {
    }

    /**
     * The listener set on apiManager in onCreateView. It receives every reply for this fragment,
     * and only onApiSuccess does anything.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int apiId, int statusCode, String response) {

            // Routes by apiId to one handler per request type; an apiId not listed is dropped. The
            // first fourteen go through static dispatch methods that take the fragment, and the
            // last four call the private handler directly. Each handler parses the raw response
            // string itself.
            if (apiId == Constant.GET_BBPS_TOKEN)
                dispatchBBPSTokenResponse(DashBoardAgentFragmentNew.this, response);
            else if (apiId == Constant.GET_AEPS_TOKEN)
                dispatchAEPSTokenResponse(DashBoardAgentFragmentNew.this, response);
            else if (apiId == Constant.GET_AEPS_ELDEVEX_TOKEN)
                dispatchAEPSEldeVexTokenResponse(DashBoardAgentFragmentNew.this, response);
            else if (apiId == Constant.GET_MATM_TOKEN)
                dispatchMATMTokenResponse(DashBoardAgentFragmentNew.this, response);
            else if (apiId == Constant.GET_AGENT_SERVICES)
                dispatchAgentServicesResponse(DashBoardAgentFragmentNew.this, response);
            else if (apiId == Constant.GET_NOTIFICATION)
                dispatchNotificationResponse(DashBoardAgentFragmentNew.this, response);
            else if (apiId == Constant.GET_MATM_YB_TOKEN)
                dispatchMATMYBTokenResponse(DashBoardAgentFragmentNew.this, response);
            else if (apiId == Constant.GET_AEPS_ELDEVEX_EKYC_STATUS)
                dispatchAEPSEldeVexEKYCStatusResponse(DashBoardAgentFragmentNew.this, response);
            else if (apiId == Constant.GET_AEPS_ELDEVEX_AGENT_AUTO_ON_BOARDING)
                dispatchAEPSEldeVexAgentAutoOnBoardingResponse(DashBoardAgentFragmentNew.this, response);
            else if (apiId == Constant.GET_MATM_ICICI_TOKEN)
                dispatchMATMICICITokenResponse(DashBoardAgentFragmentNew.this, response);
            else if (apiId == Constant.GET_DMT_YB_SOR_TOKEN)
                dispatchDMTYBSORTokenResponse(DashBoardAgentFragmentNew.this, response);
            else if (apiId == Constant.GET_DMT_NSDL_TOKEN)
                dispatchDMTNSDLTokenResponse(DashBoardAgentFragmentNew.this, response);
            else if (apiId == Constant.GET_DMT_NSDL_AGENT_REGISTRATION_STATUS)
                dispatchDMTNSDLAgentRegistrationStatusResponse(DashBoardAgentFragmentNew.this, response);
            else if (apiId == Constant.GET_CMS_UBER_TOKEN)
                dispatchCMSUberTokenResponse(DashBoardAgentFragmentNew.this, response);
            else if (apiId == Constant.GET_DMT_YB_LOGIN)
                getDMTYBLoginResponseHandle(response);
            else if (apiId == Constant.GET_DMT_LOGIN)
                getDMTLoginResponseHandle(response);
            else if (apiId == Constant.GET_YB_TOKEN)
                getYBTokenResponseHandle(response);
            else if (apiId == Constant.GET_YB_LOGIN)
                getYBLoginResponseHandle(response);
        }

        // This fragment takes no action on a failed request. A tile whose token request fails
        // therefore opens nothing from here.
        @Override
        public void onApiFailure(int apiId, int statusCode, String response) {
        }

        @Override
        public void onApiFinish(int apiId, int statusCode, String response) {
        }

    };

    /**
     * Third step of the onboarding chain, reached only when the EKYC status reply said onboarding
     * was not done. A success code opens the EKYC screen of the pair chosen by
     * isAEPSICICIEldeVexModule; any other code shows the server message. An empty or missing
     * Response list ends with nothing shown.
     */
    private void GetAEPSEldeVexAgentAutoOnBoardingResponseHandle(String response) {
        try {
            Debug.e("onSuccess Eldevex AutoOnBoarding resp:", "-" + response);

            AEPSEKYCStatusResp response_ept = new Gson().fromJson(response.toString(), AEPSEKYCStatusResp.class);
            // Only the first Response element is read. A null getResponseCode inside it throws,
            // and the catch reports the exception.
            if (response_ept.getResponse() != null && response_ept.getResponse().size() > 0) {
                if (response_ept.getResponse().get(0).getResponseCode().equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    startActivity(new Intent(getActivity(), Constant.isAEPSICICIEldeVexModule ? AEPSEldeVexEKYCActivity.class : AadharPayEKYCActivity.class));
                } else {
                    alertMessages.showCustomMessage(response_ept.getResponse().get(0).getResponseMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The "" + prefix keeps the dialog text non-null even when the exception has no
            // message; that text is then "null".
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Second step after the token. It chooses between starting auto-onboarding, opening the EKYC
     * screen and opening the dashboard, for whichever pair the static flag selects.
     */
    private void GetAEPSEldeVexEKYCStatusResponseHandle(String response) {
        try {
            // Constant.isAEPSICICIEldeVexModule is a process-wide static set by the tile click. It
            // is read here two calls later, so another tap in between changes which pair of
            // screens opens.
            Debug.e("onSuccess Eldevex/AadharPay", "isAEPSICICIEldeVexModule==>" + Constant.isAEPSICICIEldeVexModule);
            Debug.e("onSuccess  Eldevex/AadharPay EKYC Status resp:", "-" + response);

            AEPSEKYCStatusResp response_ept = new Gson().fromJson(response.toString(), AEPSEKYCStatusResp.class);
            if (response_ept.getResponse() != null && response_ept.getResponse().size() > 0) {
                if (response_ept.getResponse().get(0).getResponseCode().equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    // Not onboarded yet: auto-onboarding is sent, and its reply reaches
                    // GetAEPSEldeVexAgentAutoOnBoardingResponseHandle. No screen opens at this
                    // step.
                    if (!response_ept.getResponse().get(0).getIsOnboardingDone()) {//first time auto onboarding process
                        apiManager.getAEPSEldeVexAgentAutoOnBoarding(Constant.GET_AEPS_ELDEVEX_AGENT_AUTO_ON_BOARDING);
                    } else {//already auto onboarded then check ekyc status
                        // Inside this branch getIsOnboardingDone is already true, so the choice
                        // rests on getIsEkycDone alone: true opens the dashboard of the pair,
                        // false its EKYC screen. For example, after a tap on llAadharPay (flag
                        // false) with EKYC not done, AadharPayEKYCActivity opens.
                        startActivity(response_ept.getResponse().get(0).getIsOnboardingDone() && response_ept.getResponse().get(0).getIsEkycDone() ?
                                new Intent(getActivity(), Constant.isAEPSICICIEldeVexModule ? AEPSEldeVexDashboardActivity.class : AadharPayDashboardActivity.class) :
                                new Intent(getActivity(), Constant.isAEPSICICIEldeVexModule ? AEPSEldeVexEKYCActivity.class : AadharPayEKYCActivity.class));
                    }
                } else {
                    // A non-success code shows the server's message and opens nothing.
                    alertMessages.showCustomMessage(response_ept.getResponse().get(0).getResponseMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }

    }

    /**
     * The static forwarders take the fragment as an argument so onApiSuccess can pass
     * DashBoardAgentFragmentNew.this. Each one only calls its matching private handler.
     */
    public static void dispatchBBPSTokenResponse(DashBoardAgentFragmentNew fragment, String response) {
        fragment.getBBPSTokenResponseHandle(response);
    }

    public static void dispatchAEPSTokenResponse(DashBoardAgentFragmentNew fragment, String response) {
        fragment.getAEPSTokenResponseHandle(response);
    }

    public static void dispatchDMTYBSORTokenResponse(DashBoardAgentFragmentNew fragment, String response) {
        fragment.getDMTYBSORTokenResponseHandle(response);
    }

    public static void dispatchDMTNSDLTokenResponse(DashBoardAgentFragmentNew fragment, String response) {
        fragment.getDMTNSDLTokenResponseHandle(response);
    }

    public static void dispatchDMTNSDLAgentRegistrationStatusResponse(DashBoardAgentFragmentNew fragment, String response) {
        fragment.getDMTNSDLAgentRegistrationStatusResponseHandle(response);
    }

    public static void dispatchCMSUberTokenResponse(DashBoardAgentFragmentNew fragment, String response) {
        fragment.getCMSUberTokenResponseHandle(response);
    }

    public static void dispatchAEPSEldeVexTokenResponse(DashBoardAgentFragmentNew fragment, String response) {
        fragment.getAEPSEldeVexTokenResponseHandle(response);
    }

    /**
     * First step of the chain shared by the llDashAEPSICICI and llAadharPay tiles. Both send
     * GET_AEPS_ELDEVEX_TOKEN and differ only in the value they set on
     * Constant.isAEPSICICIEldeVexModule beforehand.
     */
    private void getAEPSEldeVexTokenResponseHandle(String response) {
        try {
            Debug.e("onSuccess AEPS Eldevex Token resp:", "-" + response);

            AEPSTokenResp aepsTokenResp = new Gson().fromJson(response, AEPSTokenResp.class);
            // The success check reads Response.get(0), so a reply with an empty Response list
            // throws here and is reported through the catch.
            if (aepsTokenResp != null && aepsTokenResp.Response.get(0).ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                // The token is stored before the next request is sent, and that request is given
                // only its apiId.
                Constant.AEPS_ELDEVEX_TOKEN = aepsTokenResp.Response.get(0).ResponseMessage;
                // This chains a second request instead of opening a screen. Its reply comes back
                // through onApiSuccess as GET_AEPS_ELDEVEX_EKYC_STATUS.
                apiManager.getAEPSEldeVexEKYCStatus(Constant.GET_AEPS_ELDEVEX_EKYC_STATUS);
            } else {
                alertMessages.showCustomMessage("" + aepsTokenResp.Response.get(0).ResponseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * A single-step token flow. On success the token goes to Constant.AEPS_TOKEN before
     * AEPSDashboardActivity starts; otherwise the first element's message is shown.
     */
    private void getAEPSTokenResponseHandle(String response) {
        try {
            Debug.e("onSuccess AEPS Token resp:", "-" + response);

            AEPSTokenResp aepsTokenResp = new Gson().fromJson(response, AEPSTokenResp.class);
            if (aepsTokenResp != null && aepsTokenResp.Response.get(0).ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                Constant.AEPS_TOKEN = aepsTokenResp.Response.get(0).ResponseMessage;
                startActivity((new Intent(getActivity(), AEPSDashboardActivity.class)));
            } else {
                alertMessages.showCustomMessage("" + aepsTokenResp.Response.get(0).ResponseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Turns the services reply into tile state. Each listMerchantInfo entry is compared
     * case-insensitively against the MerchantID constants in an else-if chain. A match makes its
     * tile or tiles fully opaque and sets the flag. Unknown IDs are skipped, and a repeated ID
     * just sets the same values again. This handler only ever sets flags to true.
     */
    private void getAgentServicesResponseHandle(String response) {
        try {
            Debug.e("getAgent Services", " resp:" + response);
            AgentServiceResp agentServiceResp = new Gson().fromJson(response, AgentServiceResp.class);
            if (agentServiceResp != null) {
                // Success here is judged by the top-level StatusCode, while the token replies read
                // Response.get(0).ResponseCode.
                if (agentServiceResp.StatusCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    if (agentServiceResp.listMerchantInfo != null && agentServiceResp.listMerchantInfo.size() > 0) {
                        for (AgentServiceResp.MerchantInfo merchantInfo : agentServiceResp.listMerchantInfo) {
                            // One MerchantID enables four tiles at once: mobile, DTH, data card
                            // and special recharge. All four are gated by rechargeEnabled.
                            if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.RECHARGE_MID)) {
                                llDashRecharge.setAlpha(1.0F);
                                llDashDTH.setAlpha(1.0F);
                                llDashDataCard.setAlpha(1.0F);
                                llDashSpecialRecharge.setAlpha(1.0F);
                                rechargeEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.HOTEL_BOOK_MID)) {
                                llDashHotelBooking.setAlpha(1.0F);
                                hotelBookingEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.BUS_BOOK_MID)) {
                                llDashBusBooking.setAlpha(1.0F);
                                busBookingEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.BBPS_MID)) {
                                // This ID enables both the native BBPS tile and its web-view tile
                                // through the one bbpsEnabled flag.
                                llDashBBPS.setAlpha(1.0F);
                                llDashBBPSWebView.setAlpha(1.0F);
                                bbpsEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.MATM_MID)) {
                                llDashMATM.setAlpha(1.0F);
                                matmEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.AEPS_ICICI_MID)) {
                                llDashAEPSICICI.setAlpha(1.0F);
                                aepsIciciEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.AEPS_YES_BANK_MID)) {
                                llDashAEPSYesBank.setAlpha(1.0F);
                                aepsYesBankEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.DMT_YES_BANK_MID)) {
                                llDashDMTYesBank.setAlpha(1.0F);
                                dmtYesBankEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.DIGITAL_TRANSFER_MID)) {
                                llDashBalTransfer.setAlpha(1.0F);
                                balanceTransferEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.MATM_YB_MID)) {
                                llDashYBMATM.setAlpha(1.0F);
                                ybMatmEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.IRCTC_MID)) {
                                llDashIRCTC.setAlpha(1.0F);
                                irctcEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.CREDIT_CARD_BILL_MID)) {
                                llDashCreditCardBill.setAlpha(1.0F);
                                creditCardBillEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.MATM_ICICI_MID)) {
                                llDashEldeVexMATM.setAlpha(1.0F);
                                eldeVexMatmEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.AADHAR_PAY_MID)) {
                                llAadharPay.setAlpha(1.0F);
                                aadharPayEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.EPAN_CARD_MID)) {
                                llEPanCard.setAlpha(1.0F);
                                ePanCardEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.CMS_UBER_MID)) {
                                llDashCMSUber.setAlpha(1.0F);
                                cmsUberEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.YB_SOR_DMT_MID)) {
                                llDashYBSORDMT.setAlpha(1.0F);
                                ybSorDmtEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.AIRTEL_CMS_MID)) {
                                llDashAirtelCMS.setAlpha(1.0F);
                                airtelCmsEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.NSDL_DMT_MID)) {
                                llDashNSDLKioskBanking.setAlpha(1.0F);
                                nsdlDmtEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.FLIGHT_BOOK_MID)) {
                                llDashFlightBooking.setAlpha(1.0F);
                                flightBookingEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.BILL_PAY_MID)) {
                                llDashBillPay.setAlpha(1.0F);
                                billPayEnabled = true;
                            }
                        }
                    }
                } else {
                    // A failed status shows StatusMessage and leaves every flag as it was.
                    alertMessages.showCustomErrorMessage(agentServiceResp.StatusMessage);
                }
            }
        } catch (Exception e) {
            // A parse failure here is only printed, with no dialog, so the tiles stay as they
            // were.
            e.printStackTrace();
        }
    }

    /**
     * On success the token is stored in Constant.BBPS_TOKEN, then BBPSCategoryListActivity starts.
     */
    private void getBBPSTokenResponseHandle(String response) {
        try {
            Debug.e("onSuccess BBPS Token resp:", "-" + response);

            BBPSTokenResp bbpsTokenResp = new Gson().fromJson(response, BBPSTokenResp.class);
            if (bbpsTokenResp != null && bbpsTokenResp.Response.get(0).ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                Constant.BBPS_TOKEN = bbpsTokenResp.Response.get(0).ResponseMessage;
                startActivity((new Intent(getActivity(), BBPSCategoryListActivity.class)));
            } else {
                alertMessages.showCustomMessage("" + bbpsTokenResp.Response.get(0).ResponseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Same single-step pattern: the token goes to Constant.CMS_UBER_TOKEN, then
     * CMSUberSelectActivity starts.
     */
    private void getCMSUberTokenResponseHandle(String response) {
        try {
            Debug.e("onSuccess CMS Uber Token resp:", "-" + response);

            CMSUberTokenResp cmsUberTokenResp = new Gson().fromJson(response, CMSUberTokenResp.class);
            if (cmsUberTokenResp != null && cmsUberTokenResp.Response.get(0).ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                Constant.CMS_UBER_TOKEN = cmsUberTokenResp.Response.get(0).ResponseMessage;
                startActivity((new Intent(getActivity(), CMSUberSelectActivity.class)));
            } else {
                alertMessages.showCustomMessage("" + cmsUberTokenResp.Response.get(0).ResponseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    // ---- DMT Yes Bank: the sender's mobile number, then the login whose reply the dmtyb screens read ----

    private String dmtYBMobileNo = "";

    /** module: 0 DMT Yes Bank, 1 eDMT, 2 Yes Bank DMT (its token first). */
    private void askDMTYBSenderMobileNo(int module) {
        // A plain EditText built in code is the whole content of the dialog.
        final android.widget.EditText etMobileNo = new android.widget.EditText(getActivity());
        etMobileNo.setId(R.id.etMobileNo);
        // TYPE_CLASS_PHONE selects a phone keypad but does not limit length; the OK handler checks
        // the length itself.
        etMobileNo.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
        new androidx.appcompat.app.AlertDialog.Builder(getActivity()).setTitle(R.string.dmt_enter_mobile_number).setView(etMobileNo)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Kept in a field because the reply handlers and onActivityResult read it
                    // later, after this dialog has closed.
                    dmtYBMobileNo = etMobileNo.getText().toString().trim();
                    // Exactly 10 characters after trim are accepted. module picks the request: 1
                    // sends the eDMT login, 2 the token first (its handler then logs in), and
                    // anything else, in practice 0, sends the DMTYB login. For example, module 2
                    // with 10 characters sends GET_YB_TOKEN; 9 characters shows the invalid-number
                    // message for any module.
                    if (dmtYBMobileNo.length() == 10 && module == 1) {
                        apiManager.getDMTLogin(Constant.GET_DMT_LOGIN, dmtYBMobileNo);
                    } else if (dmtYBMobileNo.length() == 10 && module == 2) {
                        apiManager.getYBToken(Constant.GET_YB_TOKEN);
                    } else if (dmtYBMobileNo.length() == 10) {
                        apiManager.getDMTYBLogin(Constant.GET_DMT_YB_LOGIN, dmtYBMobileNo);
                    } else {
                        alertMessages.showCustomMessage(getString(R.string.dmt_enter_valid_mobile_number));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /** A registered sender opens the dashboard with the login reply; ResponseCode "1" (not registered) opens the registration. */
    private void getDMTYBLoginResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT YB login resp:", "-" + response);
            DMTYBLoginResp loginResp = new Gson().fromJson(response, DMTYBLoginResp.class);
            // On success the whole reply, the mobile number and the sender ID go into Constant
            // statics before the dashboard starts.
            if (loginResp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                Constant.dmtybLoginResp = loginResp;
                Constant.DMT_YB_LOGIN_MOBILE_NO = dmtYBMobileNo;
                Constant.DMT_YB_SENDER_ID = loginResp.senderId;
                startActivity(new Intent(getActivity(), DashboardDMTYBActivity.class));
            } else if (loginResp.ResponseCode.equalsIgnoreCase("1")) {
                // The number entered in the dialog reaches the registration screen as the mobileNo
                // extra.
                startActivity(new Intent(getActivity(), RegistrationDMTYBActivity.class).putExtra("mobileNo", dmtYBMobileNo));
            } else {
                alertMessages.showCustomMessage("" + loginResp.ResponseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /** Yes Bank DMT: the token, then the sender's login (RESP_CODE 200 opens the dashboard, 404 the registration). */
    private void getYBTokenResponseHandle(String response) {
        try {
            Debug.e("onSuccess YB Token resp:", "-" + response);
            YBTokenResp tokenResp = new Gson().fromJson(response, YBTokenResp.class);
            // The token request's reply carries no mobile number, so the login below reads the one
            // saved by the dialog.
            if (tokenResp.Response.get(0).ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                Constant.YB_TOKEN = tokenResp.Response.get(0).ResponseMessage;
                // The login request gets both the stored token and the saved number; its reply
                // returns as GET_YB_LOGIN.
                apiManager.getYBLogin(Constant.GET_YB_LOGIN, Constant.YB_TOKEN, dmtYBMobileNo);
            } else {
                alertMessages.showCustomMessage("" + tokenResp.Response.get(0).ResponseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Unlike the other handlers, this one never compares against Constant.RESPONSE_CODE. It reads
     * the numeric RESP_CODE nested in the first element's ybResponseMsg.
     */
    private void getYBLoginResponseHandle(String response) {
        try {
            Debug.e("onSuccess YB login resp:", "-" + response);
            YBLoginResp loginResp = new Gson().fromJson(response, YBLoginResp.class);
            YBResponseMsg message = loginResp.Response.get(0).ybResponseMsg;
            if (message.RESP_CODE == 200) {
                // The number is saved in Constant only on success. The dashboard also receives the
                // reply's DATA as the ybLoginData extra.
                Constant.YB_LOGIN_MOBILE_NO = dmtYBMobileNo;
                startActivity(new Intent(getActivity(), YBDashboardActivity.class).putExtra("ybLoginData", message.DATA));
            } else if (message.RESP_CODE == 404) {
                startActivity(new Intent(getActivity(), YBRegistrationActivity.class).putExtra("mobileNo", dmtYBMobileNo));
            } else {
                alertMessages.showCustomMessage("" + message.RESP_MSG);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * eDMT: a registered sender (response_status_id 0) opens the eDMT dashboard with the login data; a sender whose OTP
     * verification is pending (state "1") or who is not registered (response_status_id 1) opens the OTP screen in its
     * login or registration mode, after which (RESULT_OK, request code 2) the sender is logged in again.
     */
    private void getDMTLoginResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT login resp:", "-" + response);
            DMTLoginResp loginResp = new Gson().fromJson(response, DMTLoginResp.class);
            // answered checks the outer code and status the inner response_status_id. Both are
            // read before any branch, so a missing dmtResponseMsg throws into the catch even when
            // answered is false.
            boolean answered = loginResp.Response.get(0).ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE);
            int status = loginResp.Response.get(0).dmtResponseMsg.response_status_id;
            // Worked cases: answered, status 0 and state "0" open the dashboard. Answered, status
            // 0 and state "1" fall through to the OTP screen in login mode. Answered with status 1
            // opens it in registration mode. Status 2, or answered false, shows the message.
            // Writing "1".equals first means a null state counts as not pending.
            if (answered && status == 0 && !"1".equals(loginResp.Response.get(0).dmtResponseMsg.dmpLoginData.state)) {
                Constant.DMT_LOGIN_MOBILE_NO = dmtYBMobileNo;
                startActivity(new Intent(getActivity(), DashboardDMTActivity.class).putExtra("dmpLoginData", loginResp.Response.get(0).dmtResponseMsg.dmpLoginData));
            } else if (answered && (status == 0 || status == 1)) {
                // The extra key, not its value, marks the mode: status 0 sets isFromLogin and
                // status 1 sets isFromRegi, each to true.
                startActivityForResult(new Intent(getActivity(), OTPVerifyDMTActivity.class).putExtra("mobileNo", dmtYBMobileNo)
                        .putExtra(status == 0 ? "isFromLogin" : "isFromRegi", true), 2);
            } else {
                alertMessages.showCustomMessage("" + loginResp.Response.get(0).dmtResponseMsg.message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Last step of the DMTNSDL chain. Only a success code navigates: LoginDMTNSDLActivity if agent
     * registration is done, AgentRegistrationDMTNSDLActivity otherwise. Any other code shows
     * nothing.
     */
    private void getDMTNSDLAgentRegistrationStatusResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT NSDL Agent Registration status resp:", "-" + response);

            DMTNSDLAgentStatusResp dmtnsdlTokenResp = new Gson().fromJson(response, DMTNSDLAgentStatusResp.class);
            if (dmtnsdlTokenResp != null && dmtnsdlTokenResp.getResponseCode().equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                startActivity(dmtnsdlTokenResp.getIsAgentRegistrationDone() ? new Intent(getActivity(), LoginDMTNSDLActivity.class) :
                        new Intent(getActivity(), AgentRegistrationDMTNSDLActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * First step of the DMTNSDL chain. The token is stored, then the registration-status request
     * is sent, and its reply reaches getDMTNSDLAgentRegistrationStatusResponseHandle.
     */
    private void getDMTNSDLTokenResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT NSDL Token resp:", "-" + response);

            DMTNSDLTokenResp dmtnsdlTokenResp = new Gson().fromJson(response, DMTNSDLTokenResp.class);
            if (dmtnsdlTokenResp != null && dmtnsdlTokenResp.Response.get(0).ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                Constant.DMT_NSDL_TOKEN = dmtnsdlTokenResp.Response.get(0).ResponseMessage;
                apiManager.getDMTNSDLAgentRegistrationStatus(Constant.GET_DMT_NSDL_AGENT_REGISTRATION_STATUS);
            } else {
                alertMessages.showCustomMessage("" + dmtnsdlTokenResp.Response.get(0).ResponseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * A single-step flow: the token goes to Constant.DMT_YB_SOR_TOKEN, then LoginDMTYBSORActivity
     * starts.
     */
    private void getDMTYBSORTokenResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT YB SOR Token resp:", "-" + response);

            DMTYBSORTokenResp ybsorTokenResp = new Gson().fromJson(response, DMTYBSORTokenResp.class);
            if (ybsorTokenResp != null && ybsorTokenResp.Response.get(0).ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                Constant.DMT_YB_SOR_TOKEN = ybsorTokenResp.Response.get(0).ResponseMessage;
                startActivity(new Intent(getActivity(), LoginDMTYBSORActivity.class));
            } else {
                alertMessages.showCustomMessage("" + ybsorTokenResp.Response.get(0).ResponseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Unlike the other token handlers, this one saves the token through
     * PreferenceManager.putMATM_ICICI_TOKEN instead of a Constant static, then starts
     * MATMICICIDashActivity.
     */
    private void getMATMICICITokenResponseHandle(String response) {
        try {
            Debug.e("onSuccess MATM ICICI Token resp:", "-" + response);

            MATMICICITokenResp matmTokenResp = new Gson().fromJson(response, MATMICICITokenResp.class);
            if (matmTokenResp != null && matmTokenResp.getResponse().get(0).getResponseCode().equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                PreferenceManager.putMATM_ICICI_TOKEN(matmTokenResp.getResponse().get(0).getResponseMessage());
                startActivity((new Intent(getActivity(), MATMICICIDashActivity.class)));
            } else {
                alertMessages.showCustomMessage("" + matmTokenResp.getResponse().get(0).getResponseMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * The token goes to Constant.MATM_TOKEN before MATMDashboardActivity starts.
     */
    private void getMATMTokenResponseHandle(String response) {
        try {
            Debug.e("onSuccess MATM Token resp:", "-" + response);

            MATMTokenResp matmTokenResp = new Gson().fromJson(response, MATMTokenResp.class);
            if (matmTokenResp != null && matmTokenResp.Response.get(0).ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                Constant.MATM_TOKEN = matmTokenResp.Response.get(0).ResponseMessage;
                startActivity((new Intent(getActivity(), MATMDashboardActivity.class)));
            } else {
                alertMessages.showCustomMessage("" + matmTokenResp.Response.get(0).ResponseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * The token goes to Constant.MATM_YB_TOKEN before MATMDashActivity starts.
     */
    private void getMATMYBTokenResponseHandle(String response) {
        try {
            Debug.e("onSuccess MATM YB Token resp:", "-" + response);

            MATMYBTokenResp matmybTokenResp = new Gson().fromJson(response, MATMYBTokenResp.class);
            if (matmybTokenResp != null && matmybTokenResp.getResponse().get(0).getResponseCode().equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                Constant.MATM_YB_TOKEN = matmybTokenResp.getResponse().get(0).getResponseMessage();
                startActivity((new Intent(getActivity(), MATMDashActivity.class)));
            } else {
                alertMessages.showCustomMessage("" + matmybTokenResp.getResponse().get(0).getResponseMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }


    /**
     * Fills the carousel from the notification reply. With three banners, for example, the page
     * count becomes 3 and pages 0 to 2 map to list indices 0 to 2. With no banners the card keeps
     * its layout visibility.
     */
    private void getNotificationResponseHandle(String response) {
        try {
            NotificationInfo notificationInfo = new Gson().fromJson(response, NotificationInfo.class);
            if (notificationInfo != null) {
                if (notificationInfo.listBannerImageData != null && notificationInfo.listBannerImageData.size() > 0) {
                    for (NotificationInfo.BannerImageData bannerImageData : notificationInfo.listBannerImageData) {
                        // Appends to whatever the list already holds; the page count below uses
                        // the total size.
                        bannerImages.add(bannerImageData.BannerImage);
                    }
                    carouselView.setPageCount(bannerImages.size());
                    carouselView.playCarousel();
                    cardViewBannerContainer.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    public static void dispatchMATMTokenResponse(DashBoardAgentFragmentNew fragment, String response) {
        fragment.getMATMTokenResponseHandle(response);
    }

    public static void dispatchAgentServicesResponse(DashBoardAgentFragmentNew fragment, String response) {
        fragment.getAgentServicesResponseHandle(response);
    }

    /**
     * Sends the two startup requests and installs the carousel's page factory. It runs from
     * onCreateView after ButterKnife has bound carouselView.
     */
    private void initView() {
        try {

            // The autofill framework exists from API 26 (O) onward, so Utils.disableAutoFill is
            // called only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(getActivity());
            }

            Debug.e("call", "ShowBal:" + PreferenceManager.getShowBalance());
            // A fresh random request ID for each call. It is sent with the request and is also
            // part of the hashed string, so the hash differs each time.
            String requestId = UUID.randomUUID().toString();
            String salt = Utils.GetDecryptStr(getString(R.string.APP_VERSION_SALT_KEY));
            // The hashed input is the stored KCode, the request ID and the salt, joined by "|" in
            // that order. Changing the order or the separator changes the digest sent with the
            // request.
            String orignalStr = PreferenceManager.getKCode() + "|" + requestId + "|" + salt;
            Debug.e("call SHA512", "Agent Services:" + Utils.getSHA512(orignalStr));
            // Computed again from the same input, so it equals the value logged just above.
            String HashSal512 = Utils.getSHA512(orignalStr);

            // Both replies come back through onApiListener in whatever order they arrive. Neither
            // handler depends on the other's result.
            apiManager.getAgentService(Constant.GET_AGENT_SERVICES, requestId, HashSal512);
            apiManager.getNotification(Constant.GET_NOTIFICATION);

            // Builds one ImageView per page, and Picasso loads the URL at that position into it.
            // Pages exist only after the notification handler calls setPageCount.
            carouselView.setViewListener(new ViewListener() {
                @Override
                public View setViewForPosition(int position) {
                    Debug.e("call", "carouselView ViewListener:" + position);
                    ImageView customView = new ImageView(getActivity());
                    Picasso
                            .get()
                            .load(bannerImages.get(position))
                            .into(customView);
                    return customView;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    public static void dispatchNotificationResponse(DashBoardAgentFragmentNew fragment, String response) {
        fragment.getNotificationResponseHandle(response);
    }

    public static void dispatchMATMYBTokenResponse(DashBoardAgentFragmentNew fragment, String response) {
        fragment.getMATMYBTokenResponseHandle(response);
    }

    public static void dispatchAEPSEldeVexEKYCStatusResponse(DashBoardAgentFragmentNew fragment, String response) {
        fragment.GetAEPSEldeVexEKYCStatusResponseHandle(response);
    }

    public static void dispatchAEPSEldeVexAgentAutoOnBoardingResponse(DashBoardAgentFragmentNew fragment, String response) {
        fragment.GetAEPSEldeVexAgentAutoOnBoardingResponseHandle(response);
    }

    public static void dispatchMATMICICITokenResponse(DashBoardAgentFragmentNew fragment, String response) {
        fragment.getMATMICICITokenResponseHandle(response);
    }

    /**
     * One handler for every tile id listed here; view.getId() picks the case. Any exception,
     * including a failed MainActivity cast, is shown as a message.
     */
    @OnClick({R.id.llDashAirtelCMS, R.id.llDashYBSORDMT, R.id.llEPanCard, R.id.llDashNSDLKioskBanking, R.id.llDashCMSUber, R.id.llDashEldeVexMATM, R.id.llAddLimitContainer, R.id.llAadharPay,
            R.id.llDashSpecialRecharge, R.id.llDashRecharge, R.id.llDashHotelBooking, R.id.llDashBusBooking,
            R.id.llDashIRCTC, R.id.llDashBBPSWebView,
            R.id.llDashBBPS, R.id.llDashMATM, R.id.llDashAEPSYesBank, R.id.llDashBillPay, R.id.llDashBalTransfer, R.id.llDashAEPSICICI, R.id.llDashCreditCardBill,
            R.id.llDashDataCard, R.id.llDashDTH, R.id.llDashDMTYesBank, R.id.llDashFlightBooking, R.id.llDashYBMATM})
    public void OnClickRecharge(View view) {
        try {
            Intent in;
            switch (view.getId()) {
                case R.id.llDashAirtelCMS:
                    if (airtelCmsEnabled) {
                        in = new Intent(getActivity(), CommonWebViewServiceActivity.class);
                        // serviceType tells CommonWebViewServiceActivity which web service to
                        // load. The values used here are 1 to 8, one per tile; 7, the flight booking
                        // page, is opened from the flight screens' menu (FlightBookingActivity).
                        in.putExtra("serviceType", 6);
                        startActivity(in);
                    }
                    break;
                // Request code 1 lets onActivityResult reopen hotel booking when this screen
                // returns RESULT_OK.
                case R.id.llDashHotelBooking:
                    if (hotelBookingEnabled) {
                        in = new Intent(getActivity(), HotelBookingActivity.class);
                        startActivityForResult(in, 1);
                    }
                    break;
                // rechType chooses the recharge mode: 0 for the mobile tile, 1 for DTH, 2 for data
                // card and 3 for special recharge. All four share rechargeEnabled.
                case R.id.llDashSpecialRecharge:
                    if (rechargeEnabled) {
                        in = new Intent(getActivity(), RechargeActivity.class);
                        in.putExtra("rechType", 3);
                        startActivity(in);
                    }
                    break;
                case R.id.llDashDataCard:
                    if (rechargeEnabled) {
                        in = new Intent(getActivity(), RechargeActivity.class);
                        in.putExtra("rechType", 2);
                        startActivity(in);
                    }
                    break;
                case R.id.llDashDTH:
                    if (rechargeEnabled) {
                        in = new Intent(getActivity(), RechargeActivity.class);
                        in.putExtra("rechType", 1);
                        startActivity(in);
                    }
                    break;
                case R.id.llDashRecharge:
                    if (rechargeEnabled) {
                        in = new Intent(getActivity(), RechargeActivity.class);
                        in.putExtra("rechType", 0);
                        startActivity(in);
                    }
                    break;
                case R.id.llDashBusBooking:
                    if (busBookingEnabled) {
                        in = new Intent(getActivity(), BusBookingActivity.class);
                        startActivity(in);
                    }
                    break;
                case R.id.llDashBBPS:
                    // Token-based cases like this one only send a request. The screen opens later
                    // from the token handler, so a tap does not navigate at once.
                    if (bbpsEnabled) {
                        apiManager.getBBPSToken(Constant.GET_BBPS_TOKEN);
                    }
                    break;
                case R.id.llDashBBPSWebView:
                    if (bbpsEnabled) {
                        in = new Intent(getActivity(), CommonWebViewServiceActivity.class);
                        in.putExtra("serviceType", 3);
                        startActivity(in);
                    }
                    break;
                case R.id.llDashMATM:
                    if (matmEnabled) {
                        apiManager.getMATMToken(Constant.GET_MATM_TOKEN);
                    }
                    break;
                case R.id.llDashAEPSYesBank:
                    if (aepsYesBankEnabled) {
                        apiManager.getAEPSToken(Constant.GET_AEPS_TOKEN);
                    }
                    break;
                case R.id.llDashAEPSICICI:
                    if (aepsIciciEnabled) {
                        // Set before the token request. The EKYC and onboarding handlers read it
                        // to pick the AEPSEldeVex screens over the AadharPay ones.
                        Constant.isAEPSICICIEldeVexModule = true;
                        apiManager.getAEPSEldeVexToken(Constant.GET_AEPS_ELDEVEX_TOKEN);
                    }
                    break;
                case R.id.llDashDMTYesBank:
                    // The chosen item's index becomes askDMTYBSenderMobileNo's module argument, so
                    // the item order must stay 0, 1, 2 as that method expects.
                    if (dmtYesBankEnabled) {
                        // DMT Yes Bank, or the older eDMT and Yes Bank DMT modules
                        new androidx.appcompat.app.AlertDialog.Builder(getActivity()).setItems(new String[]{getString(R.string.dmt_yb_print_title), getString(R.string.dmt_edmt_title), getString(R.string.dmt_yes_bank_title)},
                                (dialog, which) -> askDMTYBSenderMobileNo(which)).show();
                    }
                    break;
                case R.id.llDashBalTransfer:
                    // Item 0 opens BalTransferDashboardActivity, and item 1 opens the web view
                    // with serviceType 1.
                    if (balanceTransferEnabled) {
                        // The native transfer to another agent, or the web page as before
                        new androidx.appcompat.app.AlertDialog.Builder(getActivity()).setItems(new String[]{getString(R.string.bal_trans_native), getString(R.string.bal_trans_web)},
                                (dialog, which) -> startActivity(which == 0 ? new Intent(getActivity(), BalTransferDashboardActivity.class)
                                        : new Intent(getActivity(), CommonWebViewServiceActivity.class).putExtra("serviceType", 1))).show();
                    }
                    break;
                case R.id.llDashBillPay:
                    if (billPayEnabled) {
                        in = new Intent(getActivity(), CommonWebViewServiceActivity.class);
                        in.putExtra("serviceType", 8);
                        startActivity(in);
                    }
                    break;
                case R.id.llDashYBMATM:
                    if (ybMatmEnabled) {
                        apiManager.getMATMYBToken(Constant.GET_MATM_YB_TOKEN);
                    }
                    break;
                case R.id.llDashIRCTC:
                    if (irctcEnabled) {
                        in = new Intent(getActivity(), CommonWebViewServiceActivity.class);
                        in.putExtra("serviceType", 5);
                        startActivity(in);
                    } else {
                        alertMessages.showCustomMessage(getString(R.string.please_contact_to_distributor));
                    }
                    break;
                case R.id.llDashCreditCardBill:
                    if (creditCardBillEnabled) {
                        in = new Intent(getActivity(), CommonWebViewServiceActivity.class);
                        in.putExtra("serviceType", 4);
                        startActivity(in);
                    }
                    break;
                case R.id.llDashEldeVexMATM:
                    if (eldeVexMatmEnabled) {
                        apiManager.getMATMICICIToken(Constant.GET_MATM_ICICI_TOKEN);
                    }
                    break;
                case R.id.llAadharPay:
                    if (aadharPayEnabled) {
                        // false sends the shared onboarding chain to the AadharPay screens; the
                        // token request that follows is the same one llDashAEPSICICI sends.
                        Constant.isAEPSICICIEldeVexModule = false;
                        apiManager.getAEPSEldeVexToken(Constant.GET_AEPS_ELDEVEX_TOKEN);
                    }
                    break;
                case R.id.llEPanCard:
                    if (ePanCardEnabled) {
                        in = new Intent(getActivity(), CommonWebViewServiceActivity.class);
                        in.putExtra("serviceType", 2);
                        startActivity(in);
                    }
                    break;
                case R.id.llDashCMSUber:
                    if (cmsUberEnabled) {
                        apiManager.getCMSUberToken(Constant.GET_CMS_UBER_TOKEN);
                    }
                    break;
                case R.id.llDashYBSORDMT:
                    if (ybSorDmtEnabled) {
                        apiManager.getDMTYBSORToken(Constant.GET_DMT_YB_SOR_TOKEN);
                    }
                    break;
                case R.id.llDashNSDLKioskBanking:
                    if (nsdlDmtEnabled) {
                        apiManager.getDMTNSDLToken(Constant.GET_DMT_NSDL_TOKEN);
                    }
                    break;
                case R.id.llDashFlightBooking:
                    if (flightBookingEnabled) {
                        // the native flight screens; their menu still opens the web booking page
                        in = new Intent(getActivity(), FlightBookingActivity.class);
                        startActivity(in);
                    }
                    break;
                // No service flag guards this tile; it depends on the host being MainActivity.
                case R.id.llAddLimitContainer:
                    ((MainActivity) getActivity()).startMakePaymentActivity();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }

    }

    @OnClick(R.id.relProfileContainer)
    public void OnClickProfileContainer() {
    }

    /**
     * Opens the KYC web view directly, with no flag check and no request first.
     */
    @OnClick(R.id.tvDashUpdateKYC)
    public void OnClickDashUpdateKYC() {
        try {
            Intent detailInt = new Intent(getActivity(), KYCUpdateWebViewActivity.class);
            startActivity(detailInt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call comes first; each check below is keyed by request code so a result never
        // reaches the wrong flow.
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from hotel booking reopens it
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // performClick runs OnClickRecharge again, so hotelBookingEnabled is checked again and
            // the screen restarts with request code 1.
            llDashHotelBooking.performClick();
        }
        // Returning from the eDMT sender's OTP verification logs the sender in again
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            apiManager.getDMTLogin(Constant.GET_DMT_LOGIN, dmtYBMobileNo);
        }

        // Request code 22222 carries the picked media in the MEDIA_FILES extra. Only the first
        // file is shown, and a missing or empty list leaves the picture unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 22222) {
            ArrayList<MediaFile> files = data.getParcelableArrayListExtra("MEDIA_FILES");
            if (files == null || files.size() <= 0) return;

            ivProfilePic.setImageURI(files.get(0).getUri());
        }
    }

    /**
     * Delegates to MainActivity.callAPIGetAvailableBal. A host of any other type throws
     * ClassCastException, which is only printed.
     */
    @OnClick(R.id.llRefreshLimitContainer)
    public void OnClickRefreshLimit() {

        try {
            ((MainActivity) getActivity()).callAPIGetAvailableBal();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_dashboard_agent_v2, container, false);
        alertMessages = new AlertMessages(getActivity());
        try {
            // Binding must come first: initView and the greeting below use bound views, and a
            // failure here skips them through the catch.
            ButterKnife.bind(this, rootView);
            apiManager = new APIManager(getActivity());
            // The listener is set before initView sends its requests, so their replies reach
            // onApiListener.
            apiManager.setListner(onApiListener);
            initView();
            tvMsgBasedOnTime.setText("" + Utils.getMessageBasedOnTime(getActivity()));

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
        return rootView;
    }

    /**
     * Takes preformatted strings and parses nothing. If it is called before the views are bound,
     * the exception is printed and nothing changes.
     */
    public void setBalanceDashBoard(String balanceDashBoard, String LastSyncTime, String agentName) {
        try {
            tvAddLimitAmt.setText(balanceDashBoard);
            tvLastSyncTimeShow.setText(LastSyncTime);
            tvAgentName.setText(agentName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows the distance between the stored database coordinates and the current ones. All four
     * are read from PreferenceManager as strings and parsed as doubles. 'K' is passed to
     * Utils.getDistance, and the text ends in "km". A coordinate that fails to parse throws, is
     * printed and leaves the old text.
     */
    public void setLocationDistance() {
        try {
            tvDashDistance.setText("Distance : " + Utils.getDistance(
                    Double.parseDouble(PreferenceManager.getDatabaseLatitude()),
                    Double.parseDouble(PreferenceManager.getDatabaseLongitude()),
                    Double.parseDouble(PreferenceManager.getCurLatitude()),
                    Double.parseDouble(PreferenceManager.getCurLongitude()), 'K') + "km");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
