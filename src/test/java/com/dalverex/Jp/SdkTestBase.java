package com.dalverex.Jp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.dalverex.Jp.service.FloatViewService;
import com.dalverex.Jp.utils.TapAdUtil;
import com.dalverex.Jp.utils.dalverexUtil;
import com.tapsdk.tapad.TapAdNative;
import com.taptap.sdk.TapLoginHelper;
import com.torrimex.hypss.MZActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/**
 * Host glue for the tests: a fresh SDK server stand-in and fresh SDK singletons per test, the game
 * activity with FloatViewService bound as Android would, and waits for the answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected SdkServer server;
    protected Application app;

    @Before
    public void setUpSdk() throws Exception {
        server = SdkServer.start(0);
        System.setProperty("dalverex.url", server.baseUrl());
        setStatic(dalverexSDK.class, "instance", null);
        setStatic(dalverexUtil.class, "instance", null);
        setStatic(TapAdUtil.class, "instance", null);
        dalverexSDK.mFloatViewService = null;
        dalverexSDK.mOnLogOutListener = null;
        UnityPlayer.messages.clear();
        GameReportHelper.purchases.clear();
        TTAdNative.noFillCode = 0;
        TapAdNative.noFillCode = 0;
        TapLoginHelper.logout();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDownSdk() throws Exception {
        Field sdk = dalverexSDK.class.getDeclaredField("instance");
        sdk.setAccessible(true);
        if (sdk.get(null) != null) {
            // initData's thread polls the init status every 200 ms: let it see this test's answer
            // and end, or it would go on driving the next test's SDK.
            Thread.sleep(300);
        }
        Field field = dalverexUtil.class.getDeclaredField("instance");
        field.setAccessible(true);
        if (field.get(null) != null) {
            dalverexUtil.getInstance().updateGametime(null, null, false);
            // The role report's countdowns run on real timers; none may fire into the next test.
            for (String name : new String[] {"inviteTimer", "weixinTimer", "signInTimer"}) {
                Field timer = dalverexUtil.class.getDeclaredField(name);
                timer.setAccessible(true);
                if (timer.get(field.get(null)) != null) {
                    ((Timer) timer.get(field.get(null))).cancel();
                }
            }
        }
        server.stop();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The game's activity, with FloatViewService's binder handed to bindService. */
    protected MZActivity startGame() {
        IBinder binder = Robolectric.setupService(FloatViewService.class).onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatViewService.class), binder);
        return Robolectric.buildActivity(MZActivity.class).setup().get();
    }

    /** The game's activity after SDK_init has answered. */
    protected MZActivity startGameAndInit() {
        MZActivity game = startGame();
        game.SDK_init(game, "");
        await(() -> !unity("A2U_InitCallBack").isEmpty());
        return game;
    }

    /** Logs in by phone and SMS code through the login dialog; returns the game's answer. */
    protected String login(MZActivity game, String phone) {
        game.SDK_Login(game, "");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        this.<EditText>view(dialog, "et_phone").setText(phone);
        view(dialog, "btn_getcode").performClick();
        await(() -> server.smsCode(phone) != null);
        this.<EditText>view(dialog, "et_code").setText(server.smsCode(phone));
        view(dialog, "btn_login").performClick();
        await(() -> !unity("A2U_LoginCallBack").isEmpty() || !unity("A2U_LoginFailCallBack").isEmpty());
        return unity("A2U_LoginCallBack").isEmpty() ? null : unity("A2U_LoginCallBack").get(0);
    }

    /** The texts Unity got for one A2U_ method, in order. */
    protected static List<String> unity(String method) {
        List<String> texts = new ArrayList<>();
        synchronized (UnityPlayer.messages) {
            for (String[] message : UnityPlayer.messages) {
                if (message[1].equals(method)) {
                    texts.add(message[2]);
                }
            }
        }
        return texts;
    }

    protected int id(String type, String name) {
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(Dialog dialog, String name) {
        return (T) dialog.findViewById(id("id", name));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most 15 s. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
