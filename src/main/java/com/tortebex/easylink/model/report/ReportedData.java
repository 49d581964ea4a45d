package com.tortebex.easylink.model.report;

/**
 * A reported step that carries parameters of its own (EmvAidParam, ICSParam).
 */
public class ReportedData<T> extends BaseReportedData {

    /**
     * EmvAidParam or ICSParam, depending on the reported status.
     */
    private T paramBean;

    public T getParamBean() {
        return paramBean;
    }

    public void setParamBean(T paramBean) {
        this.paramBean = paramBean;
    }
}
