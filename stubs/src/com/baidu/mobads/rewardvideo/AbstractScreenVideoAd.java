// Stands in for the Baidu ad SDK's base class of its full-screen video ads.
package com.baidu.mobads.rewardvideo;

public abstract class AbstractScreenVideoAd {

    public abstract void load();

    public abstract void show();
}
