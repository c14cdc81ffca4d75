package com.melvenix.android.update;

/**
 * 版本升级时的数据迁移任务
 */
public interface upgradTask {

    /** 执行迁移 */
    void upgrad();

    /** 需要迁移 */
    boolean hasUpgrad();
}
