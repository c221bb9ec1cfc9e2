// Stand-in for the Reyun tracking SDK's init parameters (the real SDK cannot be had here).
package com.reyun.tracking.sdk;

public class InitParameters {
    public String appKey;
    public String channelId;
}
