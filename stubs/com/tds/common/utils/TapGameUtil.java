// Stand-in for the TapTap (TDS) common utilities (the real SDK cannot be had here): opens a game's
// page in the TapTap app through taptap:// links.
package com.tds.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class TapGameUtil {

    /** Opens the game's review tab in TapTap; false when no installed app takes the link. */
    public static boolean openReviewInTapTap(Activity activity, String appId) {
        return startIfResolved(activity, "taptap://taptap.com/app?tab_name=review&app_id=" + Uri.encode(appId));
    }

    /** Opens the game's page in TapTap, else its web page; true only when the TapTap app took it. */
    public static boolean updateGameAndFailToWebInTapTap(Activity activity, String appId) {
        if (startIfResolved(activity, "taptap://taptap.com/app?app_id=" + Uri.encode(appId))) {
            return true;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.taptap.cn/app/" + Uri.encode(appId))));
        } catch (ActivityNotFoundException ignored) {
        }
        return false;
    }

    private static boolean startIfResolved(Activity activity, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
