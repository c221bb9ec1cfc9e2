// Stand-in for the AppLog (Rangers analytics) SDK's game event reporter (the real SDK cannot be had
// here): records each purchase event so it can be checked, and logs it.
package com.bytedance.applog.game;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameReportHelper {

    /**
     * Every reported purchase as {type, name, id, num, channel, currency, isSuccess, amount}, all as
     * text, in call order.
     */
    public static final List<String[]> purchases = Collections.synchronizedList(new ArrayList<>());

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        String[] event = {type, name, id, String.valueOf(num), channel, currency,
                String.valueOf(isSuccess), String.valueOf(amount)};
        purchases.add(event);
        Log.d("AppLog", "purchase " + String.join(", ", event));
    }
}
