// Stand-in for the TapAd SDK's privacy controller (the real SDK cannot be had here): the app says
// which device data the ad SDK may use, and supplies values of its own.
package com.tapsdk.tapad;

public abstract class TapAdCustomController {

    public abstract boolean isCanUseLocation();

    public abstract TapAdLocation getTapAdLocation();

    public abstract boolean isCanUsePhoneState();

    public abstract String getDevImei();

    public abstract boolean isCanUseWriteExternal();

    public abstract boolean isCanUseAndroidId();

    public abstract String getDevOaid();

    public abstract boolean alist();

    public abstract boolean isCanUseWifiState();

    public abstract CustomUser provideCustomUser();
}
