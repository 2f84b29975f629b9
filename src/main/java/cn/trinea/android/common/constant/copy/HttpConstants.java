/*
 * Holds two lowercase HTTP header names, for cache control and expiry.
 */
package cn.trinea.android.common.constant.copy;

public class HttpConstants {

    public static final String CACHE_CONTROL = "cache-control";
    public static final String EXPIRES       = "expires";

}
