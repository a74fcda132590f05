// Stand-in for the GDT network SDK's ad size (ADSize): 0 or less fills the parent's width / wraps the height.
package com.qq.e.ads.nativ;

public class ADSize {

    public static final int AUTO_HEIGHT = -2;

    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
