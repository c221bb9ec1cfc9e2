/*
 * Wraps the TapTap ad SDK to load and show one rewarded video ad at a time for an Activity, and
 * passes the outcomes to a RewardVideoCallback. It is a lazily created singleton whose shared
 * state is the Activity, the loading dialog, the ad loader and the cached ad. setActivity must
 * come before initAd, because initAd hands mActivity to the SDK, and each load or show method
 * returns early until initAd has run. showRewardAd plays a cached ad directly; otherwise it loads
 * with isShowNow true, and the cache callback calls showRewardAd again. Closing an ad clears it
 * and starts a background reload.
 */
package com.dalverex.Jp.utils;

import android.app.Activity;
import android.widget.Toast;

import com.dalverex.Jp.Listeners.RewardVideoCallback;
import com.dalverex.Jp.ui.MMLoading;
import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.CustomUser;
import com.tapsdk.tapad.TapAdConfig;
import com.tapsdk.tapad.TapAdCustomController;
import com.tapsdk.tapad.TapAdLocation;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapAdSdk;
import com.tapsdk.tapad.TapRewardVideoAd;

public class TapAdUtil {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile TapAdUtil instance;


    /**
     * The reward ad space id kept as text; each load parses it with Integer.parseInt, so an empty
     * or non-numeric value throws NumberFormatException there.
     */
    private String withSpaceId = "";

    private Activity mActivity;
    private MMLoading mmLoading;
    private TapAdNative tapAdNative;
    private RewardVideoCallback rewardVideoCallback;

    /**
     * Set only by initAd after the SDK is initialised; every load and show path checks it first.
     */
    private boolean isTapAdInit = false;
    /**
     * Never reset, so prepareRewardAd starts at most one background load for the life of the
     * singleton.
     */
    private boolean hasPrepared = false;//是否已经开始预加载视频

    /**
     * The ad from the last successful cache callback; it is cleared on close so the next show
     * loads a fresh one.
     */
    private TapRewardVideoAd ad;


    private TapAdUtil() {
    }

    public static TapAdUtil getInstance() {
        if (null == instance) {
            synchronized (TapAdUtil.class) {
                if (null == instance) instance = new TapAdUtil();
            }
        }
        return instance;
    }

    private void hideLoading() {
        if (mmLoading != null && mmLoading.isShowing()) {
            mmLoading.dismiss();
        }
    }

    /**
     * Each call builds a new non-cancelable dialog on the current mActivity and dismisses any old
     * one first, so two dialogs never stack; it stays up until a load callback calls hideLoading.
     */
    private void showLoading() {
        if (mmLoading == null) {
            mmLoading = new MMLoading.Builder(mActivity)
                    .setCancelable(false)
                    .setCancelOutside(false).create();
        } else {
            mmLoading.dismiss();
            mmLoading = new MMLoading.Builder(mActivity)
                    .setCancelable(false)
                    .setCancelOutside(false).create();
        }
        mmLoading.show();
    }


