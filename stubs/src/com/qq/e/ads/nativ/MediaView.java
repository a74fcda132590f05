// Stand-in for the GDT network SDK's video area (MediaView), named in layout XML; bindMediaView puts the
// plain placeholder inside it.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
