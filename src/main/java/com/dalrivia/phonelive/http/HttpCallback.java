package com.dalrivia.phonelive.http;

import com.lzy.okgo.model.Response;

/**
 * Callback of the live server's requests whose info is a list of JSON texts: hands every code the server sends
 * to onSuccess (the caller decides what a code means).
 */
public abstract class HttpCallback extends BaseHttpCallback<JsonBean> {

    public HttpCallback() {
        super(JsonBean.class);
    }

    public abstract void onSuccess(int code, String msg, String[] info);

    @Override
    public void onSuccess(Response<JsonBean> response) {
        JsonBean bean = response.body();
        onSuccess(bean.getCode(), bean.getMsg(), bean.getInfo());
    }
}
