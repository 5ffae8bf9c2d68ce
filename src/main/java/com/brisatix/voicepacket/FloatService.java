/*
 * Runs an overlay window above other apps that holds the playlist panel. onCreate builds the
 * layout parameters from the saved position, inflates the views and adds the window. The panel's
 * content frame then shows one of three views at a time through showContent: the playlist list,
 * one playlist's detail, or the settings. mParams is shared with DragListener, which moves the
 * window, and mCurrentPlaylist records which playlist the detail shows so a NotifyMyPlaylist event
 * can refresh it. A StopFloatService event or onDestroy removes the window, and removeWindow makes
 * sure that happens once.
 */
package com.brisatix.voicepacket;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brisatix.voicepacket.data.eventbus.NotifyMyPlaylist;
import com.brisatix.voicepacket.data.eventbus.StopFloatService;
import com.brisatix.voicepacket.dbdata.DBFloatPlaylist;
import com.brisatix.voicepacket.utils.ClickLog;
import com.brisatix.voicepacket.utils.MobClickHelper;
import com.brisatix.voicepacket.utils.SPUtils;
import com.brisatix.voicepacket.widget.FloatPlayList;
import com.brisatix.voicepacket.widget.FloatPlayListDetail;
import com.brisatix.voicepacket.widget.FloatSetting;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 悬浮窗服务：在其他应用上方显示一个可拖动的窗口。点一下把手展开为播单列表，再点一下收起；
 * 拖动把手移动窗口并记住位置。SplashActivity 在允许悬浮窗时启动它。
 */
public class FloatService extends Service {

