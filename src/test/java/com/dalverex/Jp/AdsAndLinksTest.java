/*
 * Checks the rewarded-video path for the TapTap ad and CSJ channels, the TapTap review, share and
 * jump links, and joining a QQ group. Each test starts the game through SdkTestBase, sets the
 * server's ad switch and channel before init when ads are needed, and then reads results from
 * three places. These are the callback events, the toasts and dialogs Robolectric saw, and the
 * intents the activity started. Apps are faked into being present by install, which registers a
 * VIEW filter for a URI scheme.
 */
package com.dalverex.Jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.dalverex.Jp.Listeners.RewardVideoCallback;
import com.dalverex.Jp.ui.MMLoading;
import com.tapsdk.tapad.TapAdNative;
import com.torrimex.hypss.MZActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Rewarded video, TapTap review / share / jump, QQ group. */
public class AdsAndLinksTest extends SdkTestBase {
    /**
     * Callback calls in the order they came, so a test can compare whole sequences such as reward
     * then close; an error keeps only its code.
     */
    private final List<String> events = new ArrayList<>();
    private final RewardVideoCallback callback = new RewardVideoCallback() {
        @Override
        public void VideoError(String code, String msg) {
            events.add("error " + code);
        }

        @Override
        public void adClose() {
            events.add("close");
        }

        @Override
        public void RewardArrived() {
            events.add("reward");
        }

        @Override
        public void SkippedVideo() {
            events.add("skipped");
        }
    };

    @Test
    public void rewardAdWithAdSwitchOffShowsToast() {
        MZActivity game = startGameAndInit();
        // The server settings are left at their defaults here, and the test expects RewardAd to
        // toast and call no callback at all.
        dalverexSDK.getInstance().RewardAd(game, callback);
        idle();
        assertEquals("广告未开启", ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());
    }

    @Test
    public void tapAdShowsLoadingThenRewardsClosesAndReloadsSilently() {
        MZActivity game = startTapAdGame();
        dalverexSDK.getInstance().RewardAd(game, callback);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof MMLoading);
        assertTrue(loading.isShowing());
        // Back is pressed on the loading dialog to prove it ignores cancellation and stays up
        // until the ad answers.
        loading.onBackPressed();
        assertTrue("the loading dialog cannot be cancelled", loading.isShowing());

        idle();
        assertFalse(loading.isShowing());
        assertEquals(List.of("reward", "close"), events);