    /**
     * tapId must be numeric, because Long.parseLong throws otherwise; tapRewardAd is only stored
     * here and parsed later at load time.
     */
    public void initAd(String tapId, String tapName, String tapAppKey, String channelId, String tapRewardAd) {
        withSpaceId = tapRewardAd;
        TapAdConfig tapAdConfig = new TapAdConfig.Builder()
                .withMediaId(Long.parseLong(tapId))
                .withMediaName(tapName)//游戏名称
                .withMediaKey(tapAppKey)//appkey
                .withMediaVersion("1")//游戏版本
                .withTapClientId(dalverexUtil.getInstance().Tap_Client_Id)
                .enableDebug(false)
                .withGameChannel(channelId)//用于区分渠道
                .withCustomController(new TapAdCustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        // Each device-data permission in this controller is refused; of the device
                        // values, only the OAID from dalverexUtil is taken from the app.
                        return false;
                    }

                    @Override
                    public TapAdLocation getTapAdLocation() {
                        return new TapAdLocation(1.1111, 1.1111, 1.1111);
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public String getDevImei() {
                        return "1";
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }

                    @Override
                    public String getDevOaid() {
                        return dalverexUtil.getInstance().OAID;
                    }

                    @Override
                    public boolean alist() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return false;
                    }

                    @Override
                    public CustomUser provideCustomUser() {
                        return new CustomUser.Builder()
                                .withRealAge(1)//Integer, 真实年龄
                                .withRealSex(0) // Integer, 真实性别
                                .withAvatarSex(0) // Integer, 虚拟性别
                                .withAvatarLevel(0) // Integer, 虚拟等级
                                .withNewUserStatus(1) // Integer, 新用户状态
                                .withPayedUserStatus(0) // Integer, 付费用户状态
                                .withBeginMissionFinished(1) // Integer，新手任务完成情况
                                .withAvatarPayedToolCnt(1) // Integer, 付费游戏道具数量
                                .build();
                    }
                })
                .build();

        // Both this call and createAdNative use mActivity, so setActivity has to be called before
        // initAd.
        TapAdSdk.init(mActivity, tapAdConfig);
        isTapAdInit = true;
        //创建TapAdNative
        tapAdNative = TapAdManager.get().createAdNative(mActivity);
    }

    /**
     * With isShowNow true a user is waiting: a blocking dialog appears, success shows the ad at
     * once, and failure shows a toast and reports code 102. With false the load only fills the
     * cache.
     */
    public void loadRewardAd(boolean isShowNow) {
        if (!isTapAdInit) {
            LogUtil.d("tap ad channel not opened");
            return;
        }
        LogUtil.d("ad loading...");
        if (isShowNow) showLoading();
        //构造广告请求对象开始请求广告
        AdRequest request = new AdRequest.Builder().withSpaceId(Integer.parseInt(withSpaceId)).build();
        tapAdNative.loadRewardVideoAd(request, new TapAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Only a foreground request reports a failure; a failed background preload just
                // logs and leaves ad null, so the next showRewardAd loads again.
                if (isShowNow) {
                    hideLoading();
                    Toast.makeText(mActivity, "广告加载失败", Toast.LENGTH_SHORT).show();
                    if (rewardVideoCallback != null) {
                        LogUtil.d("ad loading failed. callback videoError 102");
                        rewardVideoCallback.VideoError("102", "loading failed");
                    }
                }
                LogUtil.d("loadRewardVideoAdError, code: " + code + ", message: " + message);
            }

            // The ad is kept only in onRewardVideoCached, after its resources are cached, so an ad
            // that is loaded but not cached is never shown.
            @Override
            public void onRewardVideoAdLoad(TapRewardVideoAd ad) {

            }

            @Override
            public void onRewardVideoCached(TapRewardVideoAd rewardVideoAd) {
                //当广告资源缓存成功回调
                LogUtil.d("load ad success!");
                ad = rewardVideoAd;
                // Example: showRewardAd with ad null calls loadRewardAd(true); this callback then
                // sets ad and calls showRewardAd, which now finds ad set and plays it.
                if (isShowNow) {
                    hideLoading();
                    showRewardAd();
                }
            }
        });
    }

    public void prepareRewardAd() {
        if (!isTapAdInit) {
            LogUtil.d("tap ad channel not opened");
            return;
        }
        if (!hasPrepared) {
            LogUtil.d("start to prepare ad");
            loadRewardAd(false);
            // Set whatever the outcome of the load, so a failed preload is not retried here.
            hasPrepared = true;
        } else LogUtil.d("no need to prepare");
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setRewardVideoCallback(RewardVideoCallback callback) {
        this.rewardVideoCallback = callback;
    }

    public void showRewardAd() {
        if (!isTapAdInit) {
            LogUtil.d("tap ad channel not opened");
            return;
        }
        if (ad == null) {
            LogUtil.d("no ad exist! start to load...");
            loadRewardAd(true);
        } else {
            LogUtil.d("showRewardAd");
            //在广告可用的时候展示广告
            //构造绑定广告生命周期回调监听
            ad.setRewardAdInteractionListener(new TapRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdClose() {
                    // These callbacks use rewardVideoCallback directly, so setRewardVideoCallback
                    // must have been called before the ad is shown.
                    rewardVideoCallback.adClose();
                    LogUtil.d("TapAdClose");
                    // Clearing first and then reloading in the background means the next
                    // showRewardAd finds a fresh ad.
                    ad = null;
                    loadRewardAd(false);
                }

                @Override
                public void onSkippedVideo() {
                    rewardVideoCallback.SkippedVideo();
                    LogUtil.d("TapSkippedVideo");
                }

                @Override
                public void onVideoComplete() {
                    LogUtil.d("TapAdComplete");
                }

                @Override
                public void onVideoError() {
                    // Code 101 marks a playback error, apart from 102, which the load path uses
                    // for a failed load.
                    rewardVideoCallback.VideoError("101", "video error");
                    LogUtil.d("TapAdError");
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount,
                                           String rewardName, int errorCode, String errorMsg) {
                    // Only a verified reward is passed on; the log line runs either way.
                    if (rewardVerify) {
                        rewardVideoCallback.RewardArrived();
                    }
                    LogUtil.d("RewardArrived");
                }
            });

            //调用广告展示方法
            ad.showRewardVideoAd(mActivity);
        }
    }
}
