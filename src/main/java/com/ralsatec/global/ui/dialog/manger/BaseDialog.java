/*
 * A base for the login module's pages. onCreate reads the params, so setParams must come before
 * the first show for onInitData to see them. The first dismiss runs the teardown once, in order:
 * pending handler posts are dropped, ActivityNavigator is told the page closed, then onDestroy
 * runs. Subclasses also get helpers for sizing, dp conversion, a touch-blocking loading overlay
 * and toasts.
 */
package com.ralsatec.global.ui.dialog.manger;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ralsatec.global.host.page.navigation.ActivityNavigator;
import com.ralsatec.global.utils.ResUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A page of the login module: a full-window dialog over the game's activity, opened and stacked by
 * ActivityNavigator. On create it takes its parameters (onInitData), inflates getLayoutResId(), then
 * sizes (onInitLayout) and binds (onInitView) its views; onDialogShown follows the show, onResume
 * the activity's resumes and onDestroy the close.
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    protected final Activity activity;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * setParams turns null into an empty map, so the map onCreate passes on is never null.
     */
    private Map<String, Object> params = new HashMap<>();
    private View loadingView;
    /**
     * Set on the first dismiss, so later dismiss calls skip the close steps.
     */
    private boolean destroyed;

    public BaseDialog(Activity activity) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
        // A touch outside the content does not close the page.
        setCanceledOnTouchOutside(false);
    }

    public abstract int getLayoutResId();

    public void setParams(Map<String, Object> params) {
        this.params = params == null ? new HashMap<>() : params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Params are read before the layout is inflated and bound, so getLayoutResId and
        // onInitView can depend on them, as AccountLoginDialog's title does.
        onInitData(params);
        setContentView(LayoutInflater.from(activity).inflate(getLayoutResId(), null));
        onInitLayout();
        onInitView();
    }

    public void onInitData(Map<String, Object> data) {
        this.params = data;
    }

    @SuppressWarnings("unchecked")
    public <T> T getParam(String key, T defValue) {
        Object value = params.get(key);
        // A missing key and a key mapped to null both give defValue. The cast is unchecked, so a
        // value of another type fails only where the caller uses it as T.
        return value == null ? defValue : (T) value;
    }

    public abstract void onInitView();

    public void onInitLayout() {
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, so on the first show onCreate has already built the views.
        onDialogShown();
    }

    public void onDialogShown() {
    }

    public void onResume() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (!destroyed) {
            destroyed = true;
            // Drops every post still queued on this page's handler, so none runs after the page is
            // closed.
            handler.removeCallbacksAndMessages(null);
            // The navigator drops the page before onDestroy, so subclasses tear down once the
            // stack no longer holds them.
            ActivityNavigator.onPageClosed(activity, this);
            onDestroy();
        }
    }

    public void onDestroy() {
    }

    public void closeDialog() {
        dismiss();
    }

    public View findView(int id) {
        return findViewById(id);
    }

    public String getResString(int id) {
        // Maps the module's id to the app's id first; see ResUtils.
        return activity.getString(ResUtils.id(activity, id));
    }

    public ActivityNavigator.NavigationParams<String, Object> newParams() {
        return new ActivityNavigator.NavigationParams<>();
    }

    public boolean isLandscape() {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 1.75 is 17.5,
        // plus 0.5 is 18.0, giving 18 px.
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 90% of the screen's shorter side, at most 400 dp.
     */
    public int getDialogWidth() {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // For a 1080x2340 screen at density 2.75: 1080 * 0.9 = 972 and 400 dp = 1100 px, so the
        // width is 972 px.
        return Math.min((int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.9f), dp2px(400));
    }

    /**
     * 80% of the screen's shorter side, at most 280 dp.
     */
    public int getDialogHeight() {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // For the same screen: 1080 * 0.8 = 864 and 280 dp = 770 px, so the cap wins and the
        // height is 770 px.
        return Math.min((int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.8f), dp2px(280));
    }

    /**
     * A spinner over the whole page that also takes the touches meant for the page below it.
     */
    public void showLoading() {
        // The overlay is built and added on top of the content only once; later calls just make it
        // visible again.
        if (loadingView == null) {
            FrameLayout overlay = new FrameLayout(activity);
            overlay.setClickable(true);
            overlay.addView(new ProgressBar(activity), new FrameLayout.LayoutParams(dp2px(48), dp2px(48), Gravity.CENTER));
            addContentView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            loadingView = overlay;
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (loadingView != null) {
            // GONE keeps the overlay in the view tree for the next showLoading.
            loadingView.setVisibility(View.GONE);
        }
    }

    public void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
