package com.yuntongxun.plugin.common;

/**
 * Fragment 处理返回键：返回 true 表示已处理
 */
public interface FragmentBackHandler {
    boolean onBackPressed();
}
