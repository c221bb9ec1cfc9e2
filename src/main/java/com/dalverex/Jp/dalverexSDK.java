/*
 * Provides one process-wide SDK object for a game: sdkInitialize stores the host Activity and init
 * listener, then builds the instance, whose constructor starts and binds FloatViewService and runs
 * initSDK. initSDK fills the "LoginMemory" preferences, sets debug logging, starts TapTap login
 * and the device-id lookup, then initData asks the server to initialise on a background thread,
 * polling status fields on dalverexUtil. Later calls hand login, payment and role reporting to
 * dialogs and dalverexUtil, and route reward ads to TapAdUtil or the TTAdSdk loader based on
 * stored preference flags. The static fields are shared by these paths, so sdkInitialize must run
 * first; onDestroy tears the state down and clears the instance.
 */
package com.dalverex.Jp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dalverex.Jp.Listeners.OnFloatLintener;
import com.dalverex.Jp.Listeners.OnInitListener;
import com.dalverex.Jp.Listeners.OnLogOutListener;
import com.dalverex.Jp.Listeners.OnLoginListener;
import com.dalverex.Jp.Listeners.OnpayListener;
import com.dalverex.Jp.Listeners.RewardVideoCallback;
import com.dalverex.Jp.Listeners.TapShareCallback;
import com.dalverex.Jp.service.FloatViewService;
import com.dalverex.Jp.ui.FloatView;
import com.dalverex.Jp.ui.LoginDialog;
import com.dalverex.Jp.ui.MMLoading;
import com.dalverex.Jp.ui.Select_Payment_dialog;
import com.dalverex.Jp.utils.LogUtil;
import com.dalverex.Jp.utils.MResource;
import com.dalverex.Jp.utils.TapAdUtil;
import com.dalverex.Jp.utils.dalverexUtil;
import com.reyun.tracking.sdk.InitParameters;
import com.reyun.tracking.sdk.Tracking;
import com.tapsdk.tapad.TapRewardVideoAd;
import com.taptap.sdk.TapLoginHelper;
import com.taptapshare.TapTapShareBuilder;
import com.tds.common.utils.TapGameUtil;

import java.util.ArrayList;

public class dalverexSDK {
    /**
     * Set by each sdkInitialize call and used for toasts, dialogs, the float view and service
     * stop/unbind, so those paths need it non-null.
     */
    public static Activity mActivity = null;
    private static final String TAG = "game_sdk";
    public boolean check;
    private String Client_ID;
    /**
     * Both ad listeners are rebuilt by initListeners before every TTAdSdk request, so they stay
     * null until the first one.
     */
    private TTAdNative.RewardVideoAdListener mRewardVideoListener;
    private TTRewardVideoAd.RewardAdInteractionListener mRewardVideoAdInteractionListener;
    public OnFloatLintener onFloatLintener;
    public Context context = null;
    private TapRewardVideoAd rewardAd;
    private TTRewardVideoAd mTTRewardVideoAd;
    /**
     * Replaced on every RewardAd call; the TTAdSdk listeners report to whichever callback was
     * stored last.
     */
    private RewardVideoCallback mrewardVideoCallback;
    public static OnLogOutListener mOnLogOutListener;
    private static OnInitListener monInitListener;
    public static Boolean mCheckfuction = false;
    /**
     * Keeps "0" until the tracking thread, started 5000 ms after a successful init, reads a
     * non-empty device id.
     */
    public String getDeviceId = "0";
    public String macAddress;
    public static FloatViewService mFloatViewService;
    private FloatView floatView;
    private MMLoading mmLoading;

    //穿山甲
    private static String appid, appname, adid;
    /**
     * Assigned in initSDK; RewardAd, checkTaplogin and onDestroy dereference it, so they need
     * initSDK to have run.
     */
    private static SharedPreferences preferences;

    /**
     * Volatile so the double-checked locking in sdkInitialize and getInstance sees a fully built
     * object.
     */
    volatile private static dalverexSDK instance = null;

