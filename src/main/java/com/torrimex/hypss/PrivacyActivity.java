package com.torrimex.hypss;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.torrimex.hypss2.R;

/**
 * The privacy policy, opened from the link in the consent text.
 */
public class PrivacyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        ((TextView) findViewById(R.id.tv_title)).setText("隐私政策");
        ((TextView) findViewById(R.id.tex3)).setText(R.string.pptext2);
    }
}
