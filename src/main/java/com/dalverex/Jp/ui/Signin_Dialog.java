/*
 * Shows a modal dialog as soon as it is constructed, with an optional image, a button that opens a
 * link and a do-not-remind checkbox. The constructor stores the activity, link and bitmap and
 * calls initUi, which inflates one of two layouts, shows the dialog and wires the views. The first
 * time the checkbox is checked, putCheck posts the stored access token and device fields to the
 * noRemind endpoint and ignores the reply; tapping the back image dismisses the dialog.
 */
package com.dalverex.Jp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalverex.Jp.Listeners.CallBack;
import com.dalverex.Jp.utils.MResource;
import com.dalverex.Jp.utils.OkhttpUtil;
import com.dalverex.Jp.utils.dalverexUtil;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;

public class Signin_Dialog  implements View.OnClickListener {
  private Bitmap bitmap;
  private ImageView img_daoju ;
  private JSONArray jsonArray;
  private Activity mactivity;
  private AlertDialog mAlertDialog;
  private ImageView img_back ;
  private CheckBox cb_remind ;
  private String jumpUrl;
  private Button btn_goto;
  private String awardStatus  = "0";
  /**
   * Set in initUi and read by putCheck, so putCheck works only after initUi has run, which the
   * constructor ensures.
   */
  private SharedPreferences preferences;
  /**
   * Latches after the first check so the request is sent at most once per dialog, even if the box
   * is toggled again.
   */
  private Boolean isfirst =true;

  public Signin_Dialog(Activity mactivity,String jumpUrl,Bitmap bitmap){
    this.mactivity = mactivity;
    this.jumpUrl = jumpUrl ;
    this.bitmap = bitmap ;
    initUi();
  }


  /**
   * Both callbacks return without action, so a failed request is silent and the checkbox stays
   * checked either way.
   */
  private void putCheck(){
    String access_token = preferences.getString("access_token", "");
    HashMap<String, String> hashMap = new HashMap<String, String>();
    hashMap.put("authorization", "Bearer" + access_token);
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("gameId",dalverexUtil.getInstance().GAME_ID);
    params.put("gameKey",dalverexUtil.getInstance().CLIENT_SECRET);
    params.put("gameVersion",dalverexUtil.getInstance().getVersionName(mactivity));
    params.put("sdkVersion",dalverexUtil.getInstance().SdkVersion);
    params.put("ssaid",dalverexUtil.getAndroidId(mactivity));
    params.put("oaid",dalverexUtil.getInstance().OAID);
    params.put("deviceName",dalverexUtil.getInstance().getSystemModel());
    params.put("clientType","");

    OkhttpUtil.postHeader(dalverexUtil.getInstance().noRemind, hashMap, params, new CallBack() {
      @Override
      public void onError(Call call, Exception e, int id) {
        return;
      }

      @Override
      public void onResponse(String response, int id) {
        return;
      }
    });
  }

  public void initUi(){
    preferences = mactivity.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE);
    LayoutInflater inflater = null;
    AlertDialog.Builder builder = new AlertDialog.Builder(mactivity, MResource.getIdByName(mactivity, "style", "AlertDialog_PopupWindow"));
    builder.setTitle(null);
    // A true result selects dialog_signin and a false one selects dialog_signin_ver.
    if (dalverexUtil.getInstance().isVer(mactivity)) {
      inflater = LayoutInflater.from(mactivity);
      builder.setView(inflater.inflate(MResource.getIdByName(mactivity, "layout", "dialog_signin"), null));
    } else {
      inflater = LayoutInflater.from(mactivity);
      builder.setView(inflater.inflate(MResource.getIdByName(mactivity, "layout", "dialog_signin_ver"), null));
    }

    mAlertDialog = builder.create();
    mAlertDialog.getWindow().setGravity(Gravity.CENTER);
    // The dialog is shown before the findViewById calls below because its content views exist only
    // once it has been shown.
    mAlertDialog.show();
    mAlertDialog.setCancelable(false); // 不可以用“返回键”取消

    img_back = mAlertDialog.findViewById(MResource.getIdByName(mactivity, "id", "img_back"));
    img_daoju = mAlertDialog.findViewById(MResource.getIdByName(mactivity, "id", "img_daoju"));
    cb_remind = mAlertDialog.findViewById(MResource.getIdByName(mactivity, "id", "cb_remind"));
    btn_goto = mAlertDialog.findViewById(MResource.getIdByName(mactivity, "id", "btn_goto"));
    img_back.setOnClickListener(this);
    // Without a bitmap the image view keeps whatever the layout defines.
    if(bitmap != null){
      img_daoju.setImageBitmap(bitmap);
    }

    btn_goto.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // An empty link shows a toast instead of starting an activity.
        if(!jumpUrl .equals("")){
          Uri uri = Uri.parse(jumpUrl);
          Intent intent = new Intent(Intent.ACTION_VIEW, uri);
          mactivity.startActivity(intent);
        }else {
          Toast.makeText(mactivity,"跳转链接获取失败请联系客服",Toast.LENGTH_LONG).show();
        }

      }
    });

    cb_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
          // Unchecking does nothing, and no request is sent to undo the choice.
          if(isChecked){
            if(isfirst){
              isfirst = false;
              putCheck();
            }
          }
      }
    });
  }

  @Override
  public void onClick(View view) {
    // Only img_back is given this listener, so this id check matches that view alone.
    if (view.getId() == MResource.getIdByName(mactivity, "id", "img_back")) {
      mAlertDialog.dismiss();
    }
  }
}
