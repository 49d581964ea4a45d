/*
 * Process-wide static state that the SDK screens pass between steps. One screen stores a login, a
 * selection, a request or a reply here, and a later screen reads it. Every field except lastErrMsg
 * and the four lists starts as null, so readers must expect null until the writing step has run.
 * HttpRequest.send and Utils.parseResponseLogin write lastErrMsg each time they return null, so it
 * holds the reason for the latest failed call. Static fields last only as long as the process, so
 * all of this is lost if the process is killed.
 */
package com.selbetix.ubercms_bc_sdk.utils;

import com.selbetix.ubercms_bc_sdk.cmsdata.AdaniGasBillDetailsResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.AdaniPaymentOtpResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.AddResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.AdvanceEMI;
import com.selbetix.ubercms_bc_sdk.cmsdata.BajajAgentResponseDataModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.CheckAvailabilityDecryptedResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.CheckAvailabilityGeneralResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.CorporateMasterModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.EurekaForbesDemandReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.IciciQrInfoPostModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.IciciQrResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.InitialPaymentGeneralResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.MuthootEmpDetailModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaCenterResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaDemandData;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaPaymentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaTokenResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.SendOtpModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraCustNewResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraDemandFetchResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraInitiateResnewModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraInitiateResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.SvatantraPaymentRequestFromDeviceDataModel;
import com.selbetix.ubercms_bc_sdk.data.CashDepositResponse;
import com.selbetix.ubercms_bc_sdk.data.CmsResponse;
import com.selbetix.ubercms_bc_sdk.data.CmsResponseModel;
import com.selbetix.ubercms_bc_sdk.data.CustDropWithDenominationsReq;
import com.selbetix.ubercms_bc_sdk.data.GeneralResponse;
import com.selbetix.ubercms_bc_sdk.data.HistoryResponse;
import com.selbetix.ubercms_bc_sdk.data.MerchantLoginData;
import com.selbetix.ubercms_bc_sdk.data.ReSendOtpModel;
import com.selbetix.ubercms_bc_sdk.data.ScanQrInitiatePaymentModel;
import com.selbetix.ubercms_bc_sdk.data.TataAgentPostResponse;
import com.selbetix.ubercms_bc_sdk.data.TataCapDemandResponse;
import com.selbetix.ubercms_bc_sdk.data.TataInitiatePaymentRequestModel;
import com.selbetix.ubercms_bc_sdk.data.UberCmsBcHistoryResponseModel;
import com.selbetix.ubercms_bc_sdk.data.UberCmsBcPedingReqResponseModel;
import com.selbetix.ubercms_bc_sdk.data.UberCmsValidateResponseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared between the SDK screens of one collection: the login, the selected corporate,
 * the request and response of each step, and the last error message to show.
 */
public class Globals {

    /** Message of the last failure; a screen shows it once and clears it. */
    public static String lastErrMsg = "";

    /**
     * Login data and the current collection's identifiers, each null until a screen assigns it.
     */
    public static MerchantLoginData merchantLoginData;
    public static String employeId;
    public static String refid;
    public static String eldevexTransactionId;

    /**
     * The selection is held both as an int and as a model, and setting one does not update the
     * other. corporatesList is created empty, so it is never null unless reassigned.
     */
    public static int selectedCorporate;
    public static CorporateMasterModel selectedCorporateModel;
    public static ArrayList<CorporateMasterModel> corporatesList = new ArrayList<>();

    /**
     * Each corporate flow keeps its payment request in a separate field, so setting one leaves the
     * others as they were.
     */
    public static PaymentReqModel paymentReqModel;
    public static PaymentReqModel bajajPaymentReqModel;
    public static PaymentReqModel mahindraPaymentReqModel;
    public static PaymentReqModel muthootPaymentReqModel;
    public static PaymentReqModel heroPaymentReqModel;
    public static PaymentReqModel svatantraPaymentReqModel;
    /**
     * Reply and OTP models of the shared payment path, overwritten by each new payment.
     */
    public static PaymentResponse paymentResponse;
    public static SendOtpModel otpModel;
    public static ReSendOtpModel reSendOtpModel;
    public static ScanQrInitiatePaymentModel scanQrInitiatePaymentModel;
    public static GeneralResponse confirmresponse;

