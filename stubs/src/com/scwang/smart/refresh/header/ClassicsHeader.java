// Stands in for the pull-to-refresh library's classic header: a line of text shown while refreshing.
package com.scwang.smart.refresh.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The text is fixed here, whatever the refresh state.
 */
public class ClassicsHeader extends TextView {

    public ClassicsHeader(Context context) {
        super(context);
        setText("刷新中");
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
    }
}
