// Stands in for the pull-to-refresh library's classic footer: a line of text shown while loading more.
package com.scwang.smart.refresh.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The text is fixed here, whatever the loading state.
 */
public class ClassicsFooter extends TextView {

    public ClassicsFooter(Context context) {
        super(context);
        setText("加载中");
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
    }
}