    /**
     * The latest CMS reply and its model, replaced on each call.
     */
    public static CmsResponse cmsResponse;
    public static CmsResponseModel cmsResponseModel;

    /**
     * Request, center and token models of one flow, with the selected branch group and the group
     * list. grpList starts empty and non-null.
     */
    public static SamastaPaymentReqModel samastaPaymentReqModel;
    public static SamastaCenterResponse samastaCenterResponse;
    public static SamastaTokenResponse samastaTokenResponse;
    public static SamastaDemandData selectedBranchGrp;
    public static List<SamastaDemandData> grpList = new ArrayList<SamastaDemandData>();

    /**
     * Agent, availability, advance EMI and initiate-payment models of one corporate flow.
     */
    public static BajajAgentResponseDataModel bajajAgentResponseDataModel;
    public static CheckAvailabilityGeneralResponse checkAvailabilityGeneralResponse;
    public static CheckAvailabilityDecryptedResponse checkAvailabilityDecryptedResponse;
    public static List<AdvanceEMI> advanceEMI;
    public static InitialPaymentGeneralResponse initiatePaymentResponseModel;

    public static MuthootEmpDetailModel muthootEmpDetailModel;

    /**
     * QR reply and QR info for a QR payment, plus the cash deposit reply.
     */
    public static IciciQrResponse qrResponse;
    public static IciciQrInfoPostModel qrInfo;
    public static CashDepositResponse cashDepositResponse;

    /**
     * Demand reply, initiate-payment request and post reply of one corporate flow. requestModel
     * holds the same type that TataCapitalAgentResponse returns as data.
     */
    public static TataCapDemandResponse tataAgentResponse;
    public static TataInitiatePaymentRequestModel requestModel;
    public static TataAgentPostResponse tataAgentPostResponse;
    /**
     * Demand request list; unlike the lists above, it starts null.
     */
    public static List<EurekaForbesDemandReqModel> eurekaForbesDemandReqModelList;

    /**
     * Fetch list and the customer and initiate models of one flow. fetchList starts null.
     */
    public static ArrayList<SvatantraDemandFetchResponseModel> fetchList;
    public static SvatantraCustNewResponseModel svatantraCustNewResponseModel;
    public static SvatantraInitiateResponseModel svatantraInitiateResponseModel;
    public static SvatantraInitiateResnewModel svatantraInitiateResnewModel;
    public static SvatantraPaymentRequestFromDeviceDataModel svatantraPaymentRequestFromDeviceDataModel;

    /**
     * Bill details and payment OTP replies of the gas bill flow.
     */
    public static AdaniGasBillDetailsResponse adaniGasBillDetailsResponse;
    public static AdaniPaymentOtpResponse adaniPaymentOtpResponse;

    /**
     * The cash-drop request, the add reply and the validate payload of the drop flow.
     */
    public static CustDropWithDenominationsReq custDropWithDenominationsReq;
    public static AddResponse addresponse;
    public static UberCmsValidateResponseModel uberCmsValidateResponseModel;

    /**
     * historyResponse holds pending-request rows (UberCmsBcPedingReqResponseModel), while the
     * history rows (UberCmsBcHistoryResponseModel) go in microAtmHistory. Both lists start empty
     * and non-null.
     */
    public static HistoryResponse pendingResponse;
    public static ArrayList<UberCmsBcPedingReqResponseModel> historyResponse = new ArrayList<>();
    public static ArrayList<UberCmsBcHistoryResponseModel> microAtmHistory = new ArrayList<>();
}
