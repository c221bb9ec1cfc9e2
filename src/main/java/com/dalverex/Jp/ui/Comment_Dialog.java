/*
 * Shows a popup that the player cannot cancel. The popup asks the player to post a review and
 * loads three item images. When the award status is "1", it also fetches a gift code after the
 * review button is pressed and lets the player copy that code. The constructor stores its
 * arguments and calls initUi, which inflates one of two layouts, sizes and shows the window, binds
 * the views and installs click listeners. Pressing the review button opens jumpUrl, calls
 * GetGiftCode, and swaps the back arrow for the copy button. The network callback passes the code
 * to the Handler, which writes it into the text view and into mTextToCopy, the string the copy
 * button reads.
 */
package com.dalverex.Jp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalverex.Jp.Listeners.CallBack;
import com.dalverex.Jp.utils.LogUtil;
import com.dalverex.Jp.utils.MResource;
import com.dalverex.Jp.utils.OkhttpUtil;
import com.dalverex.Jp.utils.dalverexUtil;
import com.tds.common.utils.TapGameUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.StringJoiner;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener only for the back arrow. The review and copy buttons are given
 * their own anonymous listeners in initUi, but only when jumpUrl is not empty; otherwise clicking
 * them reaches onClick below and does nothing.
 */
public class Comment_Dialog implements View.OnClickListener {

    /**
     * Rebuilt from an empty joiner on every copy click, so characters from an earlier copy never
     * carry over.
     */
    private StringJoiner mStringJoiner;
    private ClipboardManager mClipboardManager;
    private AlertDialog mAlertDialog; //当前弹窗
    private Activity mactivity; //上下文
    private ImageView targetImageView;
    private TextView tv_giftcode, tv_tips1;
    private LinearLayout layout_bit, layout_gitcode;
    private JSONArray jsonArray;
    private SharedPreferences preferences;
    /**
     * Stays "" until the Handler stores a fetched code here, and the copy button tests for exactly
     * this empty value to decide between copying and showing an error toast.
     */
    private String mTextToCopy = "";
    /**
     * Only the value "1" turns on the gift code views, the copy button and the two-second hiding
     * of the review button.
     */
    private String awardStatus = "0";

    private ImageView img_back, img_daoju, img_daoju2, img_daoju3;
    private TextView tv_tips;
    private Button btn_comment;
    private Button btn_copy;
    /**
     * jumpUrl is trimmed in the constructor, so an empty or whitespace-only value counts as empty
     * in initUi and no custom button listeners are set.
     */
    private String jumpUrl, des;

