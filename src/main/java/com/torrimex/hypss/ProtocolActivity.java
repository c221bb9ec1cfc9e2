package com.torrimex.hypss;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.torrimex.hypss2.R;

/**
 * The user agreement, opened from the link in the consent text.
 */
public class ProtocolActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        ((TextView) findViewById(R.id.tv_title)).setText("用户协议");
        ((TextView) findViewById(R.id.tex3)).setText(R.string.pptext1);
    }
}
