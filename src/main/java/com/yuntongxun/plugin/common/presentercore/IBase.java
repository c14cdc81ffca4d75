package com.yuntongxun.plugin.common.presentercore;

import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;

/**
 * A view of the MVP pair: it names its presenter.
 */
public interface IBase<V, T extends BasePresenter<V>> {

    T getPresenter();
}