    /**
     * 请求接口获取兑换码
     */
    private void GetGiftCode() {
        // The token is read from the "LoginMemory" preferences, the same file initUi opens; if no
        // token was saved, it falls back to "".
        String token = preferences.getString("access_token", "");
        HashMap<String, String> headers = new HashMap<>();
        headers.put("authorization", "Bearer" + token);
        // The request carries game identity, app and SDK versions, device identifiers and model,
        // all read from the dalverexUtil singleton and the current activity.
        HashMap<String, String> params = new HashMap<>();
        params.put("gameId", dalverexUtil.getInstance().GAME_ID);
        params.put("gameKey", dalverexUtil.getInstance().CLIENT_SECRET);
        params.put("gameVersion", dalverexUtil.getInstance().getVersionName(mactivity));
        params.put("sdkVersion", dalverexUtil.getInstance().SdkVersion);
        params.put("ssaid", dalverexUtil.getAndroidId(mactivity));
        params.put("oaid", dalverexUtil.getInstance().OAID);
        params.put("deviceName", dalverexUtil.getInstance().getSystemModel());
        params.put("clientType", "");
        // The result arrives asynchronously through CallBack, so this method returns before any
        // code is known; the UI changes only later, through the Handler.
        OkhttpUtil.postHeader(dalverexUtil.getInstance().getCode, headers, params, new CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(mactivity, "礼包码加载失败请联系客服", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("game_sdk", "onResponse: " + response);
                try {
                    JSONObject obj = new JSONObject(response);

                    // The code field is compared as a string, so a response whose code is "1"
                    // passes. Anything else is ignored without a toast, and the dialog keeps
                    // mTextToCopy as "".
                    if("1".equals(obj.getString("code"))){
                        giftCode = obj.getString("data");
                        if (!giftCode.equals("")) {
                            // The code is handed to the Handler instead of touching views here,
                            // because the Handler runs on the Looper of the thread that created
                            // this object.
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 构造函数
     */
    public Comment_Dialog(Activity act, JSONArray jsonArray, String des, String jumpUrl, String awardStatus) {
        // Field initializers, including the Handler, run before this body, so the Handler already
        // exists when initUi wires the views.
        this.mactivity = act;
        this.jsonArray = jsonArray;
        this.des = des;
        // jumpUrl must not be null, because trim is called on it directly.
        this.jumpUrl = jumpUrl.trim();
        this.awardStatus = awardStatus;
        initUi();
    }

    /**
     * 初始化窗口
     */
    public void initUI() {
        // Builds the same window as initUi, using the shorter set of views and without the
        // award-status and jumpUrl handling. The constructor calls initUi, not this method.
        preferences = mactivity.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE);
        AlertDialog.Builder builder = new AlertDialog.Builder(mactivity, MResource.getIdByName(mactivity, "style", "AlertDialog_PopupWindow"));
        // 将标题设置为空
        builder.setTitle(null);

        // isVer picks the layout and its size. For example, on a 720x1280 screen the first branch
        // gives 360x960, and the second gives full width by 768.
        if (dalverexUtil.getInstance().isVer(mactivity)) {
            builder.setView(LayoutInflater.from(mactivity).inflate(MResource.getIdByName(mactivity, "layout", "dialog_comment"), null));
            mAlertDialog = builder.create();
            mAlertDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
            mAlertDialog.show();
            Window dialogWindow = mAlertDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setLayout(mactivity.getResources().getDisplayMetrics().widthPixels * 1 / 2, mactivity.getResources().getDisplayMetrics().heightPixels * 3 / 4);
            }
        } else {
            builder.setView(LayoutInflater.from(mactivity).inflate(MResource.getIdByName(mactivity, "layout", "dialog_comment_ver"), null));
            mAlertDialog = builder.create();
            mAlertDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
            mAlertDialog.show();
            Window dialogWindow = mAlertDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, mactivity.getResources().getDisplayMetrics().heightPixels * 3 / 5);
            }
        }

        // With cancel turned off, the back key and outside taps do not close the dialog; it closes
        // only through the back arrow or a successful copy.
        mAlertDialog.setCancelable(false);
        img_back = mAlertDialog.findViewById(MResource.getIdByName(mactivity, "id", "img_back"));
        tv_tips = mAlertDialog.findViewById(MResource.getIdByName(mactivity, "id", "tv_tips"));
        img_daoju = mAlertDialog.findViewById(MResource.getIdByName(mactivity, "id", "img_daoju"));
        img_daoju2 = mAlertDialog.findViewById(MResource.getIdByName(mactivity, "id", "img_daoju2"));
        img_daoju3 = mAlertDialog.findViewById(MResource.getIdByName(mactivity, "id", "img_daoju3"));
        btn_comment = mAlertDialog.findViewById(MResource.getIdByName(mactivity, "id", "btn_comment"));
        btn_copy = mAlertDialog.findViewById(MResource.getIdByName(mactivity, "id", "btn_copy"));
        tv_giftcode = mAlertDialog.findViewById(MResource.getIdByName(mactivity, "id", "tv_giftcode"));

        btn_comment.setOnClickListener(this);
        img_back.setOnClickListener(this);
        btn_copy.setOnClickListener(this);
        // The review button is hidden here, so in this setup only the copy button and the back
        // arrow remain usable.
        btn_comment.setVisibility(View.GONE);
        if (!"".equals(des)) {
            tv_tips.setText(des);
        }
        if (!"".equals(jsonArray)) {

            try {

                // getString throws if the array has fewer than three items. With two URLs, for
                // example, the first two downloads start, index 2 throws, and the third image is
                // never requested.
                new DownloadImageTask().execute(jsonArray.getString(0));
                new DownloadImageTask2().execute(jsonArray.getString(1));
                new DownloadImageTask3().execute(jsonArray.getString(2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // giftCode is whatever the field holds at this moment, since this method starts no request
        // of its own.
        tv_giftcode.setText(giftCode);
        mStringJoiner = new StringJoiner("");
        mClipboardManager = (ClipboardManager) mactivity.getSystemService(Context.CLIPBOARD_SERVICE);
        mTextToCopy = giftCode;
        btn_copy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mStringJoiner = new StringJoiner("");
                if (!"".equals(mTextToCopy)) {
                    // The loop adds one character at a time with an empty delimiter, so the result
                    // equals the original text. For example, "AB12" becomes "A", "B", "1", "2",
                    // which joins back to "AB12".
                    for (int i = 0; i < mTextToCopy.length(); i++) {
                        if (i == mTextToCopy.length() - 1) {
                            mStringJoiner.add(mTextToCopy.substring(i));
                        } else {
                            mStringJoiner.add(mTextToCopy.substring(i, i + 1));
                        }
                    }
                    mClipboardManager.setPrimaryClip(ClipData.newPlainText("", mStringJoiner.toString()));
                    Toast.makeText(mactivity, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
                    mAlertDialog.dismiss();
                } else {
                    img_back.setVisibility(View.VISIBLE);
                    Toast.makeText(mactivity, "礼包码为空请联系客服", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * 初始化窗口
     */
    public void initUi() {
        // Builds and shows the dialog, binds every view, hides the award views unless awardStatus
        // is "1", starts the three image downloads and, when jumpUrl is set, installs the review
        // and copy listeners.
        preferences = mactivity.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE);
        AlertDialog.Builder builder = new AlertDialog.Builder(mactivity, MResource.getIdByName(mactivity, "style", "AlertDialog_PopupWindow"));
        // 将标题设置为空
        builder.setTitle(null);

        if (dalverexUtil.getInstance().isVer(mactivity)) {
            builder.setView(LayoutInflater.from(mactivity).inflate(MResource.getIdByName(mactivity, "layout", "dialog_comment"), null));
            mAlertDialog = builder.create();
            mAlertDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
            mAlertDialog.show();
            // The size is applied after show() so the dialog's own setup does not replace it. On a
            // 1080x1920 screen this gives 540x1440; the other branch gives full width
            // (MATCH_PARENT) by 1152.
            Window dialogWindow = mAlertDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setLayout(mactivity.getResources().getDisplayMetrics().widthPixels * 1 / 2, mactivity.getResources().getDisplayMetrics().heightPixels * 3 / 4);
            }
        } else {
            builder.setView(LayoutInflater.from(mactivity).inflate(MResource.getIdByName(mactivity, "layout", "dialog_comment_ver"), null));
            mAlertDialog = builder.create();
            mAlertDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
            mAlertDialog.show();
            Window dialogWindow = mAlertDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, mactivity.getResources().getDisplayMetrics().heightPixels * 3 / 5);
            }
        }

        // Views are looked up on the dialog only after show(), because the inflated layout is
        // attached to the window when the dialog is shown.
        mAlertDialog.setCancelable(false);
        img_back = mAlertDialog.findViewById(MResource.getIdByName(mactivity, "id", "img_back"));
        tv_tips = mAlertDialog.findViewById(MResource.getIdByName(mactivity, "id", "tv_tips"));
        img_daoju = mAlertDialog.findViewById(MResource.getIdByName(mactivity, "id", "img_daoju"));
        img_daoju2 = mAlertDialog.findViewById(MResource.getIdByName(mactivity, "id", "img_daoju2"));
        img_daoju3 = mAlertDialog.findViewById(MResource.getIdByName(mactivity, "id", "img_daoju3"));
        btn_comment = mAlertDialog.findViewById(MResource.getIdByName(mactivity, "id", "btn_comment"));
        btn_copy = mAlertDialog.findViewById(MResource.getIdByName(mactivity, "id", "btn_copy"));
        tv_giftcode = mAlertDialog.findViewById(MResource.getIdByName(mactivity, "id", "tv_giftcode"));
        tv_tips1 = mAlertDialog.findViewById(MResource.getIdByName(mactivity, "id", "tv_tips1"));
        layout_bit = mAlertDialog.findViewById(MResource.getIdByName(mactivity, "id", "layout_bit"));
        layout_gitcode = mAlertDialog.findViewById(MResource.getIdByName(mactivity, "id", "layout_gitcode"));
        // tv_tips1, layout_bit and layout_gitcode are used right after lookup, so both layouts
        // must contain these ids.
        LogUtil.d("tv_tips1" + tv_tips1);
        btn_comment.setOnClickListener(this);
        img_back.setOnClickListener(this);
        btn_copy.setOnClickListener(this);
        // Copy and award views start hidden; the copy button appears only after the review button
        // is pressed with awardStatus "1".
        btn_copy.setVisibility(View.GONE);
        tv_tips1.setVisibility(View.GONE);
        layout_bit.setVisibility(View.GONE);
        layout_gitcode.setVisibility(View.GONE);
        if (awardStatus.equals("1")) {
            tv_tips1.setVisibility(View.VISIBLE);
            layout_bit.setVisibility(View.VISIBLE);
            layout_gitcode.setVisibility(View.VISIBLE);
        }
        if (!"".equals(des)) {
            tv_tips.setText(des);
        }
        // Each download task runs on its own and fills one image view. A failure in one task shows
        // a toast without affecting the others.
        if (!"".equals(jsonArray)) {

            try {

                new DownloadImageTask().execute(jsonArray.getString(0));
                new DownloadImageTask2().execute(jsonArray.getString(1));
                new DownloadImageTask3().execute(jsonArray.getString(2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!"".equals(jumpUrl)) {
            btn_comment.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    LogUtil.d("jumpUrl= " + jumpUrl);
                    // A TapTap review deep link is reduced to its app id by removing the fixed
                    // prefix. For example, the prefix followed by "12345" gives "12345", which is
                    // first passed to TapGameUtil.
                    if (jumpUrl.contains("taptap://taptap.com/app?tab_name=review&app_id=")) {
                        String appId = jumpUrl.replace("taptap://taptap.com/app?tab_name=review&app_id=", "").trim();
                        if (TapGameUtil.openReviewInTapTap(mactivity, appId)) {
                            LogUtil.d("打开评论区成功");
                        } else {
                            LogUtil.d("打开评论区失败");
                            // When the TapTap app cannot open the review page, the app id is
                            // placed into a web review address and opened with ACTION_VIEW.
                            String reviewUrl = String.format("http://www.taptap.cn/app/%s/review", appId);
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(reviewUrl));
                                mactivity.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(mactivity, "请检查是否安装Tap应用", Toast.LENGTH_SHORT).show();
                            }

                        }
                    } else {
                        // Any other URL is passed as intent data without an action, and any
                        // exception from startActivity is turned into a toast.
                        try {
                            Intent intent = new Intent();
                            intent.setData(Uri.parse(jumpUrl));
                            mactivity.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(mactivity, "请检查是否安装Tap应用", Toast.LENGTH_LONG).show();
                        }
                    }
                    //请求接口获取兑换码
                    GetGiftCode();
                    if (awardStatus.equals("1")) {
                        // The background thread only waits two seconds and then hides and disables
                        // the review button on the UI thread, because views must be changed there.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                mactivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        btn_comment.setVisibility(View.GONE);
                                        btn_comment.setEnabled(false);
                                    }
                                });
                            }
                        }).start();
                        // Hiding the back arrow leaves copying as the only way to close the dialog
                        // until an empty-code copy attempt brings the arrow back.
                        img_back.setVisibility(View.GONE);
                        btn_copy.setVisibility(View.VISIBLE);
                    }
                }
            });


