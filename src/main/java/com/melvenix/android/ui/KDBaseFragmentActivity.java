package com.melvenix.android.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

/**
 * 带标签页切换的 Activity 基类：按 tag 添加、显示、隐藏 KDBaseFragment
 */
public class KDBaseFragmentActivity extends AppCompatActivity {

    public Fragment getFragment(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** 隐藏 from，显示 to（没加过的先加到 containerId） */
    public void changeFragment(int containerId, KDBaseFragment from, KDBaseFragment to, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (from != null && from != to) {
            ft.hide(from);
        }
        if (to.isAdded()) {
            ft.show(to);
        } else {
            ft.add(containerId, to, tag);
        }
        ft.commitAllowingStateLoss();
    }

    /** 先加进来但不显示 */
    public void addFragmentThenHide(int containerId, KDBaseFragment fragment, String tag) {
        if (fragment.isAdded()) {
            return;
        }
        getSupportFragmentManager().beginTransaction().add(containerId, fragment, tag).hide(fragment)
                .commitAllowingStateLoss();
    }

    protected void initTitleBar() {
    }

    /** 用 Activity 发起的请求（不带 Fragment 序号）的结果也交给加进来的 Fragment */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode >> 16 == 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
