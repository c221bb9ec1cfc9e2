/*
 * Keeps the SDK's per-game configuration and device identity in one process-wide instance, and
 * sends the session's background requests through OkhttpUtil. uInitialize must run first, because
 * the constructor reads the game id and secret from manifest meta-data or string resources and
 * builds every endpoint URL once. InitSdk posts the init request and applies the returned
 * switches, ad setup and update prompts. chooseRole starts one-second countdowns that later call
 * getInviteInfo, SignIn and, through handler, the weixin-info request, while updateGametime
 * reports play time every minute. The LoginMemory preferences carry the access token and cached
 * ids between these steps.
 */
package com.dalverex.Jp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.dalverex.Jp.Listeners.CallBack;
import com.dalverex.Jp.Listeners.OnInitListener;
import com.dalverex.Jp.dalverexSDK;
import com.dalverex.Jp.ui.Add_WeChatdialog;
import com.dalverex.Jp.ui.BannedDialog;
import com.dalverex.Jp.ui.Comment_Dialog;
import com.dalverex.Jp.ui.Nonage_Dialog;
import com.dalverex.Jp.ui.Signin_Dialog;
import com.dalverex.Jp.ui.UpGradeDialog;
import com.reyun.tracking.sdk.Tracking;
import com.tds.common.utils.TapGameUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the instance state, it offers static masking helpers for names, ID numbers and phone
 * numbers, and a weekend time-window check. None of these touch instance fields.
 */
public class dalverexUtil {
    