    /**
     * 浮动服务按钮监听
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        // 与服务器端交互的接口方法 绑定服务的时候被回调，在这个方法获取绑定Service传递过来的IBinder对象，
        // 通过这个IBinder对象，实现宿主和Service的交互。
        public void onServiceConnected(ComponentName className, IBinder service) {
            //绑定服务成功
            LogUtil.k("init,成功连接服务");
            // The same binder is cast to FloatViewServiceBinder and to OnFloatLintener, so the
            // service's binder has to implement both types.
            mFloatViewService = ((FloatViewService.FloatViewServiceBinder) service).getService();
            onFloatLintener = (OnFloatLintener) service;
            LogUtil.k("init,成功连接服务" + onFloatLintener);

            LogUtil.k("dalverexSDK mFloatViewService==" + mFloatViewService);
            // The float view is built on mActivity, not on the constructor's context.
            floatView = new FloatView(mActivity, mFloatViewService);
            LogUtil.k("dalverexSDK floatView==" + floatView);
        }

        // 连接出现了异常断开了连接的回调，当服务端因为异常而导致连接断开的时候被回调。
        public void onServiceDisconnected(ComponentName className) {
            LogUtil.k("init,连接服务失败");
            // Only the service reference is cleared; floatView and onFloatLintener keep their old
            // objects.
            mFloatViewService = null;
        }
    };

    /**
     * 释放服务
     */
    public void destroy() {
        // Any exception is swallowed; if unbindService throws, for example because the connection
        // was never bound, hideFloatingView is skipped.
        try {
            if (mFloatViewService != null) {
                mActivity.stopService(new Intent(mActivity, FloatViewService.class));
            }
            mActivity.unbindService(mServiceConnection);
            hideFloatingView();
        } catch (Exception ignored) {
        }
    }


    /**
     * The dialog does its work from its constructor, so nothing is kept here.
     */
    public void RoleLogin(Activity activity, String roleId, OnLoginListener onLoginListener) {
        new LoginDialog(activity, roleId, onLoginListener);
    }

    public void Login(Activity activity, OnLoginListener onLoginListener) {
        LogUtil.d("Activity" + activity);
        LogUtil.d("onLoginListener: " + onLoginListener);
        // Passes the current float state, which is null for each of the three service values if
        // the service has not connected yet.
        new LoginDialog(activity, onLoginListener, onFloatLintener, mFloatViewService, floatView);
    }

