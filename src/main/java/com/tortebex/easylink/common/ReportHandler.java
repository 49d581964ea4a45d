/*
 * Answers status reports that arrive as JSON payloads. handleReport parses the report and
 * dispatches on currentStatus. Notification statuses call the listener directly and answer with an
 * empty array. setParamByClient, selectApp and waitCmd instead run a listener callback on a
 * single-thread executor bounded by the report's timeout plus one second, then serialize its
 * answer into a ReportResponse JSON whose currentStatus echoes the request. Timeouts and listener
 * failures are logged and become empty or null results, and BftManager.extendTimeout is called
 * with the timeout before these waits (for selectApp, only when apps are offered).
 */
package com.tortebex.easylink.common;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pax.gl.utils.impl.Convert;
import com.tortebex.easylink.listener.IReportStatusListener;
import com.tortebex.easylink.client.BftManager;
import com.tortebex.easylink.model.AppSelectResponse;
import com.tortebex.easylink.model.DataModel;
import com.tortebex.easylink.model.ProcessParamResponse;
import com.tortebex.easylink.model.ReportResponse;
import com.tortebex.easylink.model.TLVDataObject;
import com.tortebex.easylink.model.TLVObject;
import com.tortebex.easylink.model.report.BaseReportedData;
import com.tortebex.easylink.model.report.BaseRunCmdModel;
import com.tortebex.easylink.model.report.EmvAidParam;
import com.tortebex.easylink.model.report.ICSParam;
import com.tortebex.easylink.model.report.ReportedData;
import com.tortebex.easylink.model.report.RunCmdListResponse;
import com.tortebex.easylink.util.tlv.TLVUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ReportHandler {
    /**
     * Expects jsonData to hold configTlv and emvTlv strings, converted with Convert.strToBcd using
     * right padding, plus a timeout in seconds. A missing member makes get() return null, and the
     * chained call then throws NullPointerException.
     */
    private static byte[] buildSetParamResponse(final IReportStatusListener listener, String prompts, JsonObject data) {
        String configTlvStr = data.get("configTlv").getAsString();
        String emvTlvStr = data.get("emvTlv").getAsString();
        int timeout = data.get("timeout").getAsInt();
        Logger.logWarning("configTlv:" + configTlvStr + ",\n emvTlv:" + emvTlvStr);
        // Configuration TLVs and transaction TLVs are unpacked separately, so each list carries
        // its own data type to the listener.
        final ArrayList<TLVDataObject> configList = TLVUtils.unpackTLVs(DataModel.DataType.CONFIGURATION_DATA,
                Convert.strToBcd(configTlvStr, Convert.EPaddingPosition.PADDING_RIGHT));
        final ArrayList<TLVDataObject> emvList = TLVUtils.unpackTLVs(DataModel.DataType.TRANSACTION_DATA,
                Convert.strToBcd(emvTlvStr, Convert.EPaddingPosition.PADDING_RIGHT));

        FutureTask<ArrayList<TLVDataObject>> task = new FutureTask<>(new Callable<ArrayList<TLVDataObject>>() {
            @Override
            public ArrayList<TLVDataObject> call() {
                return listener.onSetParamToPinPad(prompts, configList, emvList, timeout);
            }
        });
        // Called before the wait starts, with the same timeout the listener receives.
        BftManager.extendTimeout(timeout);
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(task);
        ArrayList<TLVDataObject> list = null;
        try {
            // Waits one second longer than the listener's own timeout. On timeout, interruption or
            // a listener exception, list stays null and empty TLV strings are sent.
            list = task.get(timeout + 1, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            Logger.logException(e);
        }
        // shutdownNow interrupts the worker if the listener is still running, so a late answer is
        // discarded.
        executorService.shutdownNow();
        ProcessParamResponse response = new ProcessParamResponse();
        StringBuilder configTlv = new StringBuilder("");
        StringBuilder emvTlv = new StringBuilder("");
        // An empty or null list gives empty strings for both TLV fields, the same result as a
        // timeout.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // TLVObject items are split by data type, and one with any other data type is
                // dropped. Other TLVDataObject items all go into configTlv.
                if (list.get(i) instanceof TLVObject) {
                    if (DataModel.DataType.CONFIGURATION_DATA == ((TLVObject) list.get(i)).getDataType()) {
                        configTlv.append(TLVUtils.packTLV(list.get(i)));
                    } else if (DataModel.DataType.TRANSACTION_DATA == ((TLVObject) list.get(i)).getDataType()) {
                        emvTlv.append(TLVUtils.packTLV(list.get(i)));
                    }
                } else if (list.get(i) instanceof TLVDataObject) {
                    configTlv.append(TLVUtils.packTLV(list.get(i)));
                }
            }
            response.setConfigTlv(configTlv.toString());
            response.setEmvTlv(emvTlv.toString());
        } else {
            response.setConfigTlv("");
            response.setEmvTlv("");
        }
        ReportResponse<ProcessParamResponse> reportResponse = new ReportResponse<>();
        // The reply status echoes the request status.
        reportResponse.setCurrentStatus("setParamByClient");
        reportResponse.setJsonData(response);
        // getBytes uses the platform default charset, matching new String(payload) in
        // handleReport.
        String setParamRsp = GsonUtils.toJson(reportResponse);
        Logger.logInfo("setParamRsp" + setParamRsp);
        return setParamRsp.getBytes();
    }

    /**
     * Each statusList entry becomes a model for the listener, and the listener's command list is
     * sent back under status waitCmd.
     */
    private static byte[] buildRunCmdResponse(final IReportStatusListener listener, JsonObject data) {
        int timeout = data.get("timeout").getAsInt();
        JsonArray jsonArray = data.get("statusList").getAsJsonArray();
        ArrayList<BaseRunCmdModel> cmdList = null;

        if (jsonArray != null) {
            final ArrayList<BaseReportedData> runCmdModels = new ArrayList<>();

            JsonObject item;
            // Each entry is cast to JsonObject, so a non-object entry throws ClassCastException.
            for (JsonElement itemString : jsonArray) {
                item = (JsonObject) itemString;
                String configTlvStr = item.get("configTlv").getAsString();
                String emvTlvStr = item.get("emvTlv").getAsString();
                Logger.logWarning("configTlv:" + configTlvStr + ",\n emvTlv:" + emvTlvStr);
                final ArrayList<TLVDataObject> configList = TLVUtils.unpackTLVs(DataModel.DataType.CONFIGURATION_DATA,
                        Convert.strToBcd(configTlvStr, Convert.EPaddingPosition.PADDING_RIGHT));
                final ArrayList<TLVDataObject> emvList = TLVUtils.unpackTLVs(DataModel.DataType.TRANSACTION_DATA,
                        Convert.strToBcd(emvTlvStr, Convert.EPaddingPosition.PADDING_RIGHT));

                // Only readCardOK, setEmvAidParam and setICSParam build models; other sub-statuses
                // are skipped.
                String subStatus = item.get("status").getAsString();
                Logger.logError("subStatus:" + subStatus);
                switch (subStatus) {
                    case "readCardOK":
                        BaseReportedData data0 = new BaseReportedData();
                        data0.setStatus("readCardOK");
                        data0.setConfigTlvList(configList);
                        data0.setEmvTlvList(emvList);
                        runCmdModels.add(data0);
                        break;
                    case "setEmvAidParam":
                        EmvAidParam emvAidParam = GsonUtils.fromJson(item.get("emvAidParam"), EmvAidParam.class);
                        Logger.logWarning("=====" + emvAidParam.toString());
                        ReportedData<EmvAidParam> data1 = new ReportedData<>();
                        data1.setParamBean(emvAidParam);
                        // The model status is spelled setEMVAidParam, which differs in case from
                        // the incoming setEmvAidParam.
                        data1.setStatus("setEMVAidParam");
                        data1.setConfigTlvList(configList);
                        data1.setEmvTlvList(emvList);
                        runCmdModels.add(data1);
                        break;
                    case "setICSParam":
                        // The parameter member is read from iCSParam, with that exact casing.
                        ICSParam icsParam = GsonUtils.fromJson(item.get("iCSParam"), ICSParam.class);
                        ReportedData<ICSParam> data2 = new ReportedData<>();
                        data2.setParamBean(icsParam);
                        data2.setStatus("setICSParam");
                        data2.setConfigTlvList(configList);
                        data2.setEmvTlvList(emvList);
                        runCmdModels.add(data2);
                        break;
                    default:
                        break;
                }
            }

            FutureTask<ArrayList<BaseRunCmdModel>> task = new FutureTask<>(new Callable<ArrayList<BaseRunCmdModel>>() {
                @Override
                public ArrayList<BaseRunCmdModel> call() {
                    // The listener receives all built models in one call, in statusList order.
                    return listener.onRunCmd(runCmdModels, timeout);
                }
            });
            BftManager.extendTimeout(timeout);
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.execute(task);
            try {
                // If the wait fails, cmdList stays null, and since the shared Gson serializes
                // nulls, the response carries a null command list.
                cmdList = task.get(timeout + 1, TimeUnit.SECONDS);
            } catch (InterruptedException | ExecutionException | TimeoutException e) {
                Logger.logException(e);
            }
            executorService.shutdownNow();
        }

        RunCmdListResponse pinPadRequest = new RunCmdListResponse();
        pinPadRequest.setCmdList(cmdList);

        // Logging only: each returned command is listed with its concrete class name.
        if (cmdList != null && cmdList.size() > 0) {
            Logger.logWarning(" to pos, size:" + cmdList.size());
            for (BaseRunCmdModel baseRunCmdModel:
                    cmdList) {
                Logger.logWarning(" to pos, cmd:" + baseRunCmdModel.getCmd() + ", class:" + baseRunCmdModel.getClass().getSimpleName());
            }
        }
        ReportResponse<RunCmdListResponse> reportResponse = new ReportResponse<>();
        reportResponse.setCurrentStatus("waitCmd");
        reportResponse.setJsonData(pinPadRequest);
        String runCmdData = GsonUtils.toJson(reportResponse);
        Logger.logInfo("runCmdData, to pos:" + runCmdData);
        return runCmdData.getBytes();
    }

    /**
     * The payload is decoded with the platform default charset and must be a JSON object with
     * currentStatus and jsonData; prompts is optional and defaults to "". The return value is the
     * reply payload, or an empty array when the status needs no reply.
     */
    public static byte[] handleReport(final IReportStatusListener listener, byte[] payload) {
        String jsonString = new String(payload);
        JsonObject reportObj = new JsonParser().parse(jsonString).getAsJsonObject();
        String currentStatus = reportObj.get("currentStatus").getAsString();

        String prompts;
        if (reportObj.get("prompts") == null)
            prompts = "";
        else
            prompts = reportObj.get("prompts").getAsString();

        JsonObject jsonData = reportObj.get("jsonData").getAsJsonObject();

        switch (currentStatus) {
            case "setParamByClient":
                return buildSetParamResponse(listener, prompts, jsonData);
            case "enterPin":
                // pinLen defaults to 0 when absent, while pinStatus is required.
                int pinLen = jsonData.get("pinLen") == null ? 0 : jsonData.get("pinLen").getAsInt();
                listener.onEnterPin(prompts, pinLen, jsonData.get("pinStatus").getAsString());
                break;
            case "readCardStatus":
                int status = jsonData.get("status").getAsInt();
                listener.onReadCard(prompts, jsonData.get("detectType").getAsInt(), status);
                Logger.logWarning("callback onReadCard");
                break;
            case "selectApp":
                int timeoutApp = jsonData.get("timeout").getAsInt();
                // Each app is reduced to its appLabel string, so other app fields never reach the
                // listener.
                JsonArray appsList = jsonData.get("appList").getAsJsonArray();
                Logger.logDebug("selectApp timeout:" + timeoutApp);
                Logger.logDebug("selectApp jsonArray:" + appsList);
                final List<String> appLists = new ArrayList<>();
                if (appsList != null) {
                    for (JsonElement json : appsList) {
                        appLists.add(((JsonObject) json).get("appLabel").getAsString());
                    }
                }
                Logger.logWarning("callback onSelectApp,appLists.size()=" + appLists.size());
                final String finalPrompts = prompts;
                FutureTask<AppSelectResponse> appSelectResponse = new FutureTask<>(new Callable<AppSelectResponse>() {
                    @Override
                    public AppSelectResponse call() {
                        // An empty app list is passed to the listener as null rather than as an
                        // empty list.
                        if (!appLists.isEmpty()) {
                            // Extends the link timeout before the listener runs, and only
                            // when apps were offered.
                            BftManager.extendTimeout(timeoutApp);
                            AppSelectResponse appSelectResponse = listener.onSelectApp(finalPrompts, timeoutApp, appLists);
                            return appSelectResponse;
                        } else {
                            return listener.onSelectApp(finalPrompts, timeoutApp, null);

                        }
                    }
                });

                ExecutorService appSelectService = Executors.newSingleThreadExecutor();
                appSelectService.execute(appSelectResponse);
                AppSelectResponse selectResponse = null;
                try {
                    // Uses the same bound as setParamByClient: timeoutApp plus one second, after
                    // which the answer is treated as missing.
                    selectResponse = appSelectResponse.get(timeoutApp + 1, TimeUnit.SECONDS);

                } catch (InterruptedException | ExecutionException | TimeoutException e) {

                    Logger.logException(e);
                }
                appSelectService.shutdownNow();
                // A missing answer or a NO_APP status sends no reply, only an empty array, like
                // the notification statuses.
                if (selectResponse == null || "NO_APP".equals(selectResponse.getStatus())) {
                    Logger.logWarning("return report select app byte 0");
                    return new byte[0];
                }
                ReportResponse<AppSelectResponse> reportResponseApp = new ReportResponse<>();
                reportResponseApp.setCurrentStatus("selectApp");
                reportResponseApp.setJsonData(selectResponse);
                String selectAppString = GsonUtils.toJson(reportResponseApp);
                Logger.logDebug("report Response:" + selectAppString);
                Logger.logWarning("return report select app rsp");
                return selectAppString.getBytes();
            case "waitCmd":
                return buildRunCmdResponse(listener, jsonData);
            case "searchMode":
                listener.onReportSearchMode(prompts, jsonData.get("curSearchMode").getAsInt());
                Logger.logWarning("callback onReportSearchMode");
                break;
            default:
                break;
        }
        // Reached by enterPin, readCardStatus, searchMode and any unknown status.
        Logger.logWarning("return report byte 0");
        return new byte[0];
    }

}
