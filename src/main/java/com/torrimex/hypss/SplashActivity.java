/*
 * Shows a first-launch consent dialog and then starts MZActivity. A SharedPreferences flag records
 * agreement: until it is saved, a non-cancelable dialog offers agree or disagree, and its text
 * holds two colored clickable spans that open ProtocolActivity and PrivacyActivity. Agreeing saves
 * the flag, starts the game and finishes; disagreeing only finishes, so the dialog returns on the
 * next launch. Later launches skip the dialog and jump to MZActivity after 200 ms.
 */
package com.torrimex.hypss;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.torrimex.hypss2.R;

//负责新用户提示协议
public class SplashActivity extends AppCompatActivity {
    private TextView text1;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, this activity finishes at
        // once and shows neither the dialog nor the jump.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        isFirstStart();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    public void isFirstStart() {
        SharedPreferences preferences = getSharedPreferences("NB_FIRST_START", Activity.MODE_PRIVATE);
        // A missing key reads as true, so a fresh install or cleared data shows the dialog.
        if (preferences.getBoolean("FIRST_START", true)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.activity_privacy_show, null);
            builder.setView(view);
            // Back and outside taps cannot close the dialog, so only the two buttons end it.
            builder.setCancelable(false);
            builder.create();
            final AlertDialog alertDialog = builder.show();
            // Clearing the decor background leaves only the inflated layout's own background
            // visible.
            alertDialog.getWindow().getDecorView().setBackground(null);
            final Button confirm = view.findViewById(R.id.btn_agree);
            final Button cls = view.findViewById(R.id.btn_disagree);
            TextView text = view.findViewById(R.id.YinSi);
            Window dialogWindow = alertDialog.getWindow();
            // Integer math multiplies first, so a 1080x1920 screen gives 540 x 1280 pixels.
            if (dialogWindow != null) {
                //宽度为屏幕的1/2，高度为屏幕的2/3
                dialogWindow.setLayout(getResources().getDisplayMetrics().widthPixels * 1 / 2,
                        getResources().getDisplayMetrics().heightPixels * 2 / 3);
            }
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            final String text1 = "　　感谢您使用本游戏，您使用本游戏前应当阅读并同意《用户协议》和《隐私协议》。当您点击同意并开始使用产品服务时，即表示您已理解并同意该条款内容，该条款将对您产生法律约束力。如您拒绝，将无法进入游戏。";
            spannable.append(text1);
            // Ranges 25–31 and 32–38 (end exclusive) cover exactly 《用户协议》 and 《隐私协议》 in text1, so
            // any edit before or inside them must shift these indices.
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    Intent textIntent = null;
                    try {
                        textIntent = new Intent(SplashActivity.this,
                                ProtocolActivity.class);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    SplashActivity.this.startActivity(textIntent);
                }

            }, 25, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setText(spannable);

            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    Intent textIntent = null;
                    try {
                        textIntent = new Intent(SplashActivity.this,
                                PrivacyActivity.class);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    SplashActivity.this.startActivity(textIntent);
                }

            }, 32, 38, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The color spans reuse the same two ranges as the click spans so that the linked
            // titles stand out.
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF008b8b")), 25, 31,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF008b8b")), 32, 38,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod, taps on the TextView never reach the ClickableSpans.
            text.setMovementMethod(LinkMovementMethod.getInstance());
            // This second setText runs after all four spans and the movement method are in place,
            // so the shown text has both links and both colors.
            text.setText(spannable);

            confirm.setOnClickListener(v -> {
                // The flag is saved before the game starts, so every later launch takes the
                // delayed path.
                preferences.edit().putBoolean("FIRST_START", false).apply();
                alertDialog.dismiss();
                Intent intent = new Intent(SplashActivity.this, MZActivity.class);
                startActivity(intent);
                finish();
            });
            // Disagreeing writes nothing, so the dialog appears again on the next launch.
            cls.setOnClickListener(v -> {
                alertDialog.dismiss();
                finish();
            });
        } else {
            // The else branch is reached only when the flag is already false, so this write keeps
            // the same value.
            preferences.edit().putBoolean("FIRST_START", false).apply();
            // 使用 Handler 延迟跳转
            new Handler().postDelayed(() -> {
                Intent intent = new Intent(SplashActivity.this, MZActivity.class);
                startActivity(intent);
                finish();
            }, 200); // 延迟 200 毫秒后自动跳转
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed while this activity is in front, so back does not close the
        // splash screen.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
