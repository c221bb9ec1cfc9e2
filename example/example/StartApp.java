package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import com.dalverex.Jp.service.FloatViewService;
import com.torrimex.hypss.MZActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SdkServer;

/**
 * The start: launches the app's launcher activity as Android would, with the SDK server
 * stand-in on this machine, agrees to the consent dialog as a new player does, and then plays
 * the Unity side's part on the MZActivity that opened: SDK_init(activity, ""), printing each
 * message the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        SdkServer server = SdkServer.start(0);
        System.setProperty("dalverex.url", server.baseUrl());
        System.out.println("SDK server stand-in at " + server.baseUrl());

        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Launching " + launch.getComponent().getClassName());
        Activity splash = (Activity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            System.out.println("Consent dialog shown; the player agrees");
            View agree = consent.findViewById(app.getResources().getIdentifier("btn_agree", "id", app.getPackageName()));
            agree.performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Opened " + next.getComponent().getClassName());

        // Host glue: Android hands FloatViewService's binder to bindService; Robolectric needs to be told.
        IBinder binder = Robolectric.setupService(FloatViewService.class).onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatViewService.class), binder);
        MZActivity game = Robolectric.buildActivity(MZActivity.class, next).setup().get();

        // The Unity side: the game calls SDK_init at start.
        game.SDK_init(game, "");
        int printed = 0;
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            while (printed < UnityPlayer.messages.size()) {
                String[] m = UnityPlayer.messages.get(printed++);
                System.out.println("Unity <- " + m[0] + " " + m[1] + " \"" + m[2] + "\"");
            }
            if (printed > 0) {
                break;
            }
            Thread.sleep(10);
        }
        server.stop();
        if (printed == 0) {
            throw new AssertionError("the game got no answer to SDK_init");
        }
    }
}
