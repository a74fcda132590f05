// Stands in for the Sigmob ad SDK's start-up options.
package com.sigmob.windad;

public class WindAdOptions {

    final String appId;

    public WindAdOptions(String appId, String appKey) {
        this.appId = appId;
    }
}
