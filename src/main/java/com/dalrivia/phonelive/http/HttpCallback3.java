package com.dalrivia.phonelive.http;

import com.lzy.okgo.model.Response;

/**
 * Callback of the live server's requests whose info is one text: hands every code the server sends to
 * onSuccess (the caller decides what a code means).
 */
public abstract class HttpCallback3 extends BaseHttpCallback<JsonBean2> {

    public HttpCallback3() {
        super(JsonBean2.class);
    }

    public abstract void onSuccess(int code, String msg, String info);

    @Override
    public void onSuccess(Response<JsonBean2> response) {
        JsonBean2 bean = response.body();
        onSuccess(bean.getCode(), bean.getMsg(), bean.getInfo());
    }
}