    /**
     * 角色上报
     *
     * @param serverId
     * @param roleId
     * @param uid
     * @param roleLevel
     * @param vip
     * @param roleNickName
     * @param serverName
     */
    public void SelectRole(String serverId, String roleId, String uid, String roleLevel, String vip, String roleNickName, String serverName) {
        // The no-argument Handler uses the calling thread's Looper, so SelectRole must be called
        // from a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The role report is sent 3000 ms later, while the ad preload below starts at
                // once.
                dalverexUtil.getInstance().chooseRole(serverId, roleId, uid, roleLevel, vip, roleNickName, serverName);
            }
        }, 3000);
        //预加载ad数据
        TapAdUtil.getInstance().prepareRewardAd();
    }

    private dalverexSDK() {

    }

    /**
     * A null context returns early with no service binding and no initSDK, leaving preferences
     * unset.
     */
    public dalverexSDK(Context context) {
        if (context == null) {
            return;
        }
        this.context = context;
        /**
         * 绑定服务
         */
        try {
            Intent intent = new Intent(context, FloatViewService.class);
            // Starting before binding keeps the service running after unbind until stopService in
            // destroy; start or bind failures are ignored and initSDK still runs.
            context.startService(intent);
            context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
        }
        initSDK(context);
    }

    /**
     * 付费
     *
     * @param activity
     * @param productId
     * @param productName
     * @param money
     * @param onPayCallback
     */
    public void Payment(Activity activity, String productId, String productName, String money, OnpayListener onPayCallback) {
        // Payment is handled entirely by the dialog, which reports to onPayCallback.
        new Select_Payment_dialog(activity, productId, productName, money, onPayCallback);
    }

    /**
     * 穿山甲广告
     */
    private void CSJreadReward(Context activity) {
        // isVer true selects orientation 2, logged as horizontal; false selects 1, logged as
        // vertical.
        boolean ver = dalverexUtil.getInstance().isVer(activity);
        //穿山甲
        showLoading();
        int orientation;
        if (ver) {
            LogUtil.d("HORIZONTAL");
            orientation = 2;
        } else {
            LogUtil.d("VERTICAL: ");
            orientation = 1;
        }
        // adid comes from initcsj, so the slot has no code id until that has run.
        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId(adid)
                .setOrientation(orientation)
                .build();
        // initListeners runs before the request so the load callback reports to the current
        // mrewardVideoCallback; the ad is shown later from onRewardVideoCached.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        //穿山甲广告加载
        initListeners();
        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, mRewardVideoListener);
    }

    public void RewardAd(Activity activity, RewardVideoCallback rewardVideoCallback) {
        mrewardVideoCallback = rewardVideoCallback;
        // Both flags must be read after initSDK; missing keys read as "".
        String adChannel = dalverexSDK.preferences.getString("adChannel", "");
        String isADOpen = dalverexSDK.preferences.getString("adSwitch", "");
        // Only adSwitch "1" enables ads; adChannel "1" picks TapAdUtil and any other value,
        // including a missing one, picks TTAdSdk. Example: adSwitch "1", adChannel "2" calls
        // CSJreadReward.
        if ("1".equals(isADOpen)) {
            if ("1".equals(adChannel)) {
                TapAdUtil.getInstance().setRewardVideoCallback(rewardVideoCallback);
                TapAdUtil.getInstance().showRewardAd();
            } else {
                //穿山甲
                CSJreadReward(activity);
            }
        } else {
            // Uses the constructor's context, not the activity passed in.
            Toast.makeText(context, "广告未开启", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * 登出
     *
     * @param checkfuction
     * @param onLogOutListener
     */
    public void Logout(Boolean checkfuction, OnLogOutListener onLogOutListener) {
        // Only stores the flag and listener in static fields; no logout is done here.
        mCheckfuction = checkfuction;
        mOnLogOutListener = onLogOutListener;
    }

    /**
     * With no instance this runs sdkInitialize with the current mActivity and a listener that
     * ignores both results, replacing any stored init listener; the nested lock on the same class
     * is reentrant.
     */
    public static dalverexSDK getInstance() {
        if (instance == null) {
            synchronized (dalverexSDK.class) {
                if (instance == null) {
                    sdkInitialize(mActivity, new OnInitListener() {
                        @Override
                        public void Success() {
                        }

                        @Override
                        public void Faile() {
                        }
                    });
                }
            }
        }
        return instance;
    }

    /**
     * Returns true when TapTap has no current access token, and stores the same value under
     * FIRST_START; needs preferences set by initSDK.
     */
    public static boolean checkTaplogin() {
        boolean is_first_start = false;
        LogUtil.d("getCurrentAccessToken():" + TapLoginHelper.getCurrentAccessToken());
        if (TapLoginHelper.getCurrentAccessToken() == null) {
            LogUtil.d("checkTaplogin: First");
            is_first_start = true;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("FIRST_START", is_first_start);
            editor.apply();
        } else {
            is_first_start = false;
            LogUtil.d("checkTaplogin: Second");
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("FIRST_START", is_first_start);
            editor.apply();
        }
        return is_first_start;
    }

    /**
     * 动态初始化  穿山甲
     *
     * @param appid_new
     * @param appname_new
     * @param adid_new
     */
    public void initcsj(String appid_new, String appname_new, String adid_new) {
        // Static fields, so the values are shared by every instance; they must be set before
        // buildConfig reads them in the next line.
        appid = appid_new;
        appname = appname_new;
        adid = adid_new;
        TTAdSdk.init(context, buildConfig(context));
        // The loop runs for i = 1 and 2, so TTAdSdk.start is called twice, each with its own
        // callback.
        for (int i = 1; i < 3; i++) {
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    LogUtil.k("TTAD_init_success: " + TTAdSdk.isInitSuccess());
                }

                @Override
                public void fail(int i, String s) {
                    // A start failure shows its message as a toast on mActivity.
                    Toast.makeText(mActivity, "广告初始化失败：" + s, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 逃生通道 jumpToTap
     *
     * @param taptapUrl
     */
    @Deprecated
    public void jumpToTap(String taptapUrl) {
        // The intent carries only data and no action; any exception, such as no activity handling
        // it, is logged and shown as a toast.
        Intent intent = new Intent();
        try {
            Log.d(TAG, "jumpToTap: " + mActivity);
            intent.setData(Uri.parse(taptapUrl));
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mActivity, "请检查是否安装TapTap应用", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 进评论区 openTapReview
     *
     * @param appID
     */
    public void openTapReview(String appID) {
        // When TapTap cannot open the review page, falls back to an ACTION_VIEW intent for the web
        // review page built from appID.
        if (TapGameUtil.openReviewInTapTap(mActivity, appID)) {
            //打开评论区成功
            LogUtil.d("打开评论区成功");

        } else {
            //打开评论区失败，如未安装 TapTap 等
            LogUtil.d("打开评论区失败");
            String openReviewPageURL = null;
            try {
                openReviewPageURL = String.format("http://www.taptap.cn/app/%s/review", appID);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(openReviewPageURL));
                mActivity.startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mActivity, "请检查是否安装TapTap应用", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * TapTap 分享
     *
     * @param appId
     * @param title
     * @param contents
     * @param hashtagIds
     * @param groupLabelId
     * @param footerImageUris
     * @param taptapFailedUrl
     */
    public void openTapShare(String appId, String title, String contents, String hashtagIds, String groupLabelId, ArrayList<Uri> footerImageUris, String taptapFailedUrl, TapShareCallback shareCallback) {
        // Title, contents, hashtags and group label are always added; footer images are added only
        // when the list is non-null.
        TapTapShareBuilder builder = new TapTapShareBuilder();
        builder.addAppId(appId)
                .addTitle(title)
                .addContents(contents)
                .addHashtagIds(hashtagIds)
                .addGroupLabelId(groupLabelId);

        if (footerImageUris != null) {
            builder.addFooterImageUrls(footerImageUris);
        }

        //未安装 TapTap 时的跳转地址
        if (!"".equals(taptapFailedUrl.trim())) {
            builder.addFailUrl(taptapFailedUrl);
        }
        // share returns a code that the switch below maps to a message; any code other than 0, -1
        // or -2 becomes "unknown error".
        int i = builder.build().share(mActivity);

        /*
        值    描述
        0    拉起TapTap分享页成功
        -1   请检查是否安装TapTap应用
        -2   TapTap版本不支持，请升级到最新版本
         */
        LogUtil.d("TapShare resultCode = " + i);

        String msg;

        switch (i) {
            case -2:
                msg = "TapTap版本不支持，请升级到最新版本";
                break;
            case -1:
                msg = "请检查是否安装TapTap应用";
                break;
            case 0:
                msg = "拉起TapTap分享页成功";
                break;
            default:
                msg = "unknown error";
        }

        // The callback is called on every path, on this thread, so shareCallback must be non-null.
        shareCallback.result(i, msg);
    }

    public void onDestroy() {
        LogUtil.k("onDestroy");
        // destroy runs before the calls below. floatView and mFloatViewService exist only once
        // the service has connected.
        destroy();
        if (floatView != null) {
            floatView.onDestroy();
        }
        if (mFloatViewService != null) {
            mFloatViewService.onDestroy();
        }
        // The mediation manager exists only after a TTAdSdk reward ad has been loaded, hence both
        // checks.
        if (mTTRewardVideoAd != null && mTTRewardVideoAd.getMediationManager() != null) {
            mTTRewardVideoAd.getMediationManager().destroy();
        }

        // Tracking is shut down only when the stored ryAppKey preference is non-empty. Start-up
        // checks the field on dalverexUtil instead.
        String ryAppKey = dalverexSDK.preferences.getString("ryAppKey", "");
        if (!ryAppKey.equals("")) {
            Tracking.exitSdk();
        }
        // instance is cleared last, so the next sdkInitialize builds a new object and runs initSDK
        // again.
        dalverexUtil.getInstance().clean();
        instance = null;
    }

    public void onPause() {

    }

    public void onResume() {
        LogUtil.k("sdk onResume");
    }

    /**
     * 返回游戏Stop
     */
    public void onStop() {
        LogUtil.k("sdk onStop() onFloatLintener==" + onFloatLintener);
    }

    /**
     * Returns without showing when no ad is stored; the interaction listener is attached before
     * showing so the reward callbacks reach mrewardVideoCallback.
     */
    private void showRewardVideoAd(Activity activity) {
        if (mTTRewardVideoAd == null) {
            return;
        }
        mTTRewardVideoAd.setRewardAdInteractionListener(mRewardVideoAdInteractionListener);
        mTTRewardVideoAd.showRewardVideoAd(activity);

    }

    /**
     * Builds fresh load and interaction listeners; both report to mrewardVideoCallback, so it must
     * be set before the ad events arrive.
     */
    private void initListeners() {
        this.mRewardVideoListener = new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.k("reward load fail: errCode: " + code + ", errMsg: " + message);
                // Load failures report code "102", hide the loading dialog and show a toast;
                // playback errors later report "101".
                mrewardVideoCallback.VideoError("102", "loading failed");
                hideLoading();
                Toast.makeText(mActivity, "广告加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                LogUtil.k("reward load success");
                // Storing the ad here does not show it; showing waits for onRewardVideoCached with
                // an ad.
                dalverexSDK.this.mTTRewardVideoAd = ad;
            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                LogUtil.d("reward cached success 2");
                // showRewardVideoAd uses the ad already stored by onRewardVideoAdLoad and returns
                // if none is stored; the cached ad is stored afterwards.
                showRewardVideoAd(mActivity);
                dalverexSDK.this.mTTRewardVideoAd = ad;
                hideLoading();
            }
        };

        this.mRewardVideoAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdVideoBarClick() {

            }

            @Override
            public void onAdClose() {
                LogUtil.k("reward close");
                // Closing the ad is forwarded whether or not a reward arrived.
                mrewardVideoCallback.adClose();
            }

            @Override
            public void onVideoComplete() {
                LogUtil.k("reward onVideoComplete");
            }

            @Override
            public void onVideoError() {
                LogUtil.k("reward onVideoError");
                mrewardVideoCallback.VideoError("101", "video error");

            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                LogUtil.k("reward onRewardVerify");
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                // The reward is forwarded only when the ad network marks it valid; invalid rewards
                // are ignored without a callback.
                if (isRewardValid) {
                    mrewardVideoCallback.RewardArrived();
                    LogUtil.k("reward onRewardArrived");
                }
            }

            @Override
            public void onSkippedVideo() {
                // Skipping is forwarded as its own event; no reward is reported from here.
                mrewardVideoCallback.SkippedVideo();
                LogUtil.k("SkippedVideo");
            }
        };
    }


    /**
     * Reads the static appid and appname, so it gives a config without them until initcsj has
     * assigned both; mediation is turned on and debug off.
     */
    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                //穿山甲 appid
                .appId(appid)
                //穿山甲 appname
                .appName(appname)
                .debug(false)
                .useMediation(true)
                .build();
    }

    public static dalverexSDK sdkInitialize(Activity activity, OnInitListener onInitListener) {
        // mActivity and the listener are replaced on every call, even when an instance exists, so
        // later init results go to the newest listener.
        mActivity = activity;
        monInitListener = onInitListener;
        TapAdUtil.getInstance().setActivity(activity);
        if (instance == null) {
            synchronized (dalverexSDK.class) {
                if (instance == null) {
                    // The constructor is run only once per instance, so initSDK and the service
                    // binding are not repeated by later calls.
                    instance = new dalverexSDK(activity);
                }
            }
        }
        return instance;
    }

    protected void hideLoading() {
        // Dismisses only a dialog that is showing; a null or hidden one is left as is.
        if (this.mmLoading != null && this.mmLoading.isShowing()) {
            this.mmLoading.dismiss();
        }
    }

    /**
     * Each call builds a new non-cancelable dialog on mActivity, dismissing any earlier one first,
     * so at most one stays shown.
     */
    protected void showLoading() {
        if (this.mmLoading == null) {
            this.mmLoading = new MMLoading.Builder(mActivity).setCancelable(false)
                    .setCancelOutside(false).create();
            this.mmLoading.show();
        } else {
            this.mmLoading.dismiss();
            this.mmLoading = new MMLoading.Builder(mActivity).setCancelable(false)
                    .setCancelOutside(false).create();
            this.mmLoading.show();
        }
    }

    /**
     * Treats the device as HarmonyOS when this class can be loaded; any ClassNotFoundException
     * means it is not.
     */
    private boolean isHarmony() {
        try {
            Class.forName("ohos.utils.system.SystemCapability");
        } catch (ClassNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * 初期化 接口
     *
     * @param context
     */
    public void initSDK(Context context) {
        preferences = context.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE);
        // commit writes synchronously, so the stored values are on disk before the reads below.
        preferences.edit().putString("sdkversion", "1.7.1").commit();

        //防沉迷默认
        String ifAuth = preferences.getString("ifAuth", "");
        // ifAuth gets "1" only when missing or empty; a stored value is kept.
        if ("".equals(ifAuth)) {
            Log.i(TAG, "初始化防沉迷默认设置");
            preferences.edit().putString("ifAuth", "1").commit();
        }

        //调试日志
        String ifdebug = preferences.getString("ifdebug", "");
        // ifdebug defaults to "1", so logging is on unless a different value was stored earlier.
        if ("".equals(ifdebug)) {
            preferences.edit().putString("ifdebug", "1").commit();
        }

        ifdebug = preferences.getString("ifdebug", "");
        if ("1".equals(ifdebug)) {
            LogUtil.isDebug = true;
            Log.i(TAG, "日志开启");
        } else {
            LogUtil.isDebug = false;
            Log.i(TAG, "日志关闭");
        }

        dalverexUtil.uInitialize(context);

        // Reopens the same preference file through mActivity, so initSDK needs mActivity non-null
        // even when context is given.
        preferences = mActivity.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE);
        // The client id comes from a string resource looked up by name; TapLoginHelper.init
        // failures are only logged, and checkTaplogin still runs.
        Client_ID = context.getResources().getString(MResource.getIdByName(context, "string", "tap_client_id"));
        try {
            Log.i(TAG, "Client_ID: " + Client_ID);
            TapLoginHelper.init(context, Client_ID);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "taptapInitOnly: Exception:" + e);
        }
        checkTaplogin();

        macAddress = dalverexUtil.getMacAddress(context);
        LogUtil.k("macaddress:" + macAddress);
        // On HarmonyOS initData runs at once; elsewhere it waits for the OAID lookup to call
        // finish.
        if (isHarmony()) {
            LogUtil.d("HarmonyOS");
            initData(context);
        } else {
            LogUtil.d("AndroidOS");
            dalverexUtil.getInstance().initoaid(context, new dalverexUtil.InitListener() {
                @Override
                public void finish() {
                    initData(context);
                }
            });
        }
    }

    /**
     * Makes up to three attempts on a background thread; each resets the flags, calls InitSdk and
     * polls every 200 ms until sdkInitializeStatus leaves 0. Success or status 2 ends the loop;
     * any other non-zero status retries. Example: attempt 1 fails without status 2, "第1次" is
     * logged, attempt 2 succeeds and the thread returns.
     */
    public void initData(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 1; i <= 3; i++) {
                    dalverexUtil.getInstance().ifSdkInitialize = false;
                    dalverexUtil.getInstance().sdkInitializeStatus = 0;
                    dalverexUtil.getInstance().InitSdk(context, new OnInitListener() {
                        @Override
                        public void Success() {
                            // The listener is called before the flags are set, on whatever thread
                            // InitSdk uses to call back.
                            monInitListener.Success();
                            LogUtil.k("gameSDK-initEd更新");
                            dalverexUtil.getInstance().ifSdkInitialize = true;
                            dalverexUtil.getInstance().sdkInitializeStatus = 1;

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Tracking starts 3000 ms after init succeeds, and only
                                        // when dalverexUtil holds a non-empty ryAppKey.
                                        Thread.sleep(3000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    String ryAppKey = dalverexUtil.getInstance().ryAppKey;
                                    if (!ryAppKey.equals("")) {
                                        InitParameters initParameters = new InitParameters();
                                        initParameters.appKey = ryAppKey;
                                        // Tracking is always started under the channel id
                                        // "_default_".
                                        initParameters.channelId = "_default_";
                                        Tracking.initWithKeyAndChannelId(mActivity.getApplication(), initParameters);
                                    }

                                }
                            }).start();


                            //视游戏情况,单独开线程获取
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(5000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    Tracking.getDeviceId();
                                    String deviceId = Tracking.getDeviceId();
                                    // getDeviceId is replaced only with a non-empty id, so "0"
                                    // stays when tracking gives none.
                                    if (!deviceId.equals("")) {
                                        getDeviceId = Tracking.getDeviceId();
                                        Log.d(TAG, "getDeviceId: " + getDeviceId);
                                    }
                                }
                            }).start();
                        }

                        @Override
                        public void Faile() {
                            // Failures are forwarded here only for status 2; other failures are
                            // reported by the retry loop after the third attempt.
                            if (dalverexUtil.getInstance().sdkInitializeStatus == 2) {
                                monInitListener.Faile();
                                LogUtil.k("gameSDK-initEd失败");
                            }
                        }
                    });
                    // 等待本次初始化请求返回
                    while (dalverexUtil.getInstance().sdkInitializeStatus == 0) {
                        try {
                            Thread.sleep(200);
                        } catch (Exception e) {

                        }
                    }
                    if (dalverexUtil.getInstance().ifSdkInitialize || dalverexUtil.getInstance().sdkInitializeStatus == 2) {
                        return;
                    }
                    LogUtil.e("第" + i + "次初始化请求失败!");
                    if (i == 3) {
                        LogUtil.k("gameSDK-initEd初始化请求出现网络错误");
                        // The final failure and its toast run on the UI thread, and only when
                        // mActivity is non-null; otherwise nothing is reported.
                        if (mActivity != null) {
                            mActivity.runOnUiThread(() -> {
                                monInitListener.Faile();
                                Toast.makeText(context, "gameSdk初始化失败", Toast.LENGTH_SHORT).show();
                            });
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 隐藏浮窗
     */
    public void hideFloatingView() {
        LogUtil.k("mFloatViewService hide====" + mFloatViewService);
        // Only hides the float, so it can be shown again; does nothing until the service has
        // connected.
        if (mFloatViewService != null) {
            mFloatViewService.hideFloat();
        }
    }

    /**
     * //删除浮窗
     */
    public void destroyFloatingView() {
        LogUtil.k("mFloatViewService hide====" + mFloatViewService);
        // Unlike hideFloatingView, asks the service to destroy the float; does nothing until the
        // service has connected.
        if (mFloatViewService != null) {
            mFloatViewService.destroyFloat();
        }
    }

}
