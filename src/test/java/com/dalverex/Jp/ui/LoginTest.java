/*
 * Drives the SDK's login flows through the game activity under Robolectric and checks what reaches
 * Unity, the LoginMemory preferences and the stub server. Each test starts the game, either opens
 * the login dialog or calls the base-class login helper, and then waits on the server's recorded
 * requests or the Unity message list before it asserts, because the answers arrive asynchronously.
 * The LoginMemory preferences are the shared state that the tests read back to learn the issued
 * token and the login mode.
 */
package com.dalverex.Jp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.dalverex.Jp.Listeners.OnLoginListener;
import com.dalverex.Jp.SdkTestBase;
import com.dalverex.Jp.dalverexSDK;
import com.dalverex.Jp.service.FloatViewService;
import com.taptap.sdk.TapLoginHelper;
import com.torrimex.hypss.MZActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Login by phone and by TapTap, its refusals, RoleLogin and onDestroy. */
public class LoginTest extends SdkTestBase {
    /**
     * Eleven digits, reused so that the stored Phone_Num can be compared back against it.
     */
    private static final String PHONE = "13812345678";

    /**
     * Opens the preferences file that the assertions read for access_token, Auto_login, Phone_Num
     * and TapTapName.
     */
    private SharedPreferences memory() {
        return app.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE);
    }

    /**
     * Idling the main looper lets the dialog that SDK_Login posted be created. The latest dialog
     * is returned, which is the login dialog only if nothing else opened after it.
     */
    private Dialog openLogin(MZActivity game) {
        game.SDK_Login(game, "");
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void phoneLoginAnswersUnityStoresAccountAndStartsPlayTime() {
        MZActivity game = startGameAndInit();
        String answer = login(game, PHONE);

        String token = memory().getString("access_token", "");
        assertFalse(token.isEmpty());
        // The Unity answer is the stored token and the uid joined by "|". In every login in these
        // tests the uid is 100001.
        assertEquals(token + "|100001", answer);
        // Auto_login records the login mode: "1" after a phone login, and "2" after a TapTap
        // login, as asserted further down.
        assertEquals("1", memory().getString("Auto_login", ""));
        assertEquals(PHONE, memory().getString("Phone_Num", ""));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The play-time report goes out after login and not during the call, so the test polls
        // until one is recorded and then checks that it carries the same token.
        await(() -> !server.requests("v2/updatePlayGameTime").isEmpty());
        assertEquals(token, server.requests("v2/updatePlayGameTime").get(0).get("token"));
    }

    @Test
    public void tapTapLoginAnswersUnityAndStoresTheTapTapName() {
        MZActivity game = startGameAndInit();
        Dialog dialog = openLogin(game);
        View tapButton = view(dialog, "btn_taptap");
        // Shown by default. The third test switches it off on the server and expects GONE.
        assertEquals(View.VISIBLE, tapButton.getVisibility());

        tapButton.performClick();
        // Idling is not enough here because the TapTap login waits on a server round trip, so the
        // test polls the Unity list instead.
        await(() -> !unity("A2U_LoginCallBack").isEmpty());

        String token = memory().getString("access_token", "");
        assertEquals(token + "|100001", unity("A2U_LoginCallBack").get(0));
        assertEquals("2", memory().getString("Auto_login", ""));
        String name = TapLoginHelper.getCurrentProfile().name;
        assertEquals(name, memory().getString("TapTapName", ""));
        // The openid sent to tapLogin must match the one in the helper's current profile.
        assertEquals(TapLoginHelper.getCurrentProfile().openid, server.requests("v2/login/tapLogin").get(0).get("openid"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyPhoneAndWrongCodeAreRefusedAndTapTapHiddenWhenSwitchedOff() {
        // Switched off before the game starts, so the dialog opened below must hide the TapTap
        // button.
        server.taptapLoginSwitch = "0";
        MZActivity game = startGameAndInit();
        Dialog dialog = openLogin(game);
        assertEquals(View.GONE, view(dialog, "btn_taptap").getVisibility());

        view(dialog, "btn_getcode").performClick();
        // Both refusals raise a toast at once with no idling. The empty checks that follow show
        // that neither one sent a request.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        view(dialog, "btn_login").performClick();
        assertEquals("请输入手机号和验证码", ShadowToast.getTextOfLatestToast());
        // Queued work runs first, so that any request sent by mistake would already be recorded
        // before the emptiness checks.
        idle();
        assertTrue(server.requests("v2/sendmsg").isEmpty());
        assertTrue(server.requests("v2/login/mobileLogin").isEmpty());

        this.<EditText>view(dialog, "et_phone").setText(PHONE);
        view(dialog, "btn_getcode").performClick();
        await(() -> server.smsCode(PHONE) != null);
        // Picks a code that always differs from the one the server recorded: "111111" if the real
        // code is "000000", otherwise "000000".
        String wrong = server.smsCode(PHONE).equals("000000") ? "111111" : "000000";
        this.<EditText>view(dialog, "et_code").setText(wrong);
        view(dialog, "btn_login").performClick();
        await(() -> !unity("A2U_LoginFailCallBack").isEmpty());

        assertEquals("验证码错误", unity("A2U_LoginFailCallBack").get(0));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(unity("A2U_LoginCallBack").isEmpty());
        // A failed check stores no token and leaves the dialog open for another try.
        assertEquals("", memory().getString("access_token", ""));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void loginAndOnDestroyBeforeTheFloatServiceConnectedStillWork() throws Exception {
        // With FloatViewService unbindable the binding never connects and mFloatViewService stays
        // null. This test checks that login and teardown still work without it.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, FloatViewService.class));
        // The activity is built and initialized by hand here, not through startGameAndInit, and
        // the test waits for the init callback before going on.
        MZActivity game = Robolectric.buildActivity(MZActivity.class).setup().get();
        game.SDK_init(game, "");
        await(() -> !unity("A2U_InitCallBack").isEmpty());
        assertNull(dalverexSDK.mFloatViewService);

        String answer = login(game, PHONE);

        assertEquals(memory().getString("access_token", "") + "|100001", answer);
        assertEquals("1", memory().getString("Auto_login", ""));

        dalverexSDK.getInstance().onDestroy();
        // The private static field instance is read by reflection. onDestroy is expected to clear
        // it last, so finding null shows that every earlier teardown step ran without throwing.
        Field instance = dalverexSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        assertNull("teardown ran to its end", instance.get(null));
    }

    @Test
    public void roleLoginNeedsTheStoredTokenAndOnDestroyRemovesTheFloat() throws Exception {
        MZActivity game = startGameAndInit();
        // The anonymous listener writes into this array: slot 0 holds the token, slot 1 the uid
        // and slot 2 the failure message.
        String[] result = new String[3];
        OnLoginListener listener = new OnLoginListener() {
            @Override
            public void onLoginSuccessful(String token, String uid) {
                result[0] = token;
                result[1] = uid;
            }

            @Override
            public void onLoginFailed(String msg) {
                result[2] = msg;
            }
        };
        // Called before any login, so no token is stored yet. The listener must get only the
        // failure message.
        dalverexSDK.getInstance().RoleLogin(game, "role7", listener);
        await(() -> result[2] != null);
        assertEquals("登录已失效，请重新登录", result[2]);
        assertNull(result[0]);

        // Keeps the token from the phone login, so the test can check that RoleLogin hands back a
        // different one.
        String first = login(game, PHONE).split("\\|")[0];
        dalverexSDK.getInstance().RoleLogin(game, "role7", listener);
        await(() -> result[0] != null);
        assertNotEquals(first, result[0]);
        assertEquals("100001", result[1]);
        assertEquals("role7", server.requests("v2/login/roleLogin").get(1).get("roleId"));

        // After login the float view is attached to a window. onDestroy followed by idling must
        // detach it.
        View floatView = FloatMenuTest.floatView();
        assertTrue(floatView.isAttachedToWindow());
        dalverexSDK.getInstance().onDestroy();
        idle();
        assertFalse(floatView.isAttachedToWindow());
    }
}
