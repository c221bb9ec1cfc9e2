/*
 * Tests SDK_init against the local SDK server. It covers the single success answer "1" and the
 * settings it stores in the LoginMemory preferences, and the game id read from resources when the
 * manifest lacks it. It also covers refusals, unreachable servers and error statuses, each ending
 * in one answer "2", and the forced or optional update dialog. Tests set server fields before
 * startGameAndInit, then wait long enough for any late or repeated callback to show up before
 * asserting counts.
 */
package com.dalverex.Jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dalverex.Jp.ui.UpGradeDialog;
import com.torrimex.hypss.MZActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class InitTest extends SdkTestBase {

    /**
     * LoginMemory is where init stores the server's settings and where the tests read them back.
     */
    private SharedPreferences memory() {
        return app.getSharedPreferences("LoginMemory", 0);
    }

    /** Keeps the main looper running for a while, so that late or repeated answers would arrive. */
    private static void idleAwhile(long millis) {
        // Real time is used, not looper time, because the SDK's network answers arrive on other
        // threads.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Fails unless the latest dialog is an UpGradeDialog that is still showing.
     */
    private UpGradeDialog updateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("update dialog", dialog instanceof UpGradeDialog && dialog.isShowing());
        return (UpGradeDialog) dialog;
    }

    @Test
    public void initSuccessAnswersOneAndStoresServerSettings() {
        // Each server field lands under its own key: switchStatus becomes show_jifen, logSwitch
        // becomes ifdebug, and jlAppId becomes JLAppid.
        server.switchStatus = "0";
        server.ifAuth = "0";
        server.logSwitch = "0";
        server.taptapLoginSwitch = "0";
        server.agreePrivate = "0";
        server.ryAppKey = "ry-key-7";
        server.jlAppId = "jl-42";
        server.adSwitch = "1";
        server.adChannel = "1";

        startGameAndInit();
        // Waiting 300 ms more lets a duplicate init answer arrive if one were sent; exactly one
        // "1" is expected.
        idleAwhile(300);

        assertEquals(Arrays.asList("1"), unity("A2U_InitCallBack"));
        assertEquals(1, server.requests("v2/init").size());
        SharedPreferences sp = memory();
        assertEquals("0", sp.getString("show_jifen", null));
        assertEquals("0", sp.getString("ifAuth", null));
        assertEquals("0", sp.getString("ifdebug", null));
        assertEquals("0", sp.getString("taptapLoginSwitch", null));
        assertEquals("0", sp.getString("agreePrivate", null));
        assertEquals("1", sp.getString("adSwitch", null));
        assertEquals("1", sp.getString("adChannel", null));
        assertEquals("ry-key-7", sp.getString("ryAppKey", null));
        assertEquals("jl-42", sp.getString("JLAppid", null));
        // The server's default version fields count as current, so no update dialog may appear.
        assertNull("no update dialog for a current version", ShadowDialog.getLatestDialog());
    }

    @Test
    public void gameIdMissingFromTheManifestIsTakenFromResources() {
        // Removing the meta-data from the installed package info makes init fall back to the game
        // id and key in resources, 1001 and secret1001.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("Dalverex_Game_Id");

        startGameAndInit();

        assertEquals(Arrays.asList("1"), unity("A2U_InitCallBack"));
        assertEquals("1001", server.requests("v2/init").get(0).get("gameId"));
        assertEquals("secret1001", server.requests("v2/init").get(0).get("gameKey"));
    }

    @Test
    public void refusalToastsMessageAndAnswersTwoOnce() {
        // An initCode of "0" is a refusal: its message is toasted and the game gets "2".
        server.initCode = "0";
        server.initMsg = "游戏维护中";

        startGameAndInit();
        idleAwhile(800);

        assertEquals(Arrays.asList("2"), unity("A2U_InitCallBack"));
        assertEquals("游戏维护中", ShadowToast.getTextOfLatestToast());
        // Waiting 800 ms gives any retries time to happen, yet only one v2/init request may reach
        // the server.
        assertEquals("a refusal is not retried", 1, server.requests("v2/init").size());
    }

    @Test
    public void unreachableServerAnswersTwoOnceWithToastAndKeepsStoredIfAuth() {
        // Nothing listens on port 1, so the connection fails at once; setUpSdk sets the property
        // again before the next test.
        System.setProperty("dalverex.url", "http://127.0.0.1:1/api/");
        // A stored ifAuth of "0" must survive the failed init untouched.
        memory().edit().putString("ifAuth", "0").commit();

        startGameAndInit();
        idleAwhile(800);

        assertEquals(Arrays.asList("2"), unity("A2U_InitCallBack"));
        assertEquals("gameSdk初始化失败", ShadowToast.getTextOfLatestToast());
        assertEquals("initSDK keeps the stored anti-addiction setting", "0", memory().getString("ifAuth", null));
    }

    @Test
    public void serverErrorStatusIsRetriedThreeTimesThenAnswersTwo() {
        // A path the stand-in answers with 404: each try reaches the server and is recorded.
        System.setProperty("dalverex.url", server.baseUrl() + "missing/");

        startGameAndInit();
        idleAwhile(800);

        // Each try got a 404 and is counted, so three requests means two retries after the first
        // failure, and then one answer "2".
        assertEquals(3, server.requests("v2/init").size());
        assertEquals(Arrays.asList("2"), unity("A2U_InitCallBack"));
        assertEquals("gameSdk初始化失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forcedUpdateShowsDescriptionWithoutCancelAndOpensPackageUrl() {
        // versionIsNew "0" with forceUpdate "1" asks for a forced update that shows the server's
        // description.
        server.versionIsNew = "0";
        server.forceUpdate = "1";
        server.updateDescription = "修复了若干问题";
        server.packageUrl = "http://example.com/game.apk";

        MZActivity game = startGameAndInit();

        assertEquals(Arrays.asList("1"), unity("A2U_InitCallBack"));
        UpGradeDialog dialog = updateDialog();
        assertEquals("修复了若干问题", this.<TextView>view(dialog, "tv_update_desc").getText().toString());
        // A forced update hides the cancel button and makes the dialog uncancelable, so back does
        // not close it either.
        assertEquals(View.GONE, view(dialog, "btn_cancel").getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());

        // The update button starts a VIEW intent for packageUrl and leaves the dialog showing.
        view(dialog, "btn_update").performClick();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://example.com/game.apk", intent.getDataString());
        assertTrue("a forced update stays", dialog.isShowing());
    }

    @Test
    public void optionalTapUpdateFallsBackToWebPageAndCancelCloses() {
        server.versionIsNew = "0";
        // forceUpdate "2" is optional, with a TapTap app id: with no app installed, the button
        // opens the taptap.cn web page for that id.
        server.forceUpdate = "2";
        server.tapAppId = "280105";
        server.packageUrl = "http://example.com/game.apk";

        MZActivity game = startGameAndInit();

        UpGradeDialog dialog = updateDialog();
        assertEquals(View.VISIBLE, view(dialog, "btn_cancel").getVisibility());
        view(dialog, "btn_update").performClick();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.taptap.cn/app/280105", intent.getDataString());

        view(dialog, "btn_cancel").performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void adChannelTwoInitialisesCsj() {
        TTAdSdk.init(app, null); // clears the stand-in's state from earlier tests
        server.adSwitch = "1";
        server.adChannel = "2";

        startGameAndInit();
        // Waits because CSJ initialisation finishes asynchronously after init stored adChannel
        // "2".
        await(TTAdSdk::isInitSuccess);

        assertEquals("2", memory().getString("adChannel", null));
    }
}
