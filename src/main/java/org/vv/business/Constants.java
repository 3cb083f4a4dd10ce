/*
 * Holds an application id and four ad position ids as public static string constants for other
 * classes to read.
 */
package org.vv.business;

public class Constants {
    public static final String APPID = "YOUR_APP_ID";
    public static final String SplashPosID = "YOUR_SPLASH_POS_ID";
    public static final String Banner2PosID = "YOUR_BANNER2_POS_ID";
    public static final String InterteristalPosID = "YOUR_INTERSTITIAL_POS_ID";
    public static final String NativeExpressPosID = "YOUR_NATIVE_EXPRESS_POS_ID";
}
