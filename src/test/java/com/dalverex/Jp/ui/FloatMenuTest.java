/*
 * Tests the float button shown after login and the pages of its menu: account switching, wallet,
 * settings, customer service, welfare and sign-in. openMenu starts the game, logs in with PHONE
 * through SdkTestBase.login and clicks the button. The tests then click views by resource name and
 * wait for texts that arrive from server requests. The drag tests drive the button with synthetic
 * touches whose coordinates are worked out from its current window position, since the window
 * moves while the finger does.
 */
package com.dalverex.Jp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalverex.Jp.Listeners.OnLogOutListener;
import com.dalverex.Jp.SdkTestBase;
import com.dalverex.Jp.dalverexSDK;
import com.torrimex.hypss.MZActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** The float button after login and the rows of its menu. */
public class FloatMenuTest extends SdkTestBase {
    /**
     * Eleven digits, so the masked form keeps the first three and last four: 138****5678.
     */
    private static final String PHONE = "13812345678";

    /** The float button the SDK built (its field is private). */
    static FloatView floatView() throws Exception {
        // Read by reflection from the current dalverexSDK instance, which setUpSdk resets before
        // each test.
        Field field = dalverexSDK.class.getDeclaredField("floatView");
        field.setAccessible(true);
        return (FloatView) field.get(dalverexSDK.getInstance());
    }

    /**
     * Set by openMenu or by the test itself; the logout test needs it to call SDK_Logout.
     */
    private MZActivity game;

