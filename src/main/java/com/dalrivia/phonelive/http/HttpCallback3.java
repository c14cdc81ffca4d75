package com.dalrivia.phonelive.http;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.dalrivia.phonelive.utils.L;
import com.dalrivia.phonelive.utils.ToastUtil;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Callback of the live server's requests whose info is one text: parses the
 * answer {code, msg, info} and hands every code the server sends to onSuccess (the caller decides what a code
 * means); an answer that cannot be read, a failed HTTP status or a network failure goes to onError, which tells
 * the user. When showLoadingDialog() is true, the dialog from createLoadingDialog() shows while the request runs.
 */
public abstract class HttpCallback3 extends AbsCallback<JsonBean2> {

    private Dialog mLoadingDialog;

    public abstract void onSuccess(int code, String msg, String info);

    @Override
    public JsonBean2 convertResponse(okhttp3.Response response) throws Throwable {
        JsonBean2 bean = JSON.parseObject(response.body().string(), JsonBean2.class);
        if (bean == null) {
            throw new IllegalStateException("empty answer");
        }
        return bean;
    }

    @Override
    public void onStart(Request<JsonBean2, ? extends Request> request) {
        if (showLoadingDialog()) {
            mLoadingDialog = createLoadingDialog();
            if (mLoadingDialog != null) {
                mLoadingDialog.show();
            }
        }
    }

    @Override
    public void onSuccess(Response<JsonBean2> response) {
        JsonBean2 bean = response.body();
        onSuccess(bean.getCode(), bean.getMsg(), bean.getInfo());
    }

    @Override
    public void onError(Response<JsonBean2> response) {
        Throwable t = response.getException();
        L.e("网络请求错误---->" + t);
        ToastUtil.show("网络请求失败");
    }

    @Override
    public void onFinish() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public boolean showLoadingDialog() {
        return false;
    }

    public Dialog createLoadingDialog() {
        return null;
    }
}
