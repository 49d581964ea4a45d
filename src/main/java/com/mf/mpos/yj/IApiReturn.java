package com.mf.mpos.yj;

public interface IApiReturn {
    void OnReturn(Object msg);
}
