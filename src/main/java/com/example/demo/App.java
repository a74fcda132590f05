/*
 * Application subclass that runs BootInstaller.install as soon as a base context is attached,
 * before onCreate. onCreate then initialises AdManager with the app id and ToastHelper, and turns
 * on TToast only when AppUtils.isApkInDebug reports a debug build.
 */
package com.example.demo;

import android.app.Application;
import android.content.Context;

import base.app.boot.BootInstaller;

import com.qubian.mob.AdManager;
import com.qubian.mob.utils.AppUtils;
import com.qubian.mob.utils.TToast;

import common.ui.toast.ToastHelper;

public class App extends Application {


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        BootInstaller.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initSdk();
    }

    public final void initSdk() {
        AdManager.init(this, "YOUR_APP_ID");
        ToastHelper.init(this);
        if (AppUtils.isApkInDebug(this)) {
            TToast.initToast(this);
        }
    }

}
