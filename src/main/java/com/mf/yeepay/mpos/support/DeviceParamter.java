package com.mf.yeepay.mpos.support;

public enum DeviceParamter {
    DeviceParamBatchNo, DeviceParamFlowNo, DeviceParamTrmnlNo
}
