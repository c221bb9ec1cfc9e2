/*
 * Covers what follows after the game reports a chosen role: a chooseRole request sent after a
 * delay, then invite, daily sign-in and weixin dialogs on countdowns set by the stub server. Each
 * test sets the server's open switches and delay strings before logging in. It advances
 * Robolectric's main-looper clock with idleFor to pass the delays, and uses real sleeps with
 * idle() for work that finishes off the main looper. Dialogs are found by the view ids they
 * contain, and the links they open are read from the game's started intents.
 */
package com.dalverex.Jp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalverex.Jp.SdkTestBase;
import com.torrimex.hypss.MZActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

public class RoleReportTest extends SdkTestBase {

    @Test
    public void roleReportGoesOutThreeSecondsLaterAndInviteShowsCommentDialogWithGiftCode() throws Exception {
        // Only the invite is scheduled here: sign-in has an empty delay and the weixin switch is
        // off.
        server.inviteDelay = "1";
        server.signInDelay = "";
        server.weixinOpen = "0";
        MZActivity game = loggedInGame();

        game.SDK_Xuanjue(game, "s7", "role42", "guid9", "35", "3", "勇者", "七区");
        // After 2900 ms of looper time, plus a real wait for any request in flight, nothing has
        // been sent yet. Another 100 ms reaches 3000 ms and the request goes out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        Thread.sleep(300);
        assertTrue(server.requests("user/chooseRole").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        await(() -> !server.requests("user/chooseRole").isEmpty());
        Map<String, String> role = server.requests("user/chooseRole").get(0);
        Map<String, String> sent = Map.of("serverId", "s7", "roleId", "role42", "uid", "guid9", "level", "35",
                "vip", "3", "nickName", "勇者", "serverName", "七区");
        // containsAll is used because the request may carry more fields than the seven the game
        // passed.
        assertTrue(role.toString(), role.entrySet().containsAll(sent.entrySet()));

        Dialog dialog = awaitDialogWith("btn_comment");
        assertEquals(server.inviteDesc, this.<TextView>view(dialog, "tv_tips").getText().toString());
        // Both reward images must finish loading before the review button is tapped.
        await(() -> hasBitmap(view(dialog, "img_daoju")) && hasBitmap(view(dialog, "img_daoju3")));
        Intent review = clickForIntent(game, dialog, "btn_comment");
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        // With no app registered for the taptap scheme, the review opens this web address. The
        // next test registers such an app and gets the taptap link instead.
        assertEquals("http://www.taptap.cn/app/280105/review", review.getDataString());
        // When a gift code is present, the close button is hidden and copy is offered.
        assertEquals(View.GONE, view(dialog, "img_back").getVisibility());
        assertEquals(View.VISIBLE, view(dialog, "btn_copy").getVisibility());

        // The gift code arrives on its own request, so the test waits until the text matches.
        await(() -> server.giftCode.equals(this.<TextView>view(dialog, "tv_giftcode").getText().toString()));
        view(dialog, "btn_copy").performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server.giftCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        // A successful copy also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    @Config(qualifiers = "land")
    public void reviewOpensInTapTapAppAndEmptyGiftCodeBringsBackClose() throws Exception {
        server.inviteDelay = "1";
        server.signInDelay = "";
        server.weixinOpen = "0";
        // An empty gift code makes copy refuse with a toast, keeps the dialog open and shows the
        // close button again.
        server.giftCode = "";
        MZActivity game = loggedInGame();
        // Registers an activity that handles VIEW on the taptap scheme, so the package manager can
        // resolve the app link.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("taptap");
        ComponentName tapTap = new ComponentName("com.taptap", "com.taptap.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(tapTap);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(tapTap, filter);

        chooseRole(game);
        Dialog dialog = awaitDialogWith("btn_comment");
        Intent review = clickForIntent(game, dialog, "btn_comment");
        assertEquals("taptap://taptap.com/app?tab_name=review&app_id=280105", review.getDataString());

        await(() -> !server.requests("v2/getCode").isEmpty());
        // Gives the getCode answer time to reach the dialog before copy is tapped.
        Thread.sleep(200);
        idle();
        view(dialog, "btn_copy").performClick();
        assertEquals("礼包码为空请联系客服", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view(dialog, "img_back").getVisibility());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void signInDialogOpensItsUrlAndDontRemindIsPostedOnceThenHonoured() throws Exception {
        server.inviteOpen = "0";
        // An empty invite delay leaves only the invite unscheduled.
        server.inviteDelay = "";
        server.signInDelay = "1";
        server.weixinOpen = "0";
        MZActivity game = loggedInGame();

        chooseRole(game);
        await(() -> !server.requests("dailySignIn").isEmpty());
        Thread.sleep(300);
        idle();
        // Right after the role report the sign-in dialog is not shown yet. It appears only after 5
        // s of looper time.
        assertNull(findShownDialogWith("cb_remind"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Dialog dialog = awaitDialogWith("cb_remind");

        Intent open = clickForIntent(game, dialog, "btn_goto");
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(server.signInUrl, open.getDataString());

        CheckBox remind = view(dialog, "cb_remind");
        remind.performClick();
        // The first tick sends one noRemind request. The two further ticks send none, so the count
        // is still 1 after the wait.
        await(() -> server.requests("noRemind").size() == 1);
        remind.performClick();
        remind.performClick();
        Thread.sleep(500);
        idle();
        assertEquals(1, server.requests("noRemind").size());

        dialog.dismiss();
        // A second role choice still calls dailySignIn, but even after 6 s of looper time no
        // sign-in dialog appears.
        chooseRole(game);
        await(() -> server.requests("dailySignIn").size() == 2);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(findShownDialogWith("cb_remind"));
    }

    @Test
    public void weChatDialogComesOnlyFromTheSecondRequest() throws Exception {
        server.inviteOpen = "0";
        server.signInDelay = "";
        server.weixinDelay = "2";
        MZActivity game = loggedInGame();

        chooseRole(game);
        Dialog dialog = awaitDialogWith("btn_add");
        // Two getWeixinInfo requests go out, of type 1 and then type 2. Only one dialog is shown,
        // and it comes from the second.
        assertEquals(2, server.requests("getWeixinInfo").size());
        assertEquals("1", server.requests("getWeixinInfo").get(0).get("type"));
        assertEquals("2", server.requests("getWeixinInfo").get(1).get("type"));
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(id("id", "btn_add")) != null).count());
        assertEquals(server.weixinDesc, this.<TextView>view(dialog, "tv_desc").getText().toString());
        LinearLayout images = view(dialog, "layout_images");
        // The dialog holds three image views, and each one must receive a bitmap.
        assertEquals(3, images.getChildCount());
        await(() -> hasBitmap(images.getChildAt(0)) && hasBitmap(images.getChildAt(1)) && hasBitmap(images.getChildAt(2)));

        Intent open = clickForIntent(game, dialog, "btn_add");
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(server.weixinUrl, open.getDataString());
        view(dialog, "img_back").performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closedWeChatShowsNothingAndEachCountdownFiresOnce() throws Exception {
        // Everything is switched off or empty-handed, but every delay is set, so each countdown
        // runs with nothing to show.
        server.inviteOpen = "0";
        server.inviteDelay = "1";
        server.signInDelay = "1";
        server.weixinOpen = "0";
        server.weixinDelay = "1";
        MZActivity game = loggedInGame();

        chooseRole(game);
        await(() -> server.requests("getWeixinInfo").size() == 2);
        // Idles every 20 ms for 2.5 s of real time, so both background answers and looper tasks
        // get to run. Each request count must stay where it was.
        long end = System.currentTimeMillis() + 2500;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(1, server.requests("getInviteInfo").size());
        assertEquals(1, server.requests("dailySignIn").size());
        assertEquals(2, server.requests("getWeixinInfo").size());
        assertNull(findShownDialogWith("btn_add"));
        assertNull(findShownDialogWith("btn_comment"));
    }

    /**
     * Starts and initializes the game and logs in with a fixed number. The login answer must not
     * be null.
     */
    private MZActivity loggedInGame() {
        MZActivity game = startGameAndInit();
        assertNotNull(login(game, "13800138000"));
        return game;
    }

    /** The game reports a role and the SDK's 3 s delay passes; waits for the report's answer. */
    private void chooseRole(MZActivity game) throws InterruptedException {
        int before = server.requests("user/chooseRole").size();
        game.SDK_Xuanjue(game, "s1", "r1", "g1", "10", "0", "name", "server");
        // Looper time is advanced past the 3 s delay. The real sleep and idle afterwards let the
        // answer's follow-up work reach the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> server.requests("user/chooseRole").size() == before + 1);
        Thread.sleep(100);
        idle();
    }

    /**
     * False when the view holds no drawable, a drawable that is not a BitmapDrawable, or one whose
     * bitmap is null.
     */
    private static boolean hasBitmap(View image) {
        return ((ImageView) image).getDrawable() instanceof BitmapDrawable d && d.getBitmap() != null;
    }

    /**
     * Returns the first listed dialog that is still showing and contains the view, or null.
     * Checking isShowing means a dismissed dialog in the list is not matched.
     */
    private Dialog findShownDialogWith(String idName) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id("id", idName)) != null) {
                return d;
            }
        }
        return null;
    }

    /**
     * Polls until such a dialog appears, then looks it up again to return it.
     */
    private Dialog awaitDialogWith(String idName) {
        await(() -> findShownDialogWith(idName) != null);
        return findShownDialogWith(idName);
    }

    /** Clicks a button and returns the activity intent the click started. */
    private Intent clickForIntent(MZActivity game, Dialog dialog, String button) {
        // The empty loop drains intents already queued, so the intent returned below is the one
        // this click started, or null if it started none.
        while (shadowOf(game).getNextStartedActivity() != null) {
        }
        view(dialog, button).performClick();
        return shadowOf(game).getNextStartedActivity();
    }
}
