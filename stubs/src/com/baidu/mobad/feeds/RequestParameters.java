// Stands in for the Baidu ad SDK's feed request parameters; the stand-in has no use for their values.
package com.baidu.mobad.feeds;

/**
 * build always returns a new, empty instance.
 */
public class RequestParameters {

    private RequestParameters() {
    }

    public static class Builder {

        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public Builder addExtra(String key, String value) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