        // The ad reloaded silently after closing, so the next one plays without loading.
        dalverexSDK.getInstance().RewardAd(game, callback);
        // No newer dialog was created by the second call, so the preloaded ad played without a
        // fresh loading dialog.
        assertSame(loading, ShadowDialog.getLatestDialog());
        idle();
        assertEquals(List.of("reward", "close", "reward", "close"), events);
    }

    @Test
    public void roleReportPreloadsTapAdSoRewardAdPlaysAtOnce() {
        MZActivity game = startTapAdGame();
        // The role report is sent before any ad is requested; the test expects it to start loading
        // the TapTap ad ahead of time.
        game.SDK_Xuanjue(game, "1", "role1", "guid", "10", "0", "player", "server1");
        idle();
        dalverexSDK.getInstance().RewardAd(game, callback);
        // No dialog was created in this whole test, so RewardAd found the ad already loaded and
        // showed no loading dialog.
        assertNull(ShadowDialog.getLatestDialog());
        idle();
        assertEquals(List.of("reward", "close"), events);
    }

    @Test
    public void tapAdLoadErrorReportsVideoError102() {
        MZActivity game = startTapAdGame();
        // The next ad load now fails with this code, and the SDK is expected to report its own
        // code 102 to the game, not 40001.
        TapAdNative.noFillCode = 40001;
        TapAdNative.noFillMessage = "no fill";
        dalverexSDK.getInstance().RewardAd(game, callback);
        Dialog loading = ShadowDialog.getLatestDialog();
        idle();
        assertFalse(loading.isShowing());
        assertEquals(List.of("error 102"), events);
        assertEquals("广告加载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void csjChannelPlaysRewardedVideoAndReportsLoadError() {
        // Ads on, channel "2": the CSJ path, unlike channel "1" used by startTapAdGame for TapTap
        // ads.
        server.adSwitch = "1";
        server.adChannel = "2";
        MZActivity game = startGameAndInit();
        dalverexSDK.getInstance().RewardAd(game, callback);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof MMLoading);
        assertTrue(loading.isShowing());
        idle();
        assertFalse(loading.isShowing());
        assertEquals(List.of("reward", "close"), events);

        // Same failure on CSJ: 20001 from the loader still reaches the game as error 102, after
        // the loading dialog is closed.
        TTAdNative.noFillCode = 20001;
        TTAdNative.noFillMessage = "no fill";
        dalverexSDK.getInstance().RewardAd(game, callback);
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("reward", "close", "error 102"), events);
        assertEquals("广告加载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openTapTapUsesTheAppElseTheWebReviewPage() throws Exception {
        MZActivity game = startGameAndInit();
        // With no app for the taptap scheme, openTapTap starts only the web review page, and no
        // second activity.
        game.openTapTap(game, "");
        assertEquals("http://www.taptap.cn/app/280105/review", nextStarted(game).getDataString());
        assertNull(shadowOf(game).getNextStartedActivity());

        // The older variant starts the taptap-scheme URI even when no app would take it.
        game.openTapTap_old1(game, "");
        assertEquals(REVIEW, nextStarted(game).getDataString());

        // Once an app takes taptap URIs, openTapTap switches to the in-app review page.
        install("taptap");
        game.openTapTap(game, "");
        assertEquals(REVIEW, nextStarted(game).getDataString());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void tapShareAndJumpToTapNeedTheTapTapApp() throws Exception {
        MZActivity game = startGameAndInit();
        // With activity checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, as on a device without the app.
        shadowOf(app).checkActivities(true);
        List<String> results = new ArrayList<>();
        dalverexSDK.getInstance().openTapShare("280105", "title", "text", "", "", null, " ",
                (code, msg) -> results.add(code + " " + msg));
        // Without the app, the share callback gets code -1 once, and jumpToTap below only toasts
        // and starts nothing.
        assertEquals(List.of("-1 请检查是否安装TapTap应用"), results);
        dalverexSDK.getInstance().jumpToTap(REVIEW);
        assertEquals("请检查是否安装TapTap应用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());

        install("taptap");
        dalverexSDK.getInstance().openTapShare("280105", "title", "text", "", "", null, "",
                (code, msg) -> results.add(code + " " + msg));
        // The second result is the success answer, code 0; the started URI carries the app id as
        // its app_id query parameter.
        assertEquals("0 拉起TapTap分享页成功", results.get(1));
        Uri share = nextStarted(game).getData();
        assertEquals("taptap", share.getScheme());
        assertEquals("280105", share.getQueryParameter("app_id"));
        dalverexSDK.getInstance().jumpToTap(REVIEW);
        assertEquals(REVIEW, nextStarted(game).getDataString());
    }

    @Test
    public void joinQQGroupAnswersWhetherAnAppTookTheIntent() throws Exception {
        // No SDK_init is done here: joining a QQ group needs only the activity.
        MZActivity game = startGame();
        shadowOf(app).checkActivities(true);
        game.joinQQGroup(game, "abc123");
        // Unity is told "false" when no installed app took the mqqopensdkapi intent.
        assertEquals(List.of("false"), unity("A2U_joinQQGroupCallBack"));

        install("mqqopensdkapi");
        game.joinQQGroup(game, "abc123");
        assertEquals(List.of("false", "true"), unity("A2U_joinQQGroupCallBack"));
        String link = nextStarted(game).getDataString();
        assertTrue(link, link.startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
        // The key ends the link as the encoded query "%26k%3Dabc123", that is "&k=abc123" inside
        // the url parameter.
        assertTrue(link, link.endsWith("%26k%3Dabc123"));
    }

    /**
     * In-app review page of TapTap app 280105, expected from both the old variant and the
     * installed-app case.
     */
    private static final String REVIEW = "taptap://taptap.com/app?tab_name=review&app_id=280105";

    /**
     * Turns ads on with channel "1", the TapTap ad path, before init so the SDK stores these
     * settings.
     */
    private MZActivity startTapAdGame() {
        server.adSwitch = "1";
        server.adChannel = "1";
        return startGameAndInit();
    }

    /** Installs an app whose activity takes VIEW intents of the scheme. */
    private void install(String scheme) throws PackageManager.NameNotFoundException {
        // The component's package and class names are built from the scheme, so each scheme gets
        // its own activity.
        ComponentName component = new ComponentName("app." + scheme, "app." + scheme + ".Main");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // CATEGORY_DEFAULT is needed because startActivity resolves implicit intents only against
        // filters that carry it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        packages.addIntentFilterForActivity(component, filter);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so consecutive calls walk through the
     * started activities in order.
     */
    private static Intent nextStarted(MZActivity game) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertTrue("an activity was started", intent != null);
        return intent;
    }
}
