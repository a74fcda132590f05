package com.qubian.mob.bean;

import android.view.View;

/** A loaded feed ad and the view that shows it. */
public class NativeView {
    public Object ad;
    public View view;
}
