// Stand-in for the TapTap sign-in SDK's player profile (the real SDK cannot be had here).
package com.taptap.sdk;

public class Profile {
    public final String name;
    public final String openid;

    Profile(String name, String openid) {
        this.name = name;
        this.openid = openid;
    }
}
