// Stand-in for the TapTap sign-in SDK's access token (the real SDK cannot be had here).
package com.taptap.sdk;

public class AccessToken {
    public final String kid;
    public final String macKey;

    AccessToken(String kid, String macKey) {
        this.kid = kid;
        this.macKey = macKey;
    }
}
