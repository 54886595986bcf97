package com.qz.trader.common;

import com.alibaba.fastjson.annotation.JSONField;
import com.drarovo.lib.net.ResultModelBase;

/**
 * v2 reply envelope {success, code, message, data}. data is kept as its JSON text; the
 * presenters parse it again in asyncExecute.
 */
public class ResultModel implements ResultModelBase {

    private boolean success;
    private String code;
    private String message;
    private String data;

    private String url;
    private Object dataModel;
    private Exception exception;

    public ResultModel() {
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public boolean isSuccess() {
        if (exception != null) {
            return false;
        }
        return success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String msg) {
        this.message = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @JSONField(deserialize = false)
    @Override
    public void setDataModel(Object dataModel) {
        this.dataModel = dataModel;
    }

    @Override
    public Object getDataModel() {
        return dataModel;
    }

    @Override
    public Exception getException() {
        return exception;
    }

    @JSONField(deserialize = false)
    @Override
    public void setException(Exception e) {
        this.exception = e;
    }
}
