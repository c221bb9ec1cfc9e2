/*
 * Places a draggable floating logo in an application panel window over the host Activity, snaps it
 * to the nearer side when released, and dims it after a delay. Dragging moves the window by
 * editing the shared mWmParams. Releasing picks a side, restyles the logo for that side and starts
 * a Timer whose task posts to mTimerHandler, where the logo gets a side image and alpha 0.7. A tap
 * that was not a drag opens Float_Dialog. The view starts hidden: callers call show() to reveal it
 * and destroy() or onDestroy() to remove the window and stop the timer.
 */
package com.dalverex.Jp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalverex.Jp.service.FloatViewService;
import com.dalverex.Jp.utils.LogUtil;
import com.dalverex.Jp.utils.MResource;

import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends FrameLayout implements View.OnTouchListener {
    private FrameLayout mFmlayout;

    private FrameLayout mFlFloatLogo;
    private LinearLayout mLlFloatMenu;

    private ImageView mIvFloatLogo;
    private TextView mTvAccount;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWmParams;


    /**
     * Finger position inside the view at ACTION_DOWN. It is subtracted from the raw screen
     * coordinates so the same point of the logo stays under the finger while dragging.
     */
    private float mTouchStartX;
    private float mTouchStartY;

    /**
     * True when the logo last snapped to the right edge; it drives the logo gravity, the side
     * image, and where x is placed after a rotation.
     */
    private boolean mIsRight;
    /**
     * Set when a hide timer is started and cleared by the first hide message handled, so later
     * firings of the same timer leave the logo as it is.
     */
    private boolean mCanHide;

    private int mScreenHeight;
    private int mScreenWidth;

    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Set once a move passes the 3 px threshold and reset on the next ACTION_DOWN; the click
     * listener ignores clicks while it is true.
     */
    private boolean mDragging;
    private Context mContext;

    private final int HANDLER_TYPE_HIDE_LOGO = 100;
    private final int HANDLER_TYPE_CANCEL_ANIM = 101;
    /**
     * Lets only the first show() restore full alpha and start the hide timer; a
     * HANDLER_TYPE_CANCEL_ANIM message also clears it.
     */
    private boolean mShowLoader = true;
    private SharedPreferences preferences;
    /**
     * Both fields are static, so every instance shares the Activity and service most recently
     * passed to the Activity constructor.
     */
    private static Activity mActivity;
    private static FloatViewService floatViewService;





    /**
     * Builds and adds the window immediately; the Activity's decor view must already have a window
     * token, because that token becomes the panel's token.
     */
    public FloatView(Activity context, FloatViewService floatViewService) {
        super(context);
        this.floatViewService = floatViewService;
        LogUtil.k("FloatView floatViewService ==" + this.floatViewService);
        this.mActivity = context;
        init(context);


    }

    /**
     * Leaves mWindowManager, mContext and mTimer unset; only the Activity constructor prepares the
     * floating window.
     */
    public FloatView(Context context) {
        super(context);
    }

    private View createView(final Context context) {
        // Reads mContext, so init must assign it before calling this method.
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(mContext, "layout", "u_widget_float_view"), null);
        mFlFloatLogo = view.findViewById(MResource.getIdByName(mContext, "id", "u_float_view"));

        mIvFloatLogo = view.findViewById(MResource.getIdByName(mContext, "id", "u_float_view_icon_imageView"));
        preferences = mContext.getSharedPreferences("LoginMemory", Activity.MODE_PRIVATE);
        view.setOnTouchListener(this);

        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!mDragging) {
                    openUserCenter();
                }
            }
        });
        // Measuring with unspecified specs gives the inflated view its natural size before it is
        // added to the window.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view;
    }

    private void init(final Activity context) {
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        Display display = mWindowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        LogUtil.k("DisplayMetrics.toString=" + metrics.toString());

        mWmParams = new WindowManager.LayoutParams();

        mWmParams.format = PixelFormat.RGBA_8888;
        // The window is not focusable and not touch-modal, so keys stay with the activity and
        // touches outside the logo reach the windows behind it.
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
        mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
        mWmParams.x = 0;
        // The logo starts at the left edge, halfway down the display height.
        mWmParams.y = mScreenHeight / 2;

        mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        mWmParams.token = context.getWindow().getDecorView().getWindowToken();
        // The inflated content is added to this FrameLayout, and this FrameLayout is then added to
        // the window manager.
        addView(createView(context));
        mWindowManager.addView(this, mWmParams);
        mTimer = new Timer();
        // The view starts GONE. The hide message sent here has no effect because mCanHide is still
        // false.
        hide();
    }

    private void openUserCenter() {
        new Float_Dialog(mActivity);
    }

    private void refreshFloatMenu(boolean right) {
        int gravity;
        // 处理logo 的gravity
        if (right) {
            // Right side: the icon is aligned right and its drawable scaled to the end. The left
            // branch also clears the icon's margins and scales to the start.
            FrameLayout.LayoutParams logoParam = (FrameLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
            logoParam.gravity = Gravity.RIGHT;
            mIvFloatLogo.setLayoutParams(logoParam);
            mIvFloatLogo.setScaleType(ImageView.ScaleType.FIT_END);
            gravity = Gravity.RIGHT;
        } else {
            FrameLayout.LayoutParams logoParam = (FrameLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
            logoParam.setMargins(0, 0, 0, 0);
            gravity = Gravity.LEFT;
            logoParam.gravity = Gravity.LEFT;
            mIvFloatLogo.setLayoutParams(logoParam);
            mIvFloatLogo.setScaleType(ImageView.ScaleType.FIT_START);
        }

        // The logo container takes the same gravity, so icon and container sit on the same side.
        FrameLayout.LayoutParams menuLp = (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
        menuLp.gravity = gravity;
        mFlFloatLogo.setLayoutParams(menuLp);
    }

    private void removeFloatView() {
        try {
            // A failed removal is printed and not rethrown.
            mWindowManager.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeTimerTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * 定时自动隐藏
     */
    private void timerForHide() {
        // The previous task is cancelled first so only one is pending. The new one fires after
        // 8000 ms and then every 3000 ms, posting HANDLER_TYPE_HIDE_LOGO each time. Only the first
        // firing changes anything, because the handler clears mCanHide.
        mCanHide = true;
        if (mTimerTask != null) {
            try {
                mTimerTask.cancel();
                mTimerTask = null;
            } catch (Exception e) {
            }
        }
        mTimerTask = new TimerTask() {

            @Override
            public void run() {
                Message msg = mTimerHandler.obtainMessage();
                msg.what = HANDLER_TYPE_HIDE_LOGO;
                mTimerHandler.sendMessage(msg);
            }
        };
        if (mCanHide) {
            mTimer.schedule(mTimerTask, 8000, 3000);
        }
    }

    /**
     * Hides first, then removes the window and stops the timer and any queued hide messages so
     * none arrive after removal.
     */
    public void destroy() {
        hide();
        removeFloatView();
        removeTimerTask();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        try {
            mTimerHandler.removeMessages(HANDLER_TYPE_HIDE_LOGO);
        } catch (Exception e) {
        }
    }

    public void hide() {
        LogUtil.k("FloatView hide");
        // After GONE is set, a hide message is posted, and the pending timer task is cancelled so
        // it posts no more.
        setVisibility(View.GONE);

        Message msg = mTimerHandler.obtainMessage();
        msg.what = HANDLER_TYPE_HIDE_LOGO;
        mTimerHandler.sendMessage(msg);
        removeTimerTask();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = mWindowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        // Screen size is re-read after rotation. A left-docked logo keeps its x, a right-docked
        // one moves x to the new width, and y is kept in every branch.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            mScreenWidth = metrics.widthPixels;
            mScreenHeight = metrics.heightPixels;
            int x = mWmParams.x;
            int y = mWmParams.y;
            if (!mIsRight) {
                mWmParams.x = x;
            } else {
                mWmParams.x = mScreenWidth;
            }
            mWmParams.y = y;
            mWindowManager.updateViewLayout(FloatView.this, mWmParams);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            mScreenWidth = metrics.widthPixels;
            mScreenHeight = metrics.heightPixels;
            int x = mWmParams.x;
            int y = mWmParams.y;
            if (!mIsRight) {
                mWmParams.x = x;
            } else {
                mWmParams.x = mScreenWidth;
            }
            mWmParams.y = y;
            mWindowManager.updateViewLayout(FloatView.this, mWmParams);
        } else {
            mScreenWidth = metrics.widthPixels;
            mScreenHeight = metrics.heightPixels;
            mWindowManager.updateViewLayout(FloatView.this, mWmParams);
        }
    }

    /**
     * Same teardown as destroy(), but the window is removed with removeViewImmediate and any
     * failure is swallowed.
     */
    public void onDestroy() {
        hide();
        try {
            mWindowManager.removeViewImmediate(this);
        } catch (Exception e) {
        }
        removeTimerTask();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        try {
            mTimerHandler.removeMessages(HANDLER_TYPE_HIDE_LOGO);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch cancels the pending hide timer and restores the normal logo image.
        removeTimerTask();
        setImage(mIvFloatLogo);
        // 获取相对屏幕的坐标，即以屏幕左上角为原点
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: { // 捕获手指触摸按下动作
                // 获取相对View的坐标，即以此View左上角为原点
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                mWmParams.alpha = 1.0f;
                mWindowManager.updateViewLayout(this, mWmParams);
                mDragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: { // 捕获手指触摸移动动作
                float endX = event.getX();
                float endY = event.getY();
                // Both axes must move more than 3 px from the down point, so a purely horizontal
                // or vertical slide does not drag.
                if (Math.abs(mTouchStartX - endX) > 3 && Math.abs(mTouchStartY - endY) > 3) {
                    mDragging = true;
                    // Example: down at (20, 30) inside the view and raw position (500, 800) give a
                    // window position of (480, 770).
                    mWmParams.x = (int) (x - mTouchStartX);
                    mWmParams.y = (int) (y - mTouchStartY);
                    mWindowManager.updateViewLayout(this, mWmParams);
                    break;
                } else {
                    break;
                }
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: { // 捕获手指抬起或取消动作，贴边显示
                // Snap example with a 1080 px wide screen: x = 600 is at least 540, so x becomes
                // 1080 and the logo docks right; x = 300 becomes 0 and docks left.
                if (mWmParams.x >= mScreenWidth / 2) {
                    mWmParams.x = mScreenWidth;
                    mIsRight = true;
                } else if (mWmParams.x < mScreenWidth / 2) {
                    mIsRight = false;
                    mWmParams.x = 0;
                }
                setImage(mIvFloatLogo);
                refreshFloatMenu(mIsRight);
                // Restarts the dim countdown after every release.
                timerForHide();
                mWindowManager.updateViewLayout(this, mWmParams);
                mTouchStartY = 0;
                mTouchStartX = 0;
                break;
            }
        }
        // Returning false leaves the event to the view's own handling, which delivers the click;
        // the click opens the user centre only when the touch was not a drag.
        return false;
    }

    /**
     * Created without a looper, so it handles messages on the thread that built the view;
     * timer-thread messages are therefore applied where the window can be updated.
     */
    final Handler mTimerHandler = new Handler() {
        // Handler对应的处理信息方法
        public void handleMessage(Message msg) {
            int type = msg.what;
            switch (type) {
                case HANDLER_TYPE_HIDE_LOGO:
                    // Only the first hide message after a timer start dims the logo and sets the
                    // side image; mCanHide blocks the rest.
                    if (mCanHide) {
                        mCanHide = false;
                        setRightImage(mIvFloatLogo, mIsRight);
                        mWmParams.alpha = 0.7f;
                        mWindowManager.updateViewLayout(FloatView.this, mWmParams);
                        refreshFloatMenu(mIsRight);
                    }
                    break;
                case HANDLER_TYPE_CANCEL_ANIM:
                    mShowLoader = false;
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);

        }
    };

    /**
     * 显示悬浮窗
     */
    public void show() {
        try {
            // Work runs only when the view changes from hidden to visible, and the alpha reset and
            // timer start happen only on the first such show.
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
                if (mShowLoader) {
                    LogUtil.k("FloatView Show");
                    mWmParams.alpha = 1.0f;
                    mWindowManager.updateViewLayout(this, mWmParams);
                    timerForHide();
                    mShowLoader = false;
                }
            }
            // The normal logo image is set on every call, even when the view was already visible.
            setImage(mIvFloatLogo);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.k("updateViewLayout异常");
        }
    }

    public void setImage(ImageView logo) {
        // Uses the static mActivity, so the drawable is resolved against the Activity most
        // recently passed to the constructor.
        logo.setImageResource(MResource.getIdByName(mActivity, "drawable", "iiu_float_logo"));
    }

    public void setListImage(TextView listImage, String name, String image) {
        listImage.setText(name);
        // Places the drawable named by image above the text at its intrinsic size.
        listImage.setCompoundDrawablesWithIntrinsicBounds(0, MResource.getIdByName(mActivity, "drawable", image), 0, 0);
    }


    public void setRightImage(ImageView logo, boolean right) {
        // The side image matches the docked edge; it is set when the logo dims and replaced by
        // setImage on the next touch or show.
        if (right) {
            logo.setImageResource(MResource.getIdByName(mContext, "drawable", "iiu_float_right"));
        } else {
            logo.setImageResource(MResource.getIdByName(mContext, "drawable", "iiu_float_left"));
        }
    }

}