            btn_copy.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mStringJoiner = new StringJoiner("");
                    // Pressing copy before the Handler has stored a code finds mTextToCopy still
                    // "", which shows the back arrow again and a toast instead of copying.
                    if (!"".equals(mTextToCopy)) {
                        for (int i = 0; i < mTextToCopy.length(); i++) {
                            if (i == mTextToCopy.length() - 1) {
                                mStringJoiner.add(mTextToCopy.substring(i));
                            } else {
                                mStringJoiner.add(mTextToCopy.substring(i, i + 1));
                            }
                        }
                        // The clip label is empty; only the joined code is placed on the
                        // clipboard, and the dialog then closes.
                        mClipboardManager.setPrimaryClip(ClipData.newPlainText("", mStringJoiner.toString()));
                        Toast.makeText(mactivity, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
                        mAlertDialog.dismiss();
                    } else {
                        img_back.setVisibility(View.VISIBLE);
                        Toast.makeText(mactivity, "礼包码为空请联系客服", Toast.LENGTH_SHORT).show();
                    }
                }

            });
        }
    }

    @Override
    public void onClick(View v) {
        // The resource id is looked up by name on each click and compared with the clicked view,
        // so only the back arrow closes the dialog here.
        if (v.getId() == MResource.getIdByName(mactivity, "id", "img_back")) {
            mAlertDialog.dismiss();
        }
    }


    /**
     * Written by the network callback and read by the Handler and by initUI; it holds null until a
     * response is parsed.
     */
    private String giftCode;
    /**
     * The Handler is created without an explicit Looper, so it binds to the Looper of the thread
     * that constructs this dialog. Construction must therefore happen on a thread that has one,
     * normally the UI thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // 需要做的事:更新UI
            if (msg.what == 1) {
                tv_giftcode.setText(giftCode);
                mStringJoiner = new StringJoiner("");
                mClipboardManager = (ClipboardManager) mactivity.getSystemService(Context.CLIPBOARD_SERVICE);
                mTextToCopy = giftCode;
                return true;
            }
            return false;
        }
    });

    /**
     * Downloads the bitmap at the given URL on a background thread and shows it in img_daoju3; it
     * matches the other two tasks except for the target view.
     */
    private class DownloadImageTask3 extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... urls) {
            Bitmap bitmap = null;
            String url = urls[0];
            try {
                // Any bad URL, connection or stream error is caught, and the task then returns
                // null, which onPostExecute reports with a toast.
                URL myFileUrl = new URL(url);
                //获取HttpURLConnection对象
                HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                //为这个URL对象设置连接请求的属性
                conn.setDoInput(true);
                //连接网络
                conn.connect();
                //获取网络输入流
                InputStream is = conn.getInputStream();
                //解析该输入流为一个bitmap对象
                bitmap = BitmapFactory.decodeStream(is);
                //关闭连接
                if (bitmap != null) {
                    conn.disconnect();
                }
                Log.d("game", "doInBackground: " + bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (img_daoju3 != null && result != null) {
                img_daoju3.setImageBitmap(result);
                Log.d("game_sdk", "onPostExecute: " + result);
            } else {
                Toast.makeText(mactivity, "下载失败", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Same download and display steps as the third task, with img_daoju2 as the target and the
     * second array URL as input.
     */
    private class DownloadImageTask2 extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... urls) {
            Bitmap bitmap = null;
            String url = urls[0];
            try {
                URL myFileUrl = new URL(url);
                //获取HttpURLConnection对象
                HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                //为这个URL对象设置连接请求的属性
                conn.setDoInput(true);
                //连接网络
                conn.connect();
                //获取网络输入流
                InputStream is = conn.getInputStream();
                //解析该输入流为一个bitmap对象
                bitmap = BitmapFactory.decodeStream(is);
                //关闭连接
                if (bitmap != null) {
                    conn.disconnect();
                }
                Log.d("game", "doInBackground: " + bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // The null check on the view covers the case where the layout lacks the img_daoju2 id,
            // which findViewById would return as null.
            if (img_daoju2 != null && result != null) {
                img_daoju2.setImageBitmap(result);
                Log.d("game_sdk", "onPostExecute: " + result);
            } else {
                Toast.makeText(mactivity, "下载失败", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Same download steps as the other tasks, applied to the first array URL and shown in
     * img_daoju.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... urls) {
            Bitmap bitmap = null;
            String url = urls[0];
            try {
                URL myFileUrl = new URL(url);
                //获取HttpURLConnection对象
                HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                //为这个URL对象设置连接请求的属性
                conn.setDoInput(true);
                //连接网络
                conn.connect();
                //获取网络输入流
                InputStream is = conn.getInputStream();
                //解析该输入流为一个bitmap对象
                bitmap = BitmapFactory.decodeStream(is);
                //关闭连接
                if (bitmap != null) {
                    conn.disconnect();
                }
                Log.d("game", "doInBackground: " + bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // A null bitmap here means either an exception during download or data that could not
            // be decoded as an image.
            if (img_daoju != null && result != null) {
                img_daoju.setImageBitmap(result);
                Log.d("game_sdk", "onPostExecute: " + result);
            } else {
                Toast.makeText(mactivity, "下载失败", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
