/*
 * Builds and shows a benefits panel as an AlertDialog on construction, then starts two independent
 * requests: checkMode asks which benefit type applies and SignIn loads the daily sign-in details.
 * Both callbacks store results in fields (giftCode, dec, url) and post a what code to the handler,
 * which updates the views; SignIn also starts DownloadImageTask, whose bitmap lands in a field.
 * Tapping the sign-in row shows a loader for two seconds, then opens Signin_Dialog with whatever
 * url and bitmap have arrived by then, which may still be null. Copying a gift code to the
 * clipboard closes the panel.
 */
package com.dalverex.Jp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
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
import com.dalverex.Jp.utils.MResource;
import com.dalverex.Jp.utils.OkhttpUtil;
import com.dalverex.Jp.utils.dalverexUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FuliDialog implements View.OnClickListener {
    private Activity mActivity;
    private ImageView img_back;
    private LinearLayout layout_pinjia, layout_pinjia1, layout_signin, layout_goto_signin;
    private TextView tv1, tv2, tv_giftcode, sign_in_tips, tv3;
    private Button btn_copy;
    private AlertDialog mAlertDialog;
    private SharedPreferences preferences;
    private ClipboardManager mClipboardManager;
    /**
     * Rebuilt on each copy tap and joined with an empty delimiter.
     */
    private StringJoiner mStringJoiner;
    /**
     * Holds the current loading dialog, so showLoading can replace it and hideLoading can close
     * it.
     */
    private MMLoading mmLoading;
    /**
     * Filled by DownloadImageTask.onPostExecute; it stays null until the download finishes, or if
     * it fails.
     */
    private Bitmap bitmap;
    private String images;
    private String dec;
    private String noRemind;
    private String otherUrl;
    /**
     * Set from a code-"1" sign-in response and passed to Signin_Dialog; it is null until such a
     * response arrives.
     */
    private String url;

    private JSONArray jsonArray;
    private String des;
    /**
     * Set only by a type "2" checkMode response, just before message 2 is sent.
     */
    private String giftCode;


    /**
     * Bound to the looper of the thread that constructs the dialog, so view updates posted from
     * the network callbacks run there. Message 5 shows the sign-in section with dec, and 2 shows
     * the gift code and its copy action. Any other code, such as 1, 3 or 4 from checkMode, sets
     * tv2 to the no-activity text and returns false.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    layout_signin.setVisibility(View.VISIBLE);
                    tv3.setVisibility(View.VISIBLE);
                    sign_in_tips.setText(dec);
                    break;
                case 2:
                    // An empty code leaves the copy button and the code text as they are.
                    if (!"".equals(giftCode)) {
                        btn_copy.setVisibility(View.VISIBLE);
                        tv_giftcode.setText("礼包码：" + giftCode);
                        // Replaces the listener set in initUi, so from here on a tap copies the
                        // code instead of reaching onClick.
                        btn_copy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mStringJoiner = new StringJoiner("");
                                if (!"".equals(giftCode)) {
                                    // Adds the code one character at a time; at the last index
                                    // substring(i) yields that same single character, so for
                                    // "AB12" the joined text is "AB12".
                                    for (int i = 0; i < giftCode.length(); i++) {
                                        if (i == giftCode.length() - 1) {
                                            mStringJoiner.add(giftCode.substring(i));
                                        } else
                                            mStringJoiner.add(giftCode.substring(i, i + 1));
                                    }
                                    ClipData clipData = ClipData.newPlainText("", mStringJoiner.toString());
                                    mClipboardManager.setPrimaryClip(clipData);
                                    Toast.makeText(mActivity, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
                                    // Copying closes the whole benefits panel.
                                    mAlertDialog.dismiss();
                                } else
                                    Toast.makeText(mActivity, "礼包码为空请联系客服", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                    break;
                default:
                    tv2.setText("暂无活动");
                    return false;
            }
            return true;
        }
    });

    public FuliDialog(Activity mActivity) {
        this.mActivity = mActivity;
        this.initUi();
    }

    /**
     * Reopens LoginMemory and posts the same game and device parameters as checkMode to
     * dailySignIn, with an authorization header built from the stored token.
     */
    private void SignIn() {
        preferences = mActivity.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE);
        String access_token = preferences.getString("access_token", "");
        Map<String, String> headers = new HashMap<>();
        headers.put("authorization", "Bearer" + access_token);
        Map<String, String> params = new HashMap<>();
        params.put("gameId", dalverexUtil.getInstance().GAME_ID);
        params.put("gameKey", dalverexUtil.getInstance().CLIENT_SECRET);
        params.put("gameVersion", dalverexUtil.getInstance().getVersionName(mActivity));
        params.put("sdkVersion", dalverexUtil.getInstance().SdkVersion);
        params.put("ssaid", dalverexUtil.getAndroidId(mActivity));
        params.put("oaid", dalverexUtil.getInstance().OAID);
        params.put("deviceName", dalverexUtil.getInstance().getSystemModel());
        params.put("clientType", "");
        OkhttpUtil.postHeader(dalverexUtil.getInstance().dailySignIn, headers, params, new CallBack() {

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if (code.equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The URL is kept in a local variable, so the images field is not set
                        // here; only the decoded bitmap is stored later.
                        String images = data.getString("images");
                        noRemind = data.getString("noRemind");
                        url = data.getString("url");
                        dec = data.getString("dec");
                        // An empty images string skips the download and leaves bitmap null; an
                        // empty dec skips message 5, so the sign-in section stays hidden.
                        if (!images.equals(""))
                            new DownloadImageTask().execute(images);
                        if (!dec.equals("")) {
                            Message message = new Message();
                            message.what = 5;
                            handler.sendMessage(message);
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts to checkcode and maps the returned data.type to a handler message. Types "1", "3" and
     * "4" become messages 1, 3 and 4, which the handler treats as no activity, while "2" reveals
     * the gift-code row and sends message 2. Any code other than "1" shows the server's msg as a
     * toast, and a network failure shows a load-failure toast.
     */
    private void checkMode() {
        preferences = mActivity.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE);
        String access_token = preferences.getString("access_token", "");
        Map<String, String> headers = new HashMap<>();
        headers.put("authorization", "Bearer" + access_token);
        Map<String, String> params = new HashMap<>();
        params.put("gameId", dalverexUtil.getInstance().GAME_ID);
        params.put("gameKey", dalverexUtil.getInstance().CLIENT_SECRET);
        params.put("gameVersion", dalverexUtil.getInstance().getVersionName(mActivity));
        params.put("sdkVersion", dalverexUtil.getInstance().SdkVersion);
        params.put("ssaid", dalverexUtil.getAndroidId(mActivity));
        params.put("oaid", dalverexUtil.getInstance().OAID);
        params.put("deviceName", dalverexUtil.getInstance().getSystemModel());
        params.put("clientType", "");

        OkhttpUtil.postHeader(dalverexUtil.getInstance().checkcode, headers, params, new CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(mActivity, "礼包码加载失败请联系客服", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("game_sdk", "onResponse: " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("1".equals(code)) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String type = data.getString("type");
                        if ("1".equals(type)) {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        } else if ("2".equals(type)) {
                            // Only visibility changes here; the code text and copy listener are
                            // applied later by the handler's case 2.
                            layout_pinjia1.setVisibility(View.VISIBLE);
                            tv1.setVisibility(View.VISIBLE);

                            btn_copy.setVisibility(View.VISIBLE);
                            // A missing code key throws JSONException after the rows were already
                            // made visible, and then no message is sent.
                            giftCode = data.getString("code");
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                        } else if ("3".equals(type)) {
                            Message message = new Message();
                            message.what = 3;
                            handler.sendMessage(message);
                        } else if ("4".equals(type)) {
                            Message message = new Message();
                            message.what = 4;
                            handler.sendMessage(message);
                        }
                    } else
                        Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Does nothing when no loading dialog exists or it is already closed.
     */
    protected void hideLoading() {
        if (null != mmLoading && mmLoading.isShowing()) {
            mmLoading.dismiss();
        }
    }


    /**
     * preferences is set here and again in each request method, always on the same LoginMemory
     * file.
     */
    public void initUi() {
        preferences = mActivity.getSharedPreferences("LoginMemory", Activity.MODE_PRIVATE);
        // 样式自定义
        AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(mActivity, MResource.getIdByName(mActivity, "style", "AlertDialog_PopupWindow"));
        // 标题
        mAlertDialogBuilder.setTitle(null);
        // When isVer is true the panel is docked at the left, half width and full height, so a
        // widthPixels of 1080 gives 540 px. Otherwise it is docked at the bottom, full width and
        // two-thirds tall, so a heightPixels of 2400 gives 1600 px.
        if (dalverexUtil.getInstance().isVer(mActivity)) {
            View view = LayoutInflater.from(mActivity).inflate(MResource.getIdByName(mActivity, "layout", "fuli_dialog"), null);
            mAlertDialogBuilder.setView(view);
            mAlertDialog = mAlertDialogBuilder.create();
            // 这里我们需要在显示的时候比较麻烦要设置window.
            Window dialogWindow = mAlertDialog.getWindow();
            dialogWindow.setGravity(Gravity.LEFT);
            // show() precedes setLayout and the findViewById calls, because the dialog's views can
            // be found only once its content is installed.
            mAlertDialog.show();
            Window window = mAlertDialog.getWindow();
            if (window != null) {
                DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
                window.setLayout(metrics.widthPixels * 1 / 2, WindowManager.LayoutParams.MATCH_PARENT);
            }
        } else {
            View view = LayoutInflater.from(mActivity).inflate(MResource.getIdByName(mActivity, "layout", "fuli_dialog_ver"), null);
            mAlertDialogBuilder.setView(view);
            mAlertDialog = mAlertDialogBuilder.create();
            // 这里我们需要在显示的时候比较麻烦要设置window.
            Window dialogWindow = mAlertDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            mAlertDialog.show();
            Window window = mAlertDialog.getWindow();
            if (window != null) {
                DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, metrics.heightPixels * 2 / 3);
            }

        }

        // 禁止点击返回键或空白处关闭
        mAlertDialog.setCancelable(false);
        // fuli_dialog and fuli_dialog_ver must both define each id here, since the results are
        // dereferenced below without null checks.
        img_back = mAlertDialog.findViewById(MResource.getIdByName(mActivity, "id", "img_back"));
        layout_pinjia = mAlertDialog.findViewById(MResource.getIdByName(mActivity, "id", "layout_pinjia"));
        layout_pinjia1 = mAlertDialog.findViewById(MResource.getIdByName(mActivity, "id", "layout_pinjia1"));
        tv1 = mAlertDialog.findViewById(MResource.getIdByName(mActivity, "id", "tv1"));
        tv2 = mAlertDialog.findViewById(MResource.getIdByName(mActivity, "id", "tv2"));
        tv_giftcode = mAlertDialog.findViewById(MResource.getIdByName(mActivity, "id", "tv_giftcode"));
        btn_copy = mAlertDialog.findViewById(MResource.getIdByName(mActivity, "id", "btn_copy"));
        layout_signin = mAlertDialog.findViewById(MResource.getIdByName(mActivity, "id", "layout_signin"));
        sign_in_tips = mAlertDialog.findViewById(MResource.getIdByName(mActivity, "id", "sign_in_tips"));
        layout_goto_signin = mAlertDialog.findViewById(MResource.getIdByName(mActivity, "id", "layout_goto_signin"));
        tv3 = mAlertDialog.findViewById(MResource.getIdByName(mActivity, "id", "tv3"));
        img_back.setOnClickListener(this);
        // Until a type "2" response installs the copying listener, btn_copy taps reach onClick,
        // which has no branch for it; the same goes for taps on the two pinjia rows.
        btn_copy.setOnClickListener(this);
        btn_copy.setVisibility(View.GONE);
        layout_pinjia1.setOnClickListener(this);
        layout_pinjia.setOnClickListener(this);
        layout_goto_signin.setOnClickListener(this);
        // The gift-code and sign-in sections start hidden, and only the network responses reveal
        // them.
        layout_pinjia1.setVisibility(View.GONE);
        tv1.setVisibility(View.GONE);
        layout_signin.setVisibility(View.GONE);
        tv3.setVisibility(View.GONE);


        // Both requests start at once and may complete in either order; neither depends on the
        // other's result.
        checkMode();
        // Read only inside the copy listener, which the handler installs after this method has
        // returned on the same looper.
        mClipboardManager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);

        SignIn();


    }

    /**
     * Downloads the sign-in image off the main thread and hands the decoded bitmap to the
     * enclosing dialog's bitmap field; any exception, such as a bad URL or undecodable data,
     * yields null.
     */
    @SuppressLint("StaticFieldLeak")
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... urls) {
            String imageUrl = urls[0];
            Bitmap bitmap = null;
            try {
                // 创建URL对象，并打开连接
                URL url = new URL(imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();

                // 读取从服务器返回的输入流
                InputStream inputStream = connection.getInputStream();

                // 创建Bitmap对象，并将输入流数据转换为Bitmap
                bitmap = BitmapFactory.decodeStream(inputStream);

                // 解码成功后关闭连接
                if (bitmap != null)
                    connection.disconnect();
                Log.d("game", "doInBackground: " + bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Runs on the main thread and overwrites any earlier bitmap, with null when the
            // download failed.
            FuliDialog.this.bitmap = result;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MResource.getIdByName(mActivity, "id", "img_back")) {
            mAlertDialog.dismiss();
        } else if (v.getId() == MResource.getIdByName(mActivity, "id", "layout_goto_signin")) {
            // Shows a non-cancelable loader for a fixed 2000 ms, then opens Signin_Dialog; the
            // delay does not wait for the sign-in response or the image, so url or bitmap may
            // still be unset.
            showLoading();
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    new Signin_Dialog(mActivity, url, bitmap);
                }
            }, 2000);

        }
    }

    /**
     * Any existing loader is dismissed first, so at most one is shown; the new one ignores back
     * presses and outside taps.
     */
    protected void showLoading() {
        MMLoading.Builder builder;
        if (null == mmLoading) {
            builder = new MMLoading.Builder(mActivity);
        } else {
            mmLoading.dismiss();
            builder = new MMLoading.Builder(mActivity);
        }
        mmLoading = builder.setCancelable(false)
                .setCancelOutside(false)
                .create();

        mmLoading.show();
    }


}