    /**
     * volatile so that the double-checked null tests in getInstance and uInitialize see a fully
     * constructed instance when another thread wrote it.
     */
    private static volatile dalverexUtil instance;
    private static final String TAG="game_sdk";
    public Boolean RangersAppLogStatus = false;
    public String ryAppKey;//溯源Key
    /**
     * Stays "0" until the identifier callback in initoaid reports a non-empty OAID. Every request
     * body sends whatever value the field holds when that body is built.
     */
    public String OAID="0";
    /**
     * Base address, which the dalverex.url system property can override. The property must be set
     * before the instance is built, because the constructor bakes this value into every endpoint
     * string.
     */
    public String Url=System.getProperty("dalverex.url", "https://mzsdkapi.dalverex.cn/api/");
    public String Version="v2";
    public String GAME_ID;
    public String Tap_Client_Id;
    public String CLIENT_SECRET;
    public String SdkVersion;
    public String Tap_Login,Phone_Login,Init,get_Phone_code,set_Password,Password_Login,Forget_psw,Second_Phone_login;
    public String isRealname,Realname,UPDATE_PLAY_GAME_TIME,ChooseRole,getProductInfo,selectPay,payResult,getUserInfo,verifyPhone,Binding_Phone,Change_psw,RoleLogin,Customer;
    public String getCode,checkcode,getInviteInfo,getWeixinInfo,inviteWeixin,dailySignIn,noRemind,inviteWeixinMark;
    /**
     * InitSdk sets these only on its failure paths. Nothing in this class sets ifSdkInitialize to
     * true, and sdkInitializeStatus only ever receives 3 on a network error or 2 on a rejected
     * init.
     */
    public boolean ifSdkInitialize = false;
    public int sdkInitializeStatus = 0;
    private int check = 1;
    private Activity mActivity;
    /**
     * Seconds left before the invite request, the weixin-info request and the daily sign-in. Each
     * one is decremented by its own timer task.
     */
    private int inviteCountdown,weixinCountdown,signInCountdown;
    /**
     * chooseRole cancels each timer whose timer and task are both non-null before it starts new
     * ones, so a new role choice does not add to countdowns already running.
     */
    private Timer inviteTimer,weixinTimer,signInTimer;
    private TimerTask inviteTimerTask,weixinTimerTask,signInTimerTask;
    /**
     * Assigned from mcontext in chooseRole, SignIn and getInviteInfo. The handler reads the token
     * from it, so handling a 101 message depends on chooseRole having run first.
     */
    private SharedPreferences preferences;
    /**
     * Static context that getInstance uses to build the instance lazily, and that the requests
     * made from timer tasks use. uInitialize replaces it on every call, even when the instance
     * already exists.
     */
    public static Context mcontext;
    private String randkey;
    private boolean isCounting = false;
    private Bitmap bitmap;
    /**
     * timer is static while task belongs to the instance. updateGametime always cancels both
     * together before it schedules a new pair.
     */
    private static Timer timer;
    private TimerTask task;
    private static String mac;
    /**
     * Defaults that a successful InitSdk overwrites with the privacyPolicyUrl and userProtocolUrl
     * fields of the init response.
     */
    public static String privacyPolicyUrl="http://www.dalverex.cn/privacy.php";
    public static String userProtocolUrl="http://www.dalverex.cn/privacy.php";
    private OnInitListener mOnInitListener;



    
    /**
     * Built with the no-argument Handler constructor, so its messages run on the looper of the
     * thread that created this instance. Message 101 requests the weixin info: type "1" comes from
     * chooseRole, and type "2" comes from the weixin countdown below.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 101){
                // Stops any weixin countdown that is still running before this request can arm
                // another one, so only the timer from the latest response ticks.
                if (weixinTimer!=null && weixinTimerTask!=null){
                    weixinTimer.cancel();
                }
                // type decides what the response handling below does, and the same value is sent
                // to the server in the body.
                String type = msg.getData().getString("type");
                String token = preferences.getString("access_token","");
                Map<String, String> headParams = new HashMap<>();
                // The header value is "Bearer" followed directly by the stored token, the same
                // format that authHeader and the other requests use. When no token is stored, only
                // "Bearer" is sent.
                headParams.put("authorization","Bearer" + token);
                HashMap<String,String> bodyHashMap=new HashMap<String,String>();
                bodyHashMap.put("gameId", dalverexUtil.getInstance().GAME_ID);
                bodyHashMap.put("gameKey", dalverexUtil.getInstance().CLIENT_SECRET);
                bodyHashMap.put("gameVersion", dalverexUtil.getInstance().getVersionName(mcontext));
                bodyHashMap.put("sdkVersion", dalverexUtil.getInstance().SdkVersion);
                bodyHashMap.put("ssaid", dalverexUtil.getAndroidId(mcontext));
                bodyHashMap.put("oaid", dalverexUtil.getInstance().OAID);
                bodyHashMap.put("deviceName", dalverexUtil.getInstance().getSystemModel());
                bodyHashMap.put("clientType","");
                bodyHashMap.put("type",type);
                OkhttpUtil.postHeader(dalverexUtil.getInstance().getWeixinInfo, headParams,bodyHashMap, new CallBack() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject data = jsonObject.getJSONObject("data");
                            // The delay comes from the nested data object, while isOpen is read
                            // from the outer one further down.
                            JSONObject data1 = data.getJSONObject("data");
                            String delayTime = data1.getString("delayTime");
                            // An empty delayTime schedules no further request. With delayTime "3",
                            // the first tick runs at once and leaves 2, the next leaves 1, and the
                            // one about two seconds later reaches 0 and sends a type "2" message
                            // back to this handler.
                            if (!delayTime.equals("")){
                                weixinCountdown = Integer.parseInt(delayTime);
                                weixinTimer = new Timer();
                                weixinTimerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        weixinCountdown--;
                                        // A delayTime of 0 or less is already below zero after the
                                        // first tick, so this equality never matches and the timer
                                        // keeps ticking. A non-numeric delayTime throws
                                        // NumberFormatException in parseInt, which the
                                        // JSONException catch does not handle.
                                        if (weixinCountdown == 0){
                                            weixinTimer.cancel();
                                            Bundle data = new Bundle();
                                            data.putString("type","2");
                                            Message msg =new Message();
                                            msg.what = 101;
                                            msg.setData(data);
                                            handler.sendMessage(msg);
                                        }
                                    }
                                };
                                // Ticks every 1000 ms, starting immediately. The task runs on the
                                // Timer's own thread, and only the message it sends brings work
                                // back to the handler's looper.
                                weixinTimer.schedule(weixinTimerTask,0,1000);
                            }
                            String isOpen = data.getString("isOpen");
                            // The dialog opens only for a type "2" response with isOpen "1". A
                            // type "1" request, as chooseRole sends it, only arms the countdown
                            // above.
                            if (isOpen.equals("1") && type.equals("2")) {
                                JSONArray images = data1.getJSONArray("imgs");
                                String desc = data1.getString("des");
                                String url = data1.getString("url");
                                if (!"".equals(images) && !"".equals(desc) && !"".equals(url) && !"".equals(dalverexSDK.mActivity)){
                                    new Add_WeChatdialog(dalverexSDK.mActivity,images,desc,url);
                                }
                            }else {
                             return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    };
    private dalverexUtil() {
    }

    /**
     * The order matters here. UtilResources must receive the context first, because the fallback
     * below resolves its string ids through it.
     */
    private dalverexUtil(Context context) {
        UtilResources.initResourcesContext(context);
        // getDatainfo returns null when the meta-data key is absent or the lookup throws, which
        // then triggers the resource fallback.
        GAME_ID = getDatainfo(context, "Dalverex_Game_Id");
        Tap_Client_Id = getDatainfo(context, "Tap_Client_Id");
        CLIENT_SECRET = getDatainfo(context, "Dalverex_Client_Secret");

        LogUtil.k("dalverexUtil,GAME_ID="+GAME_ID);
        LogUtil.k("dalverexUtil,Tap_Client_Id="+Tap_Client_Id);

        SharedPreferences preferences = context.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE);
        // Only a missing or empty manifest GAME_ID triggers the fallback, and then all three
        // values are taken from string resources together.
        if (GAME_ID == null || GAME_ID.equals("")){//清单中未配置时从资源中读取
            GAME_ID = context.getResources().getString(UtilResources.getStringId("dalverex_game_id"));
            Tap_Client_Id = context.getResources().getString(UtilResources.getStringId("tap_client_id"));
            CLIENT_SECRET = context.getResources().getString(UtilResources.getStringId("dalverex_client_secret"));
        }
        // Empty unless something has already stored sdkversion in LoginMemory. The value is read
        // once here and sent unchanged in every request.
        SdkVersion = preferences.getString("sdkversion", "");
        LogUtil.k("SdkVersion:"+SdkVersion);
        // Each endpoint is fixed at construction as Url + Version + path, so Init becomes Url
        // followed by "v2/init". Changing Url or Version later does not update these strings until
        // clean and getInstance rebuild the instance.
        Tap_Login = Url + Version +"/login/tapLogin";
        Phone_Login = Url + Version +"/login/mobileLogin";
        Init = Url + Version +"/init";
        get_Phone_code = Url + Version +"/sendmsg";
        set_Password = Url + Version +"/user/setPassword";
        Password_Login= Url + Version +"/login/passwordLogin";
        Forget_psw= Url + Version +"/login/forgetPassword";
        Second_Phone_login= Url + Version +"/user/secondLogin";
        isRealname= Url + Version +"/user/isRealName";
        Realname= Url + Version +"/user/verifyRealName";
        UPDATE_PLAY_GAME_TIME=Url +Version +"/updatePlayGameTime";
        ChooseRole=Url +Version +"/user/chooseRole";
        getProductInfo=Url +Version +"/order/getProductInfo";
        selectPay=Url +Version +"/order/payOrder";
        payResult=Url +Version +"/order/checkOrder";
        getUserInfo=Url +Version +"/user/getUserInfo";
        verifyPhone=Url +Version +"/user/verifyMsgCode";
        Binding_Phone=Url +Version +"/user/alertMobile";
        Change_psw=Url +Version +"/user/alertPassword";
        RoleLogin=Url +Version +"/login/roleLogin";
        // The one endpoint built without the Version segment: Url followed by "getCustomer/".
        Customer=Url +"getCustomer/";
        getCode=Url +Version +"/getCode";
        checkcode=Url +Version +"/getCodeLater";
        getInviteInfo=Url +Version +"/getInviteInfo";
        getWeixinInfo=Url +Version +"/getWeixinInfo";
        inviteWeixin=Url +Version +"/inviteWeixin";
        dailySignIn=Url +Version +"/dailySignIn";
        noRemind=Url +Version +"/noRemind";
        inviteWeixinMark=Url +Version +"/inviteWeixinMark";
    }


    /**
     * Computes the address once and keeps it in the static mac field. Later calls return the
     * cached value without touching the interface again.
     */
    public static String getMacAddress(Context context) {
        // 如果 以前获取过 mac地址 则 无需重新获取
        if (null == mac) {
            try {
                // getByName returns null when there is no wlan0 interface, and getHardwareAddress
                // can return null. Either case ends in the catch below, which takes the
                // WifiManager path.
                NetworkInterface networkInterface = NetworkInterface.getByName("wlan0");
                byte[] address = networkInterface.getHardwareAddress();
                StringBuilder buf = new StringBuilder();
                for (byte b : address) {
                    // Formats each byte as two upper-case hex digits plus a colon. A negative byte
                    // prints as its unsigned value, so bytes 0x0A and -1 give "0A:FF:".
                    buf.append(String.format("%02X:", b));
                }
                // Removes the trailing colon, turning "0A:FF:" into "0A:FF". An empty hardware
                // address stays an empty string.
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                mac = buf.toString();
            } catch (Exception e) {
                e.printStackTrace();
                // 如果上面都没有， 则通过WifiManager获取
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                try {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    // If getMacAddress returns null, mac stays null and the next call repeats the
                    // whole lookup.
                    mac = wifiInfo.getMacAddress();
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                    // Reached when the WifiManager path throws NullPointerException, for example
                    // when there is no service or no connection info.
                    mac = "02:00:00:00:00:00";
                }
            }
        }

        return mac;
    }



    /**
     * Looks up a string entry in the application's manifest meta-data. Any failure is printed and
     * turned into null, including a missing package or an application with no meta-data bundle, so
     * callers treat null as "not configured".
     */
    public static String getDatainfo(Context context, String necessaryData) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString(necessaryData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lazily builds the instance from the static mcontext through uInitialize, so uInitialize or
     * an earlier assignment of mcontext must already have happened. After clean, the next call
     * rebuilds the instance from that same context.
     */
    public static dalverexUtil getInstance() {
        if (instance == null) {
            synchronized (dalverexUtil.class) {
                if (instance == null) {
                    uInitialize(mcontext);
                }
            }
        }

        return instance;
    }


    /**
     * Returns Build.VERSION.RELEASE, or an empty string when it is null or empty; the model and
     * brand getters below follow the same rule. Only InitSdk sends this value, as SystemVersion.
     */
    public String getSystemVersion() {
        String version = Build.VERSION.RELEASE;
        if (version != null && !"".equals(version)) {
            return version;
        } else {
            return "";
        }
    }

    /**
     * Sent as deviceName in every request body.
     */
    public String getSystemModel() {
        String model = Build.MODEL;
        if (model != null && !"".equals(model)) {
            return model;
        } else {
            return "";
        }
    }

    /**
     * Only InitSdk sends the brand, under the key DeviceBrand.
     */
    public String getDeviceBrand() {
        String brand = Build.BRAND;
        if (brand != null && !"".equals(brand)) {
            return brand;
        } else {
            return "";
        }
    }

    /**
     * Returns versionName of the application's own package, or an empty string when the package
     * lookup fails. The GET_SIGNATURES flag does not affect the value read here.
     */
    public String getVersionName(Context context) {
        try {
            PackageInfo manager = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES);
            return manager.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads ANDROID_ID straight from Settings with no caching. The request bodies use getAndroidId
     * instead, which stores and reuses the value.
     */
    public static String getandroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    /**
     * Relaunches the app's launch activity in a fresh task, then ends the current process, so
     * restartApp never returns. getLaunchIntentForPackage returns null when the package has no
     * launcher activity.
     */
    public static void restartApp(Context context) {

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }


    /**
     * Sets mcontext on every call, then creates the instance only if none exists. A second call
     * with another context changes mcontext but keeps the configuration read during the first
     * call.
     */
    public static dalverexUtil uInitialize(Context context) {
        mcontext = context;
        if (instance == null) {
            synchronized (dalverexUtil.class) {
                if (instance == null) {
                    instance = new dalverexUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * Drops the instance so that the next getInstance or uInitialize runs the constructor again.
     * Timers and the handler belonging to the old instance are not touched here.
     */
    public void clean() {
        instance = null;
    }

    /**
     * Posts the init request and reports the outcome to the listener. Faile is called on a network
     * error or on any code other than "1". Success is called on code "1", after which the method
     * stores switches, starts the optional trackers and ads, and may show an update dialog. OAID
     * is read when the body is built, so it is "0" unless initoaid's callback has already reported
     * a value.
     */
    public void InitSdk(Context context,OnInitListener mOnInitListener) {
        HashMap<String, String> bodyHashMap = new HashMap<String, String>();
        // Stored on the instance because both callback paths reach it through
        // dalverexUtil.this.mOnInitListener. A later InitSdk call replaces it.
        this.mOnInitListener = mOnInitListener;
        bodyHashMap.put("gameId", GAME_ID);
        bodyHashMap.put("gameKey", CLIENT_SECRET);
        bodyHashMap.put("gameVersion", dalverexUtil.getInstance().getVersionName(context));
        bodyHashMap.put("sdkVersion", dalverexUtil.getInstance().SdkVersion);
        bodyHashMap.put("ssaid", dalverexUtil.getAndroidId(context));
        bodyHashMap.put("oaid", dalverexUtil.getInstance().OAID);
        bodyHashMap.put("deviceName", dalverexUtil.getInstance().getSystemModel());
        bodyHashMap.put("DeviceBrand", dalverexUtil.getInstance().getDeviceBrand());
        bodyHashMap.put("SystemVersion", dalverexUtil.getInstance().getSystemVersion());
        bodyHashMap.put("clientType","");
        // Posted without an authorization header, unlike the later session requests, which add the
        // stored token.
        OkhttpUtil.post(Init, bodyHashMap, new CallBack() {
            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtil.e("Okhttp onError " + e.getMessage());
                dalverexUtil.getInstance().ifSdkInitialize = false;
                dalverexUtil.getInstance().sdkInitializeStatus = 3;
                dalverexUtil.this.mOnInitListener.Faile();
            }


            @Override
            public void onResponse(String response, int i) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // Success is reported before any data field is read. If a field is missing,
                    // the JSONException ends the handler after Success has already run, and no
                    // Faile follows.
                    if ("1".equals(code)) {
                        dalverexUtil.this.mOnInitListener.Success();
                        SharedPreferences sp = mcontext.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        // Each getString below throws JSONException when its key is absent, which
                        // skips every remaining step, including the preference writes.
                        JSONObject data = jsonObject.getJSONObject("data");//初始化参数

                        String showPrivacyPolicy = data.getString("show_privacy_policy");
                        String showJifen = data.getString("switchStatus");
                        String ifAuth = data.getString("ifAuth");
                        String ifdebug = data.getString("logSwitch");        //日志开关
                        String taptapLoginSwitch = data.getString("taptapLoginSwitch");        //taptap登录开关
                        String agreePrivate = data.getString("agreePrivate");        //协议开关
                        String forceUpdate = data.getString("forceUpdate");
                        String packageUrl = data.getString("packageUrl");
                        String versionIsNew = data.getString("versionIsNew");
                        String updateDescription = data.getString("updateDescription");
                        String tapAppid = data.getString("tapAppId");
                        String jlAppid = data.getString("jlAppId");
                        // Kept in the field. When it is non-empty, it is also passed to
                        // Tracking.preInit through preInit and saved as ryAppKey in LoginMemory.
                        ryAppKey = data.getString("ryAppKey");//溯源Key

                        if(!ryAppKey.equals("")){
                            dalverexUtil.preInit(dalverexUtil.mcontext, ryAppKey);//溯源注册
                            editor.putString("ryAppKey", ryAppKey).commit();

                        }
                        LogUtil.k("JLAppid:"+jlAppid);
                        // AppLog is configured with IMEI collection off, auto tracking and
                        // play-time tracking on, and its own logging off. The id is then saved as
                        // JLAppid.
                        if (!jlAppid.equals("")) {//配置了jlAppId时初始化AppLog

                            InitConfig config = new InitConfig(jlAppid, "Tap");
                            config.setUriConfig(0);
                            config.setImeiEnable(false);
                            config.setAutoTrackEnabled(true);
                            config.setLogEnable(false);
                            config.setEnablePlay(true);//开启游戏时长统计
                            AppLog.setEncryptAndCompress(false);
                            AppLog.init(context, config);
                            editor.putString("JLAppid", jlAppid).commit();
                        }
                        /*广告开关*/
                        String adSwitch = data.getString("adSwitch");
                        // Saved whatever its value, so readers of adSwitch see the latest server
                        // setting even when ads are off.
                        editor.putString("adSwitch", adSwitch).commit();
                        // Ad settings are read only when adSwitch is "1". Channel "1" goes to
                        // TapAdUtil, "2" to dalverexSDK.initcsj, and any other value initialises
                        // nothing.
                        if ("1".equals(adSwitch)) {
                            JSONObject adConfig = data.getJSONObject("adConfig");
                            String adChannel = adConfig.getString("adChannel");    //广告商 1-TapAd 2-穿山甲
                            // adChannel is saved only when it is non-empty, so an empty value
                            // leaves the previously stored channel in LoginMemory.
                            if (!"".equals(adChannel)) {
                                editor.putString("adChannel", adChannel).commit();
                            }
                            if ("1".equals(adChannel)) {
                                // Every ad field is trimmed before use, so surrounding spaces in
                                // the server config do not reach TapAdUtil or initcsj.
                                String withMediaId = adConfig.getString("withMediaId").trim();
                                String withMediaName = adConfig.getString("withMediaName").trim();
                                String withMediaKey = adConfig.getString("withMediaKey").trim();
                                String gameChannel = adConfig.getString("gameChannel").trim();
                                String withSpaceId = adConfig.getString("withSpaceId").trim();
                                TapAdUtil.getInstance().initAd(withMediaId,withMediaName,withMediaKey,gameChannel,withSpaceId);
                            } else if ("2".equals(adChannel)) {
                                String appID = adConfig.getString("appID").trim();
                                String appName = adConfig.getString("appName").trim();
                                String adId = adConfig.getString("adId").trim();
                                dalverexSDK.getInstance().initcsj(appID,appName,adId);
                            }
                        }
                        // These overwrite the static defaults for all later readers in this
                        // process.
                        privacyPolicyUrl = data.getString("privacyPolicyUrl");
                        userProtocolUrl = data.getString("userProtocolUrl");

                        Log.d(TAG, "onResponse: "+showPrivacyPolicy);
                        // These six values are written together by the single commit below,
                        // whereas the earlier puts were each committed on their own.
                        editor.putString("show_privacy_policy", showPrivacyPolicy);
                        editor.putString("show_jifen",showJifen);
                        editor.putString("ifAuth",ifAuth);
                        editor.putString("ifdebug",ifdebug);
                        editor.putString("taptapLoginSwitch",taptapLoginSwitch);
                        editor.putString("agreePrivate",agreePrivate);
                        editor.commit();
                        Dialog dialog;
                        // An empty tapAppId selects the direct-download prompts; any other value
                        // selects the prompts that hand off to TapGameUtil. In both branches a
                        // dialog appears only when versionIsNew is "0". forceUpdate "1" gives a
                        // dialog with only a positive button, "2" adds a cancel button that
                        // dismisses it, and any other value shows nothing.
                        if (tapAppid.equals("")) {
                            if(forceUpdate.equals("1") && versionIsNew.equals("0")) {
                                UpGradeDialog.Builder builder = new UpGradeDialog.Builder(dalverexUtil.mcontext);
                                builder.setMessage(updateDescription);
                                builder.setPositiveButton(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (packageUrl.startsWith("http://") || packageUrl.startsWith("https://")) {
                                            Uri uri = Uri.parse(packageUrl);
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            context.startActivity(intent);
                                        }
                                    }
                                });
                                dialog = builder.create();
                                dialog.show();
                            } else if (forceUpdate.equals("2") && versionIsNew.equals("0")) {//非强更，有版本的可更新处理
                                UpGradeDialog.Builder builder = new UpGradeDialog.Builder(dalverexUtil.mcontext);
                                builder.setMessage(updateDescription);
                                builder.setPositiveButton(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (packageUrl.startsWith("http://") || packageUrl.startsWith("https://")) {
                                            Uri uri = Uri.parse(packageUrl);
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            context.startActivity(intent);
                                        }
                                    }
                                });
                                builder.setCancelButton(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog = builder.create();
                                dialog.show();
                            }

                        } else {//Tap版本更新
                            if (forceUpdate.equals("1") && versionIsNew.equals("0")) {//强更
                                UpGradeDialog.Builder builder = new UpGradeDialog.Builder(dalverexUtil.mcontext);
                                builder.setMessage(updateDescription);
                                builder.setPositiveButton(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (!tapAppid.equals("")) {
                                            // TapGameUtil receives dalverexSDK.mActivity rather
                                            // than the context that was passed to InitSdk.
                                            TapGameUtil.updateGameAndFailToWebInTapTap(dalverexSDK.mActivity, tapAppid);
                                        }
                                    }
                                });
                                dialog = builder.create();
                                dialog.show();
                            } else if (forceUpdate.equals("2") && versionIsNew.equals("0")) {//非强更，有版本的可更新处理
                                UpGradeDialog.Builder builder = new UpGradeDialog.Builder(dalverexUtil.mcontext);
                                builder.setMessage(updateDescription);
                                builder.setPositiveButton(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (!tapAppid.equals("")) {
                                            TapGameUtil.updateGameAndFailToWebInTapTap(dalverexSDK.mActivity, tapAppid);
                                        }
                                    }
                                });
                                builder.setCancelButton(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog = builder.create();
                                dialog.show();
                            }
                        }
                    } else {
                        // A reply with any code other than "1" marks initialisation as rejected,
                        // with status 2.
                        dalverexUtil.getInstance().ifSdkInitialize = false;
                        dalverexUtil.getInstance().sdkInitializeStatus = 2;
                        // When msg is absent, no toast appears, but Faile still runs.
                        String SDKmsg=jsonObject.optString("msg","");//msg可能不存在，使用optString避免异常
                        if(!SDKmsg.equals("")){
                            Toast.makeText(context, SDKmsg, Toast.LENGTH_LONG).show();
                        }
                        dalverexUtil.this.mOnInitListener.Faile();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * True for every orientation other than portrait, including landscape and an undefined
     * orientation.
     */
    public boolean isVer(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * A string of only whitespace counts as empty, because it is trimmed before the comparison.
     */
    public static boolean isNullOrEmpty(String string) {
        return string == null || "".equals(string.trim());
    }

    /**
     * Only forwards to Tracking.preInit. InitSdk calls it when the init response carries a
     * non-empty ryAppKey.
     */
    public static void preInit(Context context, String appKey) {
        Tracking.preInit(context, appKey);

    }

    /**
     * 获取oaid
     */
    public void initoaid(final Context context, final InitListener initListener) {
        // Asks MdidSdkHelper for the OAID and, separately, calls initListener.finish after a fixed
        // 2000 ms wait, whether or not the identifier callback has arrived. A callback that
        // arrives later still updates OAID, but only requests built after that point carry the new
        // value.
        try {
            final long startTime = System.currentTimeMillis();
            MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    // A null supplier leaves OAID unchanged, so it keeps "0" or whatever value an
                    // earlier callback set.
                    if (idSupplier == null) {
                        return;
                    }
                    Log.d(TAG, "OAID=" + idSupplier.getOAID());
                    if (!idSupplier.getOAID().equals("")) {
                        OAID=idSupplier.getOAID();
                    }
                    long endTime = System.currentTimeMillis();
                    Log.d(TAG, "耗时：" + (endTime - startTime) + "毫秒");
                }
            });
            // finish is called once: from this background thread after the sleep, even if the
            // sleep is interrupted, or from one of the catch blocks if InitSdk throws before the
            // thread starts.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);//等待2秒获取oaid
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    initListener.finish();
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            initListener.finish();
            LogUtil.d("获取OAID：失败" + e);
        }catch (UnsatisfiedLinkError e){
            e.printStackTrace();
            initListener.finish();
            LogUtil.d("获取OAID：失败" + e);
        }
    }


    /**
     * Callback for initoaid. finish carries no result, so callers read OAID from the instance
     * afterwards.
     */
    public interface InitListener {
        void finish();
    }

    /**
     * Restarts the play-time report. The previous task is cancelled, and start false just stops
     * reporting without starting a new one.
     */
    public void updateGametime(String userId, Activity activity,Boolean start) {

        // Cancels the previous report task and the static timer together. On the first call both
        // are null and nothing is cancelled.
        if (task != null && !task.toString().isEmpty()) {
            task.cancel();
            timer.cancel();
        }
        if (start){
            mActivity = activity;
            // A fresh 16-character randKey is made for each started session and sent with every
            // report from it, so each restart gives the server a new key.
            randkey = RandomUntil.getNumLargeSmallLetter(16);
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    // The token is read again on each tick, so a login that changes access_token
                    // is picked up by the next report.
                    String token = mActivity.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE).getString("access_token", "");
                    Map<String, String> headParams = new HashMap<>();
                    headParams.put("authorization", "Bearer" + token);
                    HashMap<String, String> bodyHashMap = new HashMap<String, String>();
                    bodyHashMap.put("randKey", randkey);
                    bodyHashMap.put("gameId", dalverexUtil.getInstance().GAME_ID);
                    bodyHashMap.put("gameKey", dalverexUtil.getInstance().CLIENT_SECRET);
                    bodyHashMap.put("gameVersion", dalverexUtil.getInstance().getVersionName(mcontext));
                    bodyHashMap.put("sdkVersion", dalverexUtil.getInstance().SdkVersion);
                    bodyHashMap.put("ssaid", dalverexUtil.getAndroidId(mcontext));
                    bodyHashMap.put("oaid", dalverexUtil.getInstance().OAID);
                    bodyHashMap.put("deviceName", dalverexUtil.getInstance().getSystemModel());
                    bodyHashMap.put("clientType","");
                    OkhttpUtil.postHeader(dalverexUtil.getInstance().UPDATE_PLAY_GAME_TIME, headParams, bodyHashMap, new CallBack() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String code = jsonObject.getString("code");
                                String msg = jsonObject.getString("msg");
                                // Code "1" is a normal report. "1010" opens Nonage_Dialog on the
                                // stored activity, "1011" opens BannedDialog with the server
                                // message, "1012" opens BannedDialog with fixed re-login text, and
                                // any other code shows msg as a toast. msg is read before the code
                                // check, so a reply without msg skips every branch.
                                if ("1".equals(code)) {//上传游戏时间
                                    LogUtil.k("上传游戏时间成功");
                                } else if ("1010".equals(code)) {//未成年人到达游戏限定时间
                                    LogUtil.k("未成年人到达限定时间");
                                    new Nonage_Dialog(mActivity);
                                } else if ("1011".equals(code)) {//封号
                                    if (!"".equals(mcontext)){
                                        new BannedDialog(mcontext,msg);
                                    }
                                } else if ("1012".equals(code)) {//登录失效
                                    if (!"".equals(mcontext)){
                                        new BannedDialog(mcontext,"登陆已失效请重新登陆");
                                    }
                                } else {
                                    Toast.makeText(mcontext, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            };
            // The first report is sent immediately, then one every 60000 ms, which is one minute,
            // until the next updateGametime call cancels the task.
            timer.schedule(task, 0, 60000);//每隔60秒执行
        }
    }

    /**
     * Returns a per-install id cached in LoginMemory under AndroidId, with AndroidIdCache
     * recording its source: "DEVICE" for Settings.Secure.ANDROID_ID, "UUID" for a generated value.
     * A cached UUID, or a cached all-zero device value, is replaced by the Settings id as soon as
     * Settings has one. Otherwise the cached value comes back unchanged.
     */
    public static String getAndroidId(Context context) {
      SharedPreferences sp =    context.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sp.edit();
      String androidId = sp.getString("AndroidId","");
      String cache = sp.getString("AndroidIdCache", "");
      String path = "";
      if (androidId == null ||"".equals(androidId)) {
          String settingsId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
          Log.d(TAG, "getAndroidId_android: "+settingsId);
          if (null == settingsId || "".equals(settingsId)) {
              // Reached only when nothing is cached and Settings gives no id. The UUID's 36
              // characters lose their 4 dashes, leaving 32 hex characters that are stored and
              // reused by later calls.
              UUID uuid = UUID.randomUUID();
              Log.d(TAG, "getAndroidId_uuid: "+uuid);
              androidId = uuid.toString().replace("-", "");
              editor.putString("AndroidId",androidId);
              editor.commit();
              editor.putString("AndroidIdCache","UUID");
              editor.commit();
              path="1";

          } else {
              androidId = settingsId;

              editor.putString("AndroidId",androidId);
              editor.commit();
              editor.putString("AndroidIdCache","DEVICE");
              editor.commit();
              path="2";
          }
      } else {
          // A cached device id is kept as it is, unless it is the all-zero value, in which case
          // Settings is asked again.
          if ("DEVICE".equals(cache)) {
              if (androidId.equals("0000000000000000")) {
                  String settingsId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                  if (null == settingsId || "".equals(settingsId)) {
                      path = "5";
                  } else {
                      androidId = settingsId;
                      editor.putString("AndroidId",androidId);
                      editor.commit();
                      editor.putString("AndroidIdCache","DEVICE");
                      editor.commit();
                      path = "6";
                  }
              } else {
                  path="0";
              }
          } else {
              // Any cache marker other than "DEVICE", including "UUID" and a missing marker, asks
              // Settings again. The stored value is kept only when Settings still has no id.
              String settingsId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
              if (null == settingsId || "".equals(settingsId)) {
                  path = "3";
              } else {
                  androidId = settingsId;
                  editor.putString("AndroidId",androidId);
                  editor.commit();
                  editor.putString("AndroidIdCache","DEVICE");
                  editor.commit();
                  path = "4";
              }
          }
      }
      // path records the branch taken: 1 new UUID, 2 new device ID, 0 cached device ID, 5/6 zero ID
      // kept/replaced, 3/4 UUID cache kept/replaced.
      LogUtil.d("Android Id Cache:" + "(" + path + ")" + getAndroidIdCache(context));
      return androidId;
    }

    /**
     * Returns "DEVICE" or "UUID", or an empty string when getAndroidId has never stored a value.
     */
    public static String getAndroidIdCache(Context context){
      return context.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE).getString("AndroidIdCache", "");
    }

    /**
     * 选角后调用
     */
    public void chooseRole(String serverId, String roleId, String uid,String roleLevel,String vip,String roleNickName,String serverName){
        // Cancels the invite, weixin and sign-in countdowns left by an earlier role choice before
        // doing anything else.
        if (inviteTimer!=null && inviteTimerTask!=null){
            inviteTimer.cancel();
        }
        if (weixinTimer!=null && weixinTimerTask!=null){
            weixinTimer.cancel();
        }
        if (signInTimer!=null && signInTimerTask!=null){
            signInTimer.cancel();
        }
        // Also sets the preferences field that the handler and the later timer-driven requests
        // read the token from.
        SharedPreferences sp = mcontext.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE);
        preferences = sp;
        SharedPreferences.Editor editor = sp.edit();
        // The role details are committed to LoginMemory before the request is sent, so they stay
        // stored even if the request fails.
        editor.putString("serverId",serverId);
        editor.putString("roleId",roleId);
        editor.putString("level",roleLevel);
        editor.putString("vip",vip);
        editor.commit();
        String token = preferences.getString("access_token","");
        Map<String, String> headParams = new HashMap<>();
        headParams.put("authorization","Bearer" + token);
        HashMap<String,String> bodyHashMap=new HashMap<String,String>();
        bodyHashMap.put("serverId",serverId);
        bodyHashMap.put("roleId",roleId);
        bodyHashMap.put("uid", uid);
        bodyHashMap.put("level", roleLevel);
        bodyHashMap.put("vip", vip);
        // mac and deviceid come from dalverexSDK fields, not from getMacAddress in this class.
        bodyHashMap.put("mac", dalverexSDK.getInstance().macAddress);
        bodyHashMap.put("deviceid", dalverexSDK.getInstance().getDeviceId);
        bodyHashMap.put("nickName", roleNickName);
        bodyHashMap.put("serverName", serverName);
        bodyHashMap.put("gameId", dalverexUtil.getInstance().GAME_ID);
        bodyHashMap.put("gameKey", dalverexUtil.getInstance().CLIENT_SECRET);
        bodyHashMap.put("gameVersion", dalverexUtil.getInstance().getVersionName(mcontext));
        bodyHashMap.put("sdkVersion", dalverexUtil.getInstance().SdkVersion);
        bodyHashMap.put("ssaid", dalverexUtil.getAndroidId(mcontext));
        bodyHashMap.put("oaid", dalverexUtil.getInstance().OAID);
        bodyHashMap.put("deviceName", dalverexUtil.getInstance().getSystemModel());
        bodyHashMap.put("clientType","");
        OkhttpUtil.postHeader(ChooseRole, headParams,bodyHashMap, new CallBack() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject jsonObject =new JSONObject(response);
                    String code = jsonObject.getString("code");
                   // On code "1", the two delays from data arm the invite and sign-in countdowns,
                   // and then a type "1" message starts the weixin-info request. Any other code
                   // only logs. A missing delay key throws JSONException, which skips all of this.
                   if ("1".equals(code)){
                       JSONObject data = jsonObject.getJSONObject("data");
                       // An empty delayTime leaves the invite unscheduled, as an empty
                       // dailySignInDelayTime below leaves the daily sign-in.
                       String delayTime = data.getString("delayTime");
                       String dailySignInDelayTime = data.getString("dailySignInDelayTime");
                       if (!delayTime.equals("")){
                           inviteCountdown = Integer.parseInt(delayTime);
                           inviteTimer = new Timer();
                           inviteTimerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    inviteCountdown--;
                                    // getInviteInfo fires once per countdown, because the timer is
                                    // cancelled first. It sends the serverId and roleId captured
                                    // from this chooseRole call.
                                    if (inviteCountdown == 0){
                                        inviteTimer.cancel();
                                        getInviteInfo(serverId, roleId);
                                    }
                                }
                            };
                            // The same countdown rule applies: ticks every 1000 ms from delay 0,
                            // and getInviteInfo runs when inviteCountdown hits 0, about delayTime
                            // minus one seconds later.
                            inviteTimer.schedule(inviteTimerTask,0,1000);
                       }

                       if (!dailySignInDelayTime.equals("")){
                           signInCountdown = Integer.parseInt(dailySignInDelayTime);
                           signInTimer = new Timer();
                           signInTimerTask = new TimerTask() {
                               @Override
                               public void run() {
                                   signInCountdown--;
                                   // Calls SignIn once, about dailySignInDelayTime minus one
                                   // seconds after the role choice; for "60" that is roughly 59
                                   // seconds. The same zero-or-below and non-numeric cases apply
                                   // as for the weixin countdown.
                                   if (signInCountdown == 0) {
                                       signInTimer.cancel();
                                       SignIn();
                                   }
                               }
                           };
                           signInTimer.schedule(signInTimerTask,0,1000);
                       }
                       LogUtil.k("选角调用成功");
                       // Sent through the handler rather than called directly, so the weixin-info
                       // request runs on the handler's looper.
                       Bundle data1 = new Bundle();
                       data1.putString("type","1");
                       Message msg = new Message();
                       msg.what = 101;
                       msg.setData(data1);
                       handler.sendMessage(msg);
                   }else {
                       LogUtil.k("选角调用失败");
                   }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the daily sign-in request. On code "1" it saves dec, starts loading the image and,
     * when noRemind is "0", shows Signin_Dialog five seconds later. Any other code, or a network
     * error, shows nothing.
     */
    private void SignIn(){
        SharedPreferences sp = mcontext.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE);
        preferences = sp;
        // The editor is created here and used inside the response callback to save dec.
        SharedPreferences.Editor editor = sp.edit();
        String token = preferences.getString("access_token","");
        Map<String, String> headParams = new HashMap<>();
        headParams.put("authorization","Bearer" + token);
        HashMap<String,String> bodyHashMap=new HashMap<String,String>();
        bodyHashMap.put("gameId", dalverexUtil.getInstance().GAME_ID);
        bodyHashMap.put("gameKey", dalverexUtil.getInstance().CLIENT_SECRET);
        bodyHashMap.put("gameVersion", dalverexUtil.getInstance().getVersionName(mcontext));
        bodyHashMap.put("sdkVersion", dalverexUtil.getInstance().SdkVersion);
        bodyHashMap.put("ssaid", dalverexUtil.getAndroidId(mcontext));
        bodyHashMap.put("oaid", dalverexUtil.getInstance().OAID);
        bodyHashMap.put("deviceName", dalverexUtil.getInstance().getSystemModel());
        bodyHashMap.put("clientType","");
        OkhttpUtil.postHeader(dailySignIn, headParams,bodyHashMap, new CallBack() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if ("1".equals(code)){
                        JSONObject data = jsonObject.getJSONObject("data");
                        String noRemind = data.getString("noRemind");
                        String url = data.getString("url");
                        String images = data.getString("images");
                        String dec = data.getString("dec");
                        editor.putString("dec",dec).commit();
                        // The image downloads asynchronously into the bitmap field. An empty
                        // images string keeps whatever bitmap an earlier download left, which may
                        // be null.
                        if (!images.equals("")){
                            new DownloadImageTask().execute(images);
                        }
                        if (noRemind.equals("0")){
                            // The 5000 ms delay on the main looper gives the download time to
                            // finish, because the dialog reads the bitmap field only when this
                            // runnable runs. A slower download leaves the field null or holding
                            // the previous image.
                            Handler mhandle = new Handler(Looper.getMainLooper());
                            mhandle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // mActivity is set only by updateGametime with start true.
                                    new Signin_Dialog(mActivity,url,bitmap);
                                }
                            },5000);
                        }
                    }else {
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 异步请求图片
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Fetches params[0] over HttpURLConnection and decodes it. Any failure, such as a
         * malformed URL or a body that is not an image, returns null.
         */
        @Override
        protected Bitmap doInBackground(String... params) {
            String imageUrl = params[0];
            Bitmap bitmap = null;
            try {
                URL url = new URL(imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(input);
                // The connection is disconnected only after a successful decode.
                if (bitmap !=null){
                    connection.disconnect();
                }
                Log.d("game", "doInBackground: "+bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            bitmap = result;
        }
    }

    /**
     * Runs when inviteCountdown reaches 0. When isOpen is "1", the images, otherUrl and des are
     * saved to LoginMemory before the comment dialog is built.
     */
    private void getInviteInfo(String serverId, String roleId){
        // The editor is created here and used in the callback to save the invite data.
        SharedPreferences sp = mcontext.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE);
        preferences = sp;
        SharedPreferences.Editor editor = sp.edit();
        String token = preferences.getString("access_token","");
        Map<String, String> headParams = new HashMap<>();
        headParams.put("authorization","Bearer" + token);
        HashMap<String,String> bodyHashMap=new HashMap<String,String>();
        bodyHashMap.put("serverId",serverId);
        bodyHashMap.put("roleId",roleId);
        bodyHashMap.put("gameId", dalverexUtil.getInstance().GAME_ID);
        bodyHashMap.put("gameKey", dalverexUtil.getInstance().CLIENT_SECRET);
        bodyHashMap.put("gameVersion", dalverexUtil.getInstance().getVersionName(mcontext));
        bodyHashMap.put("sdkVersion", dalverexUtil.getInstance().SdkVersion);
        bodyHashMap.put("ssaid", dalverexUtil.getAndroidId(mcontext));
        bodyHashMap.put("oaid", dalverexUtil.getInstance().OAID);
        bodyHashMap.put("deviceName", dalverexUtil.getInstance().getSystemModel());
        bodyHashMap.put("clientType","");
        OkhttpUtil.postHeader(getInviteInfo, headParams,bodyHashMap, new CallBack() {
                            @Override
                            public void onError(Call call, Exception e, int i) {

                            }

                            @Override
                            public void onResponse(String response, int i) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String code = jsonObject.getString("code");
                                    if("1".equals(code)){
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        String isOpen = data.getString("isOpen");
                                        String awardStatus = data.getString("awardStatus");
                                        // awardStatus is read for every code "1" reply but is only
                                        // passed on when isOpen is "1". The images array is stored
                                        // as its JSON text.
                                        if ("1".equals(isOpen)){
                                            JSONArray imgs = data.getJSONArray("images");
                                            String des = data.getString("des");
                                            String otherUrl = data.getString("otherUrl");
                                            editor.putString("images",imgs.toString());
                                            editor.putString("otherUrl",otherUrl);
                                            editor.putString("des",des);
                                            editor.commit();
                                            if (!"".equals(imgs) && !"".equals(des) && !"".equals(otherUrl) && !"".equals(dalverexSDK.mActivity)){
                                                new Comment_Dialog(dalverexSDK.mActivity,imgs,des,otherUrl,awardStatus);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
    }

    /**
     * Masks a name as its first character followed by "**" for any name of two or more characters,
     * so "Alice" becomes "A**" and "Bo" becomes "B**". A one-character or empty name yields an
     * empty string.
     */
    public static String changName(String name){
        StringBuffer sb = new StringBuffer();
        if (name.length()>1){
            sb.append(name.substring(0,1));
        String rep =  name.substring(2);
        sb.append(rep.replace(rep,"**"));

    }
        return sb.toString();
    }
    /**
     * Masks an ID number of at least 18 characters as its first 3 characters, then "*****", then
     * the characters at index 16 and 17. For example, "123456789012345678" becomes "123*****78".
     * Shorter input returns an empty string.
     */
    public static String changIdcardNumber(String idCardNumber) {
        StringBuffer sb = new StringBuffer();
        if (idCardNumber.length() >17){
            sb.append(idCardNumber.substring(0,3));
            String rep =  idCardNumber.substring(3,15);
            sb.append(rep.replace(rep,"*****"));
            sb.append(idCardNumber.substring(16,18));
        }
        return sb.toString();
    }

    /**
     * 用于电话号码的脱敏处理
     */
    public static String changPhoneNumber(String phone){
        // Masks a number of 11 or more characters as its first 3 characters, "****", then
        // characters 7 to 10. For example, "12345678901" becomes "123****8901". Anything after the
        // 11th character is dropped, and input of 10 characters or fewer returns an empty string.
        StringBuffer sb = new StringBuffer();
        if (phone.length()>10){
            sb.append(phone.substring(0,3));
            String  rep = phone.substring(3,7);
            sb.append(rep.replace(rep,"****"));
            sb.append(phone.substring(7,11));
        }
        return sb.toString();
    }

    /**
     * Returns true only when the current clock time lies strictly between startText and endText,
     * both given as HH:mm:ss, and today is Friday, Saturday or Sunday. A window that wraps past
     * midnight, such as 22:00:00 to 02:00:00, never matches. Text that cannot be parsed returns
     * false.
     */
    public boolean compareTime(String startText,String endText){

        Date date = new Date();
        SimpleDateFormat data = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            // Formatting today's date and parsing it back leaves the calendar at midnight today;
            // only its day of week is used.
            calendar.setTime(sdf.parse(data.format(date)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //获取星期几
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        Log.d(TAG, "compareTime_week: "+week);
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        try {
            Date startTime = dateFormat.parse(startText);
            Date endTime = dateFormat.parse(endText);
            // The current time is formatted and parsed again so that it sits on the same base date
            // as the parsed start and end, leaving only the time of day to compare.
            String dateVar = dateFormat.format(new Date());
            Date currentTime = dateFormat.parse(dateVar);

            Calendar calBegin = Calendar.getInstance();
            calBegin.setTime(startTime);
            Calendar calEnd  = Calendar.getInstance();
            calEnd.setTime(endTime);
            Calendar calNow  = Calendar.getInstance();
            calNow.setTime(currentTime);
            // Both bounds are exclusive. With a 20:00:00 to 22:00:00 window, 20:00:00 itself
            // returns false, while 20:00:01 on a Saturday returns true.
            if (calNow.after(calBegin) && calNow.before(calEnd)) {
            // Calendar numbers the days from SUNDAY = 1, so 6, 7 and 1 are Friday, Saturday and
            // Sunday.
            if (week == 6 || week == 7 || week == 1){
                return true;
            }else {
                return false;
            }
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The game and device fields that every SDK request carries.
     */
    public HashMap<String, String> gameParams(Context context) {
        // Builds the same field set that the session requests above assemble inline, reading the
        // current OAID and Android id at the moment of the call.
        HashMap<String, String> params = new HashMap<>();
        params.put("gameId", GAME_ID);
        params.put("gameKey", CLIENT_SECRET);
        params.put("gameVersion", getVersionName(context));
        params.put("sdkVersion", SdkVersion);
        params.put("ssaid", getAndroidId(context));
        params.put("oaid", OAID);
        params.put("deviceName", getSystemModel());
        params.put("clientType", "");
        return params;
    }

    /**
     * The authorization header with the stored login token.
     */
    public static Map<String, String> authHeader(Context context) {
        // The header value is "Bearer" directly followed by the token, or just "Bearer" when no
        // access_token is stored, matching the inline headers above.
        Map<String, String> headers = new HashMap<>();
        headers.put("authorization", "Bearer" + context.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE).getString("access_token", ""));
        return headers;
    }
}
