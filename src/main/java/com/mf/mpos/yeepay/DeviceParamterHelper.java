package com.mf.mpos.yeepay;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.result.GetDeviceParamsResult;
import com.mf.mpos.pub.result.SetDeviceParamsResult;
import com.mf.yeepay.mpos.support.DeviceParamter;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Batch, flow (trace) and terminal numbers kept on the reader: its parameter text
 * (GetDeviceParams/SetDeviceParams) holds them as "name=value" entries separated by ';'.
 */
public class DeviceParamterHelper {

    private Map<String, String> readAll() {
        Map<String, String> map = new LinkedHashMap<>();
        GetDeviceParamsResult r = Controler.GetDeviceParams();
        if (r.commResult != CommEnum.COMMRET.NOERROR || !r.bsucc) {
            return null;
        }
        if (r.params != null) {
            for (String entry : r.params.split(";")) {
                int eq = entry.indexOf('=');
                if (eq > 0) {
                    map.put(entry.substring(0, eq), entry.substring(eq + 1));
                }
            }
        }
        return map;
    }

    public String getParameter(DeviceParamter param) {
        Map<String, String> all = readAll();
        return all == null ? null : all.get(param.name());
    }

    public Map<DeviceParamter, String> getParameters(List<DeviceParamter> params) {
        Map<String, String> all = readAll();
        Map<DeviceParamter, String> ret = new HashMap<>();
        for (DeviceParamter p : params) {
            ret.put(p, all == null ? null : all.get(p.name()));
        }
        return ret;
    }

    public boolean addParameter(DeviceParamter param, String value) {
        Map<DeviceParamter, String> map = new HashMap<>();
        map.put(param, value);
        return addParameters(map);
    }

    /**
     * Merges the values into the reader's parameter text; true when the reader kept them.
     */
    public boolean addParameters(Map<DeviceParamter, String> params) {
        Map<String, String> all = readAll();
        if (all == null) {
            return false;
        }
        for (Map.Entry<DeviceParamter, String> e : params.entrySet()) {
            if (e.getKey() != null) {
                all.put(e.getKey().name(), e.getValue() == null ? "" : e.getValue());
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : all.entrySet()) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        SetDeviceParamsResult r = Controler.SetDeviceParams(sb.toString());
        return r.commResult == CommEnum.COMMRET.NOERROR && r.bsucc;
    }
}
