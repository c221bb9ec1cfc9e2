/*
 * Builds and immediately shows a floating-menu panel as an AlertDialog when constructed, docked at
 * the left at half the screen width or at the bottom at two-thirds height, depending on
 * dalverexUtil.isVer. Construction reads the LoginMemory preferences to choose the account label
 * and whether the wallet row shows, then fires GetCustomerinfo, whose response is written back
 * into the same preferences. Menu rows route through the single onClick, which opens another
 * dialog from this package, hides the floating view, or closes the panel. The preferences field
 * must be set by initUi before GetCustomerinfo or initData run, since both read or write it.
 */
package com.dalverex.Jp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalverex.Jp.Listeners.CallBack;
import com.dalverex.Jp.Listeners.OnLogOutListener;
import com.dalverex.Jp.dalverexSDK;
import com.dalverex.Jp.utils.MResource;
import com.dalverex.Jp.utils.OkhttpUtil;
import com.dalverex.Jp.utils.dalverexUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Float_Dialog implements View.OnClickListener {
    private Activity mActivity;
    private TextView tv_change_account;
    private TextView tv_setting;
    private ImageView img_back;
    private TextView tv_userinfo;
    private TextView tv_vip;
    private TextView tv_money;
    private TextView tv_kefu;
    private TextView tv_youxidongtai;
    private TextView tv_fuli;
    private TextView tv_hide_float;
    /**
     * Opened on the LoginMemory file in initUi; it holds the login state read here and the
     * customer-service fields written by GetCustomerinfo.
     */
    private SharedPreferences preferences;
    private AlertDialog mAlertDialog;
    /**
     * mobile and is_real_name stay null until an initData response with code "1" arrives on its
     * callback.
     */
    private String mobile;
    private String is_real_name;
    private LinearLayout layout_qianbao;

    /**
     * The constructor shows the dialog itself through initUi, so callers make no separate show
     * call.
     */
    public Float_Dialog(Activity mActivity) {
        this.mActivity = mActivity;
        this.initUi();
    }

    /**
     * Fetches from the Customer URL with GAME_ID appended and, only when the JSON code is the
     * string "1", copies the account, pay, game and qq strings of data into the preferences;
     * network errors are dropped silently.
     */
    public void GetCustomerinfo() {
        OkhttpUtil.get(dalverexUtil.getInstance().Customer + dalverexUtil.getInstance().GAME_ID, new CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if ("1".equals(code)) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // If any of the four keys is missing, getString throws before commit, so
                        // none of the values are saved; commit writes synchronously on the
                        // callback thread.
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("account", data.getString("account"));
                        editor.putString("pay", data.getString("pay"));
                        editor.putString("game", data.getString("game"));
                        editor.putString("qq", data.getString("qq"));
                        editor.commit();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Posts the game and device parameters with an authorization header to getUserInfo; the result
     * arrives asynchronously, so mobile and is_real_name are not yet filled when this method
     * returns.
     */
    public void initData() {
        Map<String, String> params = new HashMap<>();
        // An absent token yields an empty string, so the header holds only the "Bearer" prefix.
        String access_token = preferences.getString("access_token", "");

        params.put("gameId", dalverexUtil.getInstance().GAME_ID);
        params.put("gameKey", dalverexUtil.getInstance().CLIENT_SECRET);
        params.put("gameVersion", dalverexUtil.getInstance().getVersionName(mActivity));
        params.put("sdkVersion", dalverexUtil.getInstance().SdkVersion);
        params.put("ssaid", dalverexUtil.getAndroidId(mActivity));
        params.put("oaid", dalverexUtil.getInstance().OAID);
        params.put("deviceName", dalverexUtil.getInstance().getSystemModel());
        params.put("clientType", "");

        Map<String, String> headers = new HashMap<>();
        headers.put("authorization", "Bearer" + access_token);
        OkhttpUtil.postHeader(dalverexUtil.getInstance().getUserInfo, headers, params, new CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if ("1".equals(code)) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        mobile = data.getString("mobile");
                        is_real_name = data.getString("is_real_name");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void initUi() {
        // Must be set first, because the label logic below and GetCustomerinfo both read or write
        // these preferences.
        preferences = mActivity.getSharedPreferences("LoginMemory", Activity.MODE_PRIVATE);
        // 样式自定义
        AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(mActivity, MResource.getIdByName(mActivity, "style", "AlertDialog_PopupWindow"));
        // 标题
        mAlertDialogBuilder.setTitle(null);
        // When isVer is true the panel is docked at the left, half the screen wide and full
        // height, so a widthPixels of 1080 gives 540 px. Otherwise it is docked at the bottom,
        // full width and two-thirds of the height.
        if (dalverexUtil.getInstance().isVer(mActivity)) {
            View view = LayoutInflater.from(mActivity).inflate(MResource.getIdByName(mActivity, "layout", "dialog_float"), null);
            mAlertDialogBuilder.setView(view);
            mAlertDialog = mAlertDialogBuilder.create();
            // 这里我们需要在显示的时候比较麻烦要设置window.
            Window dialogWindow = mAlertDialog.getWindow();
            dialogWindow.setGravity(Gravity.LEFT);
            // show() comes before setLayout and before the findViewById calls: the size is applied
            // to the window as shown, and the dialog's views can be looked up only after its
            // content has been installed.
            mAlertDialog.show();
            Window window = mAlertDialog.getWindow();
            if (window != null) {
                DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
                window.setLayout(metrics.widthPixels * 1 / 2, WindowManager.LayoutParams.MATCH_PARENT);
            }
        } else {
            View view = LayoutInflater.from(mActivity).inflate(MResource.getIdByName(mActivity, "layout", "dialog_float_ver"), null);
            mAlertDialogBuilder.setView(view);
            mAlertDialog = mAlertDialogBuilder.create();
            // 这里我们需要在显示的时候比较麻烦要设置window.
            Window dialogWindow = mAlertDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            mAlertDialog.show();
            Window window = mAlertDialog.getWindow();
            if (window != null) {
                DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
                // Integer math multiplies first, so a heightPixels of 2400 gives 2400 * 2 / 3 =
                // 1600 px and the fraction does not truncate to zero.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, metrics.heightPixels * 2 / 3);
            }
        }


        // 禁止点击返回键或空白处关闭
        mAlertDialog.setCancelable(false);

        // Both dialog_float and dialog_float_ver must define every id looked up here, since the
        // results are dereferenced below without null checks.
        tv_change_account = mAlertDialog.findViewById(MResource.getIdByName(mActivity, "id", "tv_change_account"));
        tv_setting = mAlertDialog.findViewById(MResource.getIdByName(mActivity, "id", "tv_setting"));
        tv_userinfo = mAlertDialog.findViewById(MResource.getIdByName(mActivity, "id", "tv_userinfo"));
        tv_money = mAlertDialog.findViewById(MResource.getIdByName(mActivity, "id", "tv_money"));
        tv_kefu = mAlertDialog.findViewById(MResource.getIdByName(mActivity, "id", "tv_kefu"));
        tv_youxidongtai = mAlertDialog.findViewById(MResource.getIdByName(mActivity, "id", "tv_youxidongtai"));
        tv_fuli = mAlertDialog.findViewById(MResource.getIdByName(mActivity, "id", "tv_fuli"));
        tv_hide_float = mAlertDialog.findViewById(MResource.getIdByName(mActivity, "id", "tv_hide_float"));
        img_back = mAlertDialog.findViewById(MResource.getIdByName(mActivity, "id", "img_back"));
        layout_qianbao = mAlertDialog.findViewById(MResource.getIdByName(mActivity, "id", "layout_qianbao"));

        // tv_userinfo and layout_qianbao get no listener; every other view found above shares
        // onClick.
        tv_setting.setOnClickListener(this);
        img_back.setOnClickListener(this);
        tv_change_account.setOnClickListener(this);
        tv_money.setOnClickListener(this);
        tv_kefu.setOnClickListener(this);
        tv_youxidongtai.setOnClickListener(this);
        tv_hide_float.setOnClickListener(this);
        tv_fuli.setOnClickListener(this);

        // Auto_login picks the label source: "1" shows the Phone_Num entry through
        // changPhoneNumber, "2" the TapTapName entry, and "3" the Phone_num2 entry through
        // changPhoneNumber. Any other value, including an absent one, leaves the layout's own
        // text.
        String auto_Login = preferences.getString("Auto_login", "");
        // The wallet row shows only when show_jifen is exactly "1"; an absent or any other value
        // hides it.
        if ("1".equals(preferences.getString("show_jifen", "")))
            layout_qianbao.setVisibility(View.VISIBLE);
        else
            layout_qianbao.setVisibility(View.GONE);
        if ("1".equals(auto_Login)) {
            String phone_Num = dalverexUtil.changPhoneNumber(preferences.getString("Phone_Num", ""));
            tv_userinfo.setText(phone_Num);
        } else if ("2".equals(auto_Login)) {
            String taptapName = preferences.getString("TapTapName", "");
            tv_userinfo.setText(taptapName);
        } else if ("3".equals(auto_Login)) {
            String phone_Num = dalverexUtil.changPhoneNumber(preferences.getString("Phone_num2", ""));
            tv_userinfo.setText(phone_Num);


        }
        // The response only updates the stored preferences; nothing on this panel is refreshed
        // from it.
        GetCustomerinfo();
    }

    @Override
    public void onClick(View v) {
        // Each branch compares against an id resolved by name on every click, and the first match
        // wins.
        if (v.getId() == MResource.getIdByName(mActivity, "id", "tv_change_account")) {
             // This panel stays open behind the account-switch dialog and closes only when that
             // dialog reports code "101" or "102".
             new Change_acount_dialog(mActivity, new OnLogOutListener() {
                @Override
                public void click(String code, String msg) {
                    if (code.equals("101")||code.equals("102")) {
                        Log.d("game_sdk", "Change_acount_dialog_click: ");
                        mAlertDialog.dismiss();
                    }

                }
            });
        } else if (v.getId() == MResource.getIdByName(mActivity, "id", "tv_setting")) {
            // Settings replaces this panel: it is dismissed before Person_setting_Dialog is
            // created.
            mAlertDialog.dismiss();
            new Person_setting_Dialog(mActivity);
        } else if (v.getId() == MResource.getIdByName(mActivity, "id", "img_back")) {
            mAlertDialog.dismiss();
        } else if (v.getId() == MResource.getIdByName(mActivity, "id", "tv_money")) {
            // The wallet, customer-service and benefit dialogs open on top of this panel without
            // dismissing it.
            new Wallet_dialog(mActivity);
        } else if (v.getId() == MResource.getIdByName(mActivity, "id", "tv_kefu")) {
            new Customer_dialog_new(mActivity);
        } else if (v.getId() == MResource.getIdByName(mActivity, "id", "tv_fuli")) {
            new FuliDialog(mActivity);
        } else if (v.getId() == MResource.getIdByName(mActivity, "id", "tv_hide_float")) {
            // Failures from destroyFloatingView are caught and printed, so the dismiss below still
            // runs.
            try {
                dalverexSDK.getInstance().destroyFloatingView();

            } catch (Exception e) {
                e.printStackTrace();
            }
            mAlertDialog.dismiss();
        } else {
            Toast.makeText(mActivity, "功能开发中", Toast.LENGTH_SHORT).show();

        }

    }
}
