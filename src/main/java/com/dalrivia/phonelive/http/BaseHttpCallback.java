package com.dalrivia.phonelive.http;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.dalrivia.phonelive.utils.L;
import com.dalrivia.phonelive.utils.ToastUtil;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Callback of the live server's requests: parses the answer {code, msg, info} into the bean type B; an answer
 * that cannot be read, a failed HTTP status or a network failure goes to onError, which tells the user. When
 * showLoadingDialog() is true, the dialog from createLoadingDialog() shows while the request runs.
 */
public abstract class BaseHttpCallback<B> extends AbsCallback<B> {

    private final Class<B> mBeanType;
    private Dialog mLoadingDialog;

    protected BaseHttpCallback(Class<B> beanType) {
        mBeanType = beanType;
    }

    @Override
    public B convertResponse(okhttp3.Response response) throws Throwable {
        B bean = JSON.parseObject(response.body().string(), mBeanType);
        if (bean == null) {
            throw new IllegalStateException("empty answer");
        }
        return bean;
    }

    @Override
    public void onStart(Request<B, ? extends Request> request) {
        if (showLoadingDialog()) {
            mLoadingDialog = createLoadingDialog();
            if (mLoadingDialog != null) {
                mLoadingDialog.show();
            }
        }
    }

    @Override
    public void onError(Response<B> response) {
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
