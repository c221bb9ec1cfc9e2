/*
 * Robolectric tests that drive the app's start-up as a user would: launch() starts SplashActivity
 * with the package's launcher intent, consent() fetches the dialog that launch left showing, and
 * flag() reads or seeds the preference that decides whether that dialog appears. Each test calls
 * launch() before consent(), because the dialog only exists after the activity is set up. The
 * tests check the agree, disagree and back-key paths, the delayed game start on later launches,
 * the two policy links and their pages, and that the game activity hosts a UnityPlayer view.
 */
package com.torrimex.hypss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the manifest's launcher activity as Android does. */
    private Activity launch() {
        // Resolves the manifest's MAIN/LAUNCHER entry, so the intent carries what Android itself
        // would send.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs the lifecycle through resume, so whatever onCreate shows is already on
        // screen when this returns.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private SharedPreferences flag() {
        // File and key names must match what the app writes, because the tests read them directly
        // and one test seeds them.
        return app.getSharedPreferences("NB_FIRST_START", Activity.MODE_PRIVATE);
    }

    private static AlertDialog consent() {
        // Gives the most recent dialog shown; null when none, which the assert reports as a
        // missing consent dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("consent dialog", dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void firstStartShowsConsentAndAgreeStoresFlagAndOpensGame() {
        Activity splash = launch();
        AlertDialog dialog = consent();
        // A non-cancelable dialog can only be left through one of its two buttons.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.btn_agree).performClick();

        // The default of true makes an absent key read as a first start, so false here proves that
        // agree stored false.
        assertFalse(flag().getBoolean("FIRST_START", true));
        assertFalse(dialog.isShowing());
        // Gives the next started activity's intent, or null when none was started.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MZActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeClosesWithoutStartingGameAndKeepsConsentForNextStart() {
        Activity splash = launch();
        consent().findViewById(R.id.btn_disagree).performClick();

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Disagree writes no key, so the next launch still counts as a first start and asks again.
        assertFalse(flag().contains("FIRST_START"));
    }

    @Test
    public void backIsSwallowedWhileConsentShows() {
        Activity splash = launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // True means the activity consumed the back key instead of passing it on to close itself.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(splash.isFinishing());
        assertTrue(consent().isShowing());
    }

    @Test
    public void laterStartShowsNoDialogAndOpensGameAfter200ms() {
        // commit() stores the value at once, before launch reads it in onCreate.
        flag().edit().putBoolean("FIRST_START", false).commit();
        Activity splash = launch();
        assertNull(ShadowDialog.getLatestDialog());

        // Advances the main looper's clock by 150 ms and runs only tasks due by then; the delayed
        // game start is not yet due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertNull("not before 200 ms", shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // Another 50 ms makes 200 ms in all, when the delayed start falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MZActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void consentLinksOpenUserAgreementAndPrivacyPolicy() {
        Activity splash = launch();
        TextView text = consent().findViewById(R.id.YinSi);
        // Clickable spans only react to taps when the TextView uses LinkMovementMethod.
        assertTrue("links need LinkMovementMethod", text.getMovementMethod() instanceof LinkMovementMethod);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        // The link words and the page title differ for the second link: 《隐私协议》 opens a page titled
        // 隐私政策.
        assertEquals("用户协议", openLink(splash, text, spanned, "《用户协议》", links,
                ProtocolActivity.class, R.string.pptext1));
        assertEquals("隐私政策", openLink(splash, text, spanned, "《隐私协议》", links,
                PrivacyActivity.class, R.string.pptext2));
    }

    /** Taps the link over the given words; checks the page it opens shows the string; returns its title. */
    private String openLink(Activity splash, TextView text, Spanned spanned, String words, ClickableSpan[] links,
                            Class<? extends Activity> page, int textId) {
        // Keeps the span whose covered text equals the words exactly, book-title marks included;
        // no match leaves null and fails the next assert.
        ClickableSpan link = null;
        for (ClickableSpan span : links) {
            if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().equals(words)) {
                link = span;
            }
        }
        assertNotNull("link over " + words, link);
        // Calls the span's handler directly with the TextView as its widget, as a tap would.
        link.onClick(text);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        // Builds the page from the captured intent, so its onCreate sees the same extras the link
        // sent.
        Activity opened = Robolectric.buildActivity(page, intent).setup().get();
        assertEquals(app.getString(textId), ((TextView) opened.findViewById(R.id.tex3)).getText().toString());
        return ((TextView) opened.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void gameOpensOnUnityPlayerView() {
        MZActivity game = Robolectric.buildActivity(MZActivity.class).setup().get();

        // The first child of the content frame is the view the activity passed to setContentView.
        View content = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content instanceof UnityPlayer);
        // The game activity must be the one recorded in UnityPlayer's static currentActivity.
        assertEquals(game, UnityPlayer.currentActivity);
    }
}