    private WindowManager mWindowManager;
    /**
     * Layout of the overlay window. Its x and y are the window's current place; DragListener
     * changes them and saves them on release.
     */
    private WindowManager.LayoutParams mParams;
    private View mFloatView;
    private View ll_float_panel;
    private FrameLayout fl_float_content;
    private TextView tv_float_back;
    private TextView tv_float_title;
    private FloatPlayList mFloatPlayList;
    /**
     * Built on the first playlist tap and reused afterwards; later taps only reload it through
     * notifyList.
     */
    private FloatPlayListDetail mFloatPlayListDetail;
    private FloatSetting mFloatSetting;
    /**
     * Non-null only while the detail view is showing; the back and settings controls clear it.
     */
    private DBFloatPlaylist mCurrentPlaylist;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding returns nothing.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before the window exists, so the two @Subscribe methods below receive events
        // for the whole life of the service.
        EventBus.getDefault().register(this);
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mParams = new WindowManager.LayoutParams();
        // From Android 8.0 an app's overlay must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE.
        mParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        mParams.format = PixelFormat.RGBA_8888;
        // The window never takes input focus, so the app underneath keeps the keyboard and the
        // back key.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Top-left gravity makes x and y offsets from the screen's top-left corner. DragListener
        // moves the window and SPUtils stores its place in that same frame.
        mParams.gravity = Gravity.LEFT | Gravity.TOP;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.x = SPUtils.getParamX();
        mParams.y = SPUtils.getParamY();
        // initViews must run first, since it creates the mFloatView that addView attaches.
        initViews();
        mWindowManager.addView(mFloatView, mParams);
        log(MobClickHelper.FLOAT_EXP, ClickLog.float_exp);
    }

    private void initViews() {
        mFloatView = LayoutInflater.from(this).inflate(R.layout.float_window, null);
        ll_float_panel = mFloatView.findViewById(R.id.ll_float_panel);
        fl_float_content = (FrameLayout) mFloatView.findViewById(R.id.fl_float_content);
        tv_float_back = (TextView) mFloatView.findViewById(R.id.tv_float_back);
        tv_float_title = (TextView) mFloatView.findViewById(R.id.tv_float_title);

        mFloatPlayList = new FloatPlayList(this);
        mFloatPlayList.setOnPlaylistClickListener(new FloatPlayList.PlaylistClickListener() {
            @Override
            public void ItemClicked(DBFloatPlaylist item) {
                ClickLog.clickLog(ClickLog.float_clot_, item.getList_id(), item.getId() + "");
                showDetail(item);
            }
        });
        // The list is the first content shown, so the back control starts hidden.
        showContent(mFloatPlayList, "我的播单");

        View handle = mFloatView.findViewById(R.id.tv_float_handle);
        handle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the panel is hidden or shown; the handle stays on screen so it can be
                // tapped again.
                if (ll_float_panel.getVisibility() == View.VISIBLE) {
                    ll_float_panel.setVisibility(View.GONE);
                    log(MobClickHelper.FLOAT_FOLD, ClickLog.float_fold);
                } else {
                    ll_float_panel.setVisibility(View.VISIBLE);
                    log(MobClickHelper.FLOAT_UNFOLD, ClickLog.float_unfold);
                }
            }
        });
        // The touch listener sees each event before the click handling and lets the click through
        // only when no drag took place.
        handle.setOnTouchListener(new DragListener());

        tv_float_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared so that a later NotifyMyPlaylist event does not reload a detail view
                // that is no longer showing.
                mCurrentPlaylist = null;
                showContent(mFloatPlayList, "我的播单");
            }
        });
        mFloatView.findViewById(R.id.tv_float_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built once, on the first settings tap.
                if (mFloatSetting == null) {
                    mFloatSetting = new FloatSetting(FloatService.this);
                }
                mCurrentPlaylist = null;
                showContent(mFloatSetting, "设置");
                log(MobClickHelper.FLOAT_SETING, ClickLog.float_seting);
            }
        });
    }

    private void showDetail(DBFloatPlaylist item) {
        if (mFloatPlayListDetail == null) {
            mFloatPlayListDetail = new FloatPlayListDetail(this, item);
        } else {
            mFloatPlayListDetail.notifyList(item);
        }
        // Remembered so NotifyMyPlaylist can reload this same playlist while it is showing.
        mCurrentPlaylist = item;
        showContent(mFloatPlayListDetail, item.getList_name());
    }

    /**
     * Only the list has no back control.
     */
    private void showContent(View content, String title) {
        // Content views are reused, and a view that still has a parent cannot be added again, so
        // the frame is emptied first. This also works when the same view is shown again.
        fl_float_content.removeAllViews();
        fl_float_content.addView(content);
        tv_float_title.setText(title);
        tv_float_back.setVisibility(content == mFloatPlayList ? View.GONE : View.VISIBLE);
    }

    /**
     * Each event goes to Umeng analytics and to ClickLog, with "0" for both ClickLog ids.
     */
    private void log(String mobEvent, String clickType) {
        MobclickAgent.onEvent(getApplicationContext(), mobEvent);
        ClickLog.clickLog(clickType, "0", "0");
    }

    /**
     * Moves the window with the finger once it has gone past the touch slop and stores the place
     * on release. A touch that stays within the slop is left to the handle's click.
     */
    private class DragListener implements View.OnTouchListener {
        /**
         * Raw screen position of the finger at ACTION_DOWN.
         */
        private float mDownX;
        private float mDownY;
        /**
         * Window position at ACTION_DOWN; moves are applied as offsets from it.
         */
        private int mStartX;
        private int mStartY;
        /**
         * Set once the finger leaves the slop and kept until the next ACTION_DOWN.
         */
        private boolean mDragging;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because the handle moves with the window.
                    // Coordinates relative to the view would shift under the finger.
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    mStartX = mParams.x;
                    mStartY = mParams.y;
                    mDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Example: the finger goes down at (100, 200) with the window at (10, 50),
                    // then moves to (140, 230). That gives dx 40 and dy 30; with a slop of 24 the
                    // window goes to (50, 80).
                    int dx = (int) (event.getRawX() - mDownX);
                    int dy = (int) (event.getRawY() - mDownY);
                    int slop = ViewConfiguration.get(FloatService.this).getScaledTouchSlop();
                    // Once dragging has started, even small moves back near the start point keep
                    // moving the window.
                    if (!mDragging && Math.abs(dx) <= slop && Math.abs(dy) <= slop) {
                        break;
                    }
                    mDragging = true;
                    mParams.x = mStartX + dx;
                    mParams.y = mStartY + dy;
                    mWindowManager.updateViewLayout(mFloatView, mParams);
                    break;
                case MotionEvent.ACTION_UP:
                    if (mDragging) {
                        // Clears the pressed look set at ACTION_DOWN. The place is saved only when
                        // the window actually moved.
                        view.setPressed(false);
                        SPUtils.setParamX(mParams.x);
                        SPUtils.setParamY(mParams.y);
                    }
                    break;
            }
            // Returns false until a drag starts, so the view's own press and click handling runs
            // for a plain tap. Afterwards it returns true and consumes the rest of the gesture,
            // including the release, so no click follows a drag.
            return mDragging;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyMyPlaylist data) {
        // The list always reloads. The detail view reloads only when one is showing, using the
        // playlist object it was opened with.
        mFloatPlayList.notifyPlaylist();
        if (mCurrentPlaylist != null) {
            mFloatPlayListDetail.notifyList(mCurrentPlaylist);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StopFloatService data) {
        // The window is removed before stopping. When onDestroy later calls removeWindow,
        // mFloatView is already null and nothing happens.
        removeWindow();
        stopSelf();
    }

    private void removeWindow() {
        if (mFloatView != null) {
            mWindowManager.removeView(mFloatView);
            mFloatView = null;
        }
    }

    @Override
    public void onDestroy() {
        removeWindow();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
