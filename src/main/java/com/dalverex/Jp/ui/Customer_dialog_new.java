/*
 * Builds and shows a non-cancelable help dialog as soon as it is constructed. When
 * dalverexUtil.isVer is true it is a left-side panel at half the screen width; otherwise it is a
 * bottom sheet. Three question rows each toggle an answer whose HTML text comes from the
 * "LoginMemory" preferences, and a header line shows the stored "qq" value. Resources are looked
 * up by name through MResource both at setup and on each click, so the layout ids must match the
 * names used here.
 */
package com.dalverex.Jp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalverex.Jp.utils.MResource;
import com.dalverex.Jp.utils.dalverexUtil;

public class Customer_dialog_new implements View.OnClickListener {

    private AlertDialog mAlertDialog;
    private Activity mActivity;
    private TextView tv_kefu, tv1, tv2, tv3;
    /**
     * One flag per question row, true while that row's answer is visible; all start false to match
     * the answers being hidden in initUi.
     */
    private boolean isShow1 = false;
    private boolean isShow2 = false;
    private boolean isShow3 = false;
    private ImageView iv1, iv2, iv3, img_back;
    private RelativeLayout rl1, rl2, rl3;
    private SharedPreferences preferences;

    /**
     * The dialog is shown from inside the constructor, so creating an instance is enough to
     * display it; the Activity must provide the named style and layouts.
     */
    public Customer_dialog_new(Activity at) {
        this.mActivity = at;
        initUi();
    }

    public void initUi() {

        preferences = mActivity.getSharedPreferences("LoginMemory", Activity.MODE_PRIVATE);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, MResource.getIdByName(mActivity, "style", "AlertDialog_PopupWindow"));
        builder.setTitle(null);
        // In this branch the panel hugs the left edge at half the screen width and full height,
        // e.g. a 1080 px wide screen gives (1080 * 1) / 2 = 540 px.
        if (dalverexUtil.getInstance().isVer(mActivity)) {
            builder.setView(LayoutInflater.from(mActivity).inflate(MResource.getIdByName(mActivity, "layout", "dialog_customer_new"), null));
            mAlertDialog = builder.create();
            mAlertDialog.getWindow().setGravity(Gravity.LEFT);
            // show() runs before the window is sized and before the view lookups below, because
            // the dialog installs its content view when it is first shown.
            mAlertDialog.show();
            Window window = mAlertDialog.getWindow();
            if (window != null) {
                DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
                window.setLayout((dm.widthPixels * 1) / 2, WindowManager.LayoutParams.MATCH_PARENT);
            }

        } else {
            builder.setView(LayoutInflater.from(mActivity).inflate(MResource.getIdByName(mActivity, "layout", "dialog_customer_ver_new"), null));
            mAlertDialog = builder.create();
            // Bottom variant: full width and two thirds of the height, e.g. a 1920 px tall screen
            // gives (1920 * 2) / 3 = 1280 px.
            mAlertDialog.getWindow().setGravity(Gravity.BOTTOM);
            mAlertDialog.show();
            Window window = mAlertDialog.getWindow();
            if (window != null) {
                DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (dm.heightPixels * 2) / 3);
            }
        }
        // With cancel turned off, back presses and outside taps do not close the dialog; the
        // img_back branch in onClick is the only way to dismiss it.
        mAlertDialog.setCancelable(false);

        img_back = mAlertDialog.findViewById(MResource.getIdByName(mActivity, "id", "img_back"));
        tv_kefu = mAlertDialog.findViewById(MResource.getIdByName(mActivity, "id", "tv_kefu"));

        rl1 = mAlertDialog.findViewById(MResource.getIdByName(mActivity, "id", "rl_question1"));
        rl2 = mAlertDialog.findViewById(MResource.getIdByName(mActivity, "id", "rl_question2"));
        rl3 = mAlertDialog.findViewById(MResource.getIdByName(mActivity, "id", "rl_question3"));

        iv1 = mAlertDialog.findViewById(MResource.getIdByName(mActivity, "id", "iv_show1"));
        iv2 = mAlertDialog.findViewById(MResource.getIdByName(mActivity, "id", "iv_show2"));
        iv3 = mAlertDialog.findViewById(MResource.getIdByName(mActivity, "id", "iv_show3"));

        tv1 = mAlertDialog.findViewById(MResource.getIdByName(mActivity, "id", "tv_question1"));
        tv2 = mAlertDialog.findViewById(MResource.getIdByName(mActivity, "id", "tv_question2"));
        tv3 = mAlertDialog.findViewById(MResource.getIdByName(mActivity, "id", "tv_question3"));

        img_back.setOnClickListener(this);
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);

        // Each answer is parsed as HTML; a missing key falls back to "" and yields an empty
        // answer.
        String account = preferences.getString("account", "");
        tv1.setText(Html.fromHtml(account));
        String pay = preferences.getString("pay", "");
        tv2.setText(Html.fromHtml(pay));
        String game = preferences.getString("game", "");
        tv3.setText(Html.fromHtml(game));
        // Answers start collapsed, so the isShow flags, which are all false, agree with what is on
        // screen.
        tv1.setVisibility(View.GONE);
        tv2.setVisibility(View.GONE);
        tv3.setVisibility(View.GONE);

        // If no "qq" entry is stored, the label is still shown with nothing after it.
        String qq = preferences.getString("qq", "");
        tv_kefu.setText("客服QQ: "+qq);

    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name again on every click and compared with the clicked view's id; a
        // click on any other view does nothing.
        if (v.getId() == MResource.getIdByName(mActivity, "id", "img_back")) {
            mAlertDialog.dismiss();
        } else if (v.getId() == MResource.getIdByName(mActivity, "id", "rl_question1")) {
            // Each row flips only its own flag: it shows the answer with the ic_up arrow or hides
            // it with ic_down, so the three rows expand and collapse independently.
            if (!isShow1) {
                tv1.setVisibility(View.VISIBLE);
                iv1.setImageResource(MResource.getIdByName(mActivity, "drawable", "ic_up"));
                isShow1 = true;
            } else {
                tv1.setVisibility(View.GONE);
                iv1.setImageResource(MResource.getIdByName(mActivity, "drawable", "ic_down"));
                isShow1 = false;
            }
        } else if (v.getId() == MResource.getIdByName(mActivity, "id", "rl_question2")) {
            if (!isShow2) {
                tv2.setVisibility(View.VISIBLE);
                iv2.setImageResource(MResource.getIdByName(mActivity, "drawable", "ic_up"));
                isShow2 = true;
            } else {
                tv2.setVisibility(View.GONE);
                iv2.setImageResource(MResource.getIdByName(mActivity, "drawable", "ic_down"));
                isShow2 = false;
            }
        } else if (v.getId() == MResource.getIdByName(mActivity, "id", "rl_question3")) {
            if (!isShow3) {
                tv3.setVisibility(View.VISIBLE);
                iv3.setImageResource(MResource.getIdByName(mActivity, "drawable", "ic_up"));
                isShow3 = true;
            } else {
                tv3.setVisibility(View.GONE);
                iv3.setImageResource(MResource.getIdByName(mActivity, "drawable", "ic_down"));
                isShow3 = false;
            }
        }
    }
}
