/*
 * Checks the play-time report sent after login, and the dialogs and toasts the SDK shows for each
 * answer code. The stub server's playTimeCode and playTimeMsg choose the answer. The tests either
 * let login trigger the first report or call updateGametime directly with the uid from the login
 * answer. They then wait for a dialog, identified by the view ids it contains.
 */
package com.dalverex.Jp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.dalverex.Jp.SdkTestBase;
import com.torrimex.hypss.MZActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class PlayTimeTest extends SdkTestBase {

    @Test
    public void loginReportsPlayTimeAtOnceAndMinorOutOfTimeCanOnlyLeaveTheGame() {
        // Set before login, so the very first report gets code 1010. The test expects an exit-only
        // dialog with a tips text and no tv_msg.
        server.playTimeCode = "1010";
        MZActivity game = startGameAndInit();
        String answer = login(game, "13800138000");

        await(() -> !server.requests("updatePlayGameTime").isEmpty());
        Map<String, String> report = server.requests("updatePlayGameTime").get(0);
        assertEquals(answer.split("\\|")[0], report.get("token"));
        // randKey must be exactly 16 ASCII letters or digits.
        assertTrue(report.get("randKey").matches("[0-9a-zA-Z]{16}"));

        Dialog dialog = awaitDialogWith("btn_exit");
        assertNull(view(dialog, "tv_msg"));
        assertFalse(this.<TextView>view(dialog, "tv_tips").getText().toString().isEmpty());
        // Pressing back neither dismisses the dialog nor finishes the game. Only btn_exit finishes
        // it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(game.isFinishing());
        view(dialog, "btn_exit").performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void bannedAndExpiredLoginShowBannedDialogAndOtherCodesToastTheirMessage() throws Exception {
        MZActivity game = startGameAndInit();
        String uid = login(game, "13800138000").split("\\|")[1];
        await(() -> server.requests("updatePlayGameTime").size() == 1);
        // The real sleep plus idle gives the first answer time to raise any toast. The default
        // message must not be the latest one.
        Thread.sleep(300);
        idle();
        assertNotEquals(server.playTimeMsg, ShadowToast.getTextOfLatestToast());

        server.playTimeCode = "1011";
        server.playTimeMsg = "账号因违规已被封禁";
        dalverexUtil.getInstance().updateGametime(uid, game, true);
        Dialog banned = awaitDialogWith("tv_msg");
        assertEquals("账号因违规已被封禁", this.<TextView>view(banned, "tv_msg").getText().toString());
        banned.onBackPressed();
        assertTrue(banned.isShowing());

        server.playTimeCode = "1012";
        dalverexUtil.getInstance().updateGametime(uid, game, true);
        // Waits for a new dialog first, because the banned dialog also has tv_msg and would
        // otherwise match at once.
        await(() -> ShadowDialog.getLatestDialog() != banned);
        Dialog expired = awaitDialogWith("tv_msg");
        assertNotSame(banned, expired);
        // Code 1012 shows fixed text, not the server's message, which still holds the banned text
        // set for 1011.
        assertEquals("登陆已失效请重新登陆", this.<TextView>view(expired, "tv_msg").getText().toString());
        view(expired, "btn_exit").performClick();
        assertTrue(game.isFinishing());

        // Any other code, here 1099, only toasts the server's message.
        server.playTimeCode = "1099";
        server.playTimeMsg = "服务器繁忙";
        dalverexUtil.getInstance().updateGametime(uid, game, true);
        await(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Polls until the latest dialog is showing and contains the named view, then returns that
     * dialog.
     */
    private Dialog awaitDialogWith(String idName) {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id("id", idName)) != null);
        return ShadowDialog.getLatestDialog();
    }
}
