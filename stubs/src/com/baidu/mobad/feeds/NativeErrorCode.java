// Stands in for the Baidu ad SDK's feed error codes.
package com.baidu.mobad.feeds;

/**
 * Only these three codes exist here.
 */
public enum NativeErrorCode {
    /** the network was not started */
    CONFIG_ERROR,
    /** an ad place id the network cannot take */
    REQUEST_PARAM_ERROR,
    /** no ad to serve */
    LOAD_AD_FAILED
}