    /** Starts the game, logs in and taps the float button; returns the menu. */
    private Dialog openMenu() throws Exception {
        game = startGameAndInit();
        login(game, PHONE);
        // The first child is clicked directly, skipping the touch handling that tap exercises.
        floatView().getChildAt(0).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static WindowManager.LayoutParams window(FloatView floatView) {
        // The button lives in its own WindowManager window, so its layout params hold the window's
        // screen position in x and y.
        return (WindowManager.LayoutParams) floatView.getLayoutParams();
    }

    /** Sends a touch as the system does: at a screen point, made local to the float window where it is now. */
    private static void touch(FloatView floatView, long downTime, int action, int rawX, int rawY) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, rawX, rawY, 0);
        // offsetLocation turns getX/getY into window-local values while getRawX/getRawY keep the
        // screen point. For example, raw 110 with the window at x = 100 gives local x = 10.
        event.offsetLocation(-window(floatView).x, -window(floatView).y);
        floatView.dispatchTouchEvent(event);
    }

    /** Drags the button in small steps to near toX; the window follows, so the finger stays on it. */
    private static void drag(FloatView floatView, int toX) {
        long t = SystemClock.uptimeMillis();
        // Starting 10 px inside the window keeps the first touch on the button.
        int x = window(floatView).x + 10;
        int y = window(floatView).y + 10;
        // y swings between y-8 and y on alternate moves, so each move also has vertical motion. x
        // steps 8 px until within 8 of toX, so from 10 toward 50 it stops at 42.
        int dy = 8;
        touch(floatView, t, MotionEvent.ACTION_DOWN, x, y);
        while (Math.abs(toX - x) > 8) {
            x += toX > x ? 8 : -8;
            dy = -dy;
            y += dy;
            touch(floatView, t, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(floatView, t, MotionEvent.ACTION_UP, x, y);
        // Idling lets the snap-to-edge after ACTION_UP and any click it posts run before the test
        // asserts.
        idle();
    }

    private static void tap(FloatView floatView) {
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point with no move, which the button should treat as a click.
        int x = window(floatView).x + 10;
        int y = window(floatView).y + 10;
        touch(floatView, t, MotionEvent.ACTION_DOWN, x, y);
        touch(floatView, t, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    @Test
    public void floatButtonDragSnapsToTheNearerEdgeAndOnlyATapOpensTheMenuWithTheMaskedPhone() throws Exception {
        game = startGameAndInit();
        login(game, PHONE);
        FloatView floatView = floatView();
        assertTrue(floatView.isAttachedToWindow());
        assertEquals(View.VISIBLE, floatView.getVisibility());
        int width = app.getResources().getDisplayMetrics().widthPixels;
        Dialog before = ShadowDialog.getLatestDialog();

        drag(floatView, width * 3 / 4);
        // Released right of the middle, the window snaps exactly to x = width; released left of
        // it, to x = 0.
        assertEquals(width, window(floatView).x);
        drag(floatView, width / 4);
        assertEquals(0, window(floatView).x);
        // Neither drag opened a dialog: only a tap may open the menu.
        assertSame(before, ShadowDialog.getLatestDialog());

        tap(floatView);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertNotSame(before, menu);
        assertTrue(menu.isShowing());
        // The menu is anchored to the bottom of the screen.
        assertEquals(Gravity.BOTTOM, menu.getWindow().getAttributes().gravity);
        assertEquals("138****5678", text(view(menu, "tv_userinfo")));
    }

    @Test
    public void switchAccountCancelKeepsTheMenuAndConfirmLogsOutWith101() throws Exception {
        Dialog menu = openMenu();
        game.SDK_Logout(game, "");
        idle();
        // SDK_Logout has put the game's logout listener in the static field. The test then
        // registers its own listener through Logout, which records the code and forwards it to the
        // game's.
        OnLogOutListener gameListener = dalverexSDK.mOnLogOutListener;
        assertNotNull(gameListener);
        String[] code = new String[1];
        dalverexSDK.getInstance().Logout(true, (id, msg) -> {
            code[0] = id;
            gameListener.click(id, msg);
        });

        view(menu, "tv_change_account").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotSame(menu, confirm);
        // Cancel closes only the confirmation and leaves the menu and the float button as they
        // were.
        view(confirm, "btn_cancel").performClick();
        assertFalse(confirm.isShowing());
        assertTrue(menu.isShowing());
        assertEquals(View.VISIBLE, floatView().getVisibility());

        view(menu, "tv_change_account").performClick();
        // Confirming logs out: code 101, the menu closes, the button becomes GONE and the stored
        // access_token is removed.
        view(ShadowDialog.getLatestDialog(), "btn_confirm").performClick();
        idle();
        assertEquals("101", code[0]);
        assertFalse(menu.isShowing());
        assertEquals(View.GONE, floatView().getVisibility());
        assertFalse(app.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE).contains("access_token"));
    }

    @Test
    public void walletAndSettingsShowTheAccountFromGetUserInfo() throws Exception {
        server.points = "250";
        // realName "0" should make the settings page show the not-verified text.
        server.realName = "0";
        Dialog menu = openMenu();
        // The wallet row shows with the default switchStatus; with switchStatus "0", as in the
        // customer-service test, it is GONE.
        assertEquals(View.VISIBLE, view(menu, "layout_qianbao").getVisibility());

        view(menu, "tv_money").performClick();
        Dialog wallet = ShadowDialog.getLatestDialog();
        // The points arrive from the user-info request after the wallet opens, so the test waits
        // for the text.
        await(() -> text(view(wallet, "tv_jifen")).contains("250"));
        view(wallet, "img_back").performClick();
        assertFalse(wallet.isShowing());
        assertTrue(menu.isShowing());

        view(menu, "tv_setting").performClick();
        // Opening settings closes the menu, unlike the wallet, which returns to the menu on back.
        assertFalse(menu.isShowing());
        Dialog settings = ShadowDialog.getLatestDialog();
        await(() -> text(view(settings, "tv_mobile")).contains("138****5678"));
        assertEquals("未实名认证", text(view(settings, "tv_realname")));
        view(settings, "img_back").performClick();
        assertFalse(settings.isShowing());
    }

    @Test
    public void customerServiceShowsTheServerTextsAndHideFloatRemovesTheButton() throws Exception {
        server.switchStatus = "0";
        server.qq = "778899";
        Dialog menu = openMenu();
        assertEquals(View.GONE, view(menu, "layout_qianbao").getVisibility());
        // The test waits until the qq value is stored in LoginMemory, so that the customer-service
        // page can show it.
        await(() -> app.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE).contains("qq"));

        view(menu, "tv_kefu").performClick();
        Dialog customer = ShadowDialog.getLatestDialog();
        assertEquals("客服QQ: 778899", text(view(customer, "tv_kefu")));
        View answer = view(customer, "tv_question2");
        assertTrue(text(answer).startsWith("充值未到账请提供订单号"));
        // Each answer starts collapsed; clicking its row toggles it between VISIBLE and GONE.
        assertEquals(View.GONE, answer.getVisibility());
        view(customer, "rl_question2").performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        view(customer, "rl_question2").performClick();
        assertEquals(View.GONE, answer.getVisibility());
        view(customer, "img_back").performClick();

        view(menu, "tv_youxidongtai").performClick();
        assertEquals("功能开发中", ShadowToast.getTextOfLatestToast());

        FloatView floatView = floatView();
        // Hiding removes the button's window outright, not just its visibility, and closes the
        // menu.
        view(menu, "tv_hide_float").performClick();
        idle();
        assertFalse(floatView.isAttachedToWindow());
        assertFalse(menu.isShowing());
    }

    @Test
    public void welfareCopiesTheGiftCodeAndItsSignInEntryOpensSignin() throws Exception {
        Dialog menu = openMenu();
        view(menu, "tv_fuli").performClick();
        Dialog fuli = ShadowDialog.getLatestDialog();
        // The gift code comes from the server after the page opens, so the test waits for it.
        await(() -> text(view(fuli, "tv_giftcode")).equals("礼包码：" + server.giftCode));

        view(fuli, "btn_copy").performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server.giftCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());

        view(menu, "tv_fuli").performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        await(() -> view(again, "layout_signin").getVisibility() == View.VISIBLE);
        view(again, "layout_goto_signin").performClick();
        idle();
        // Right after the click the sign-in page is not up yet; it appears only once the looper
        // runs on for up to 2 seconds.
        assertEquals(null, view(ShadowDialog.getLatestDialog(), "btn_goto"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog signin = ShadowDialog.getLatestDialog();
        assertTrue(signin.isShowing());
        assertNotNull(view(signin, "btn_goto"));
    }
}
