package com.ralsatec.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsatec.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the SDK's stacked dialogs: a title bar (back button, title, close button) over a content
 * view, built by DialogManager through setParams and initViews. A dialog gives its content either
 * as a layout (getLayoutId) or in code (createContentView), reads its arguments in initParams /
 * parseArguments and fills its views in initView / setupViews. Back and close in the title bar are
 * shown when the "key_show_back" / "key_show_close" arguments are true.
 */
public class BaseDialog2 extends ScaledDialog implements ManagedDialog {
    public Activity activity;
    public Context context;
    private Map<String, Object> arguments = new HashMap<String, Object>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView titleView;
    private TextView backButton;
    private TextView closeButton;
    private boolean showBack;
    private boolean showClose;
    private boolean dismissed;
    private boolean hiddenByPause;

    public BaseDialog2(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        this.context = activity;
        setCanceledOnTouchOutside(false);
    }

    public void setParams(Map<String, Object> params) {
        if (params != null) {
            this.arguments = params;
        }
        this.showBack = getBooleanArgument("key_show_back", Boolean.FALSE).booleanValue();
        this.showClose = getBooleanArgument("key_show_close", Boolean.FALSE).booleanValue();
        initParams(this.arguments);
        parseArguments(this.arguments);
    }

    /**
     * Builds the title bar and the content, then lets the dialog fill its views.
     */
    public void initViews() {
        LinearLayout root = new LinearLayout(this.context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(ResourceUtils.getColor(this.context, "hu_page_bg_color"));
        background.setCornerRadius(dp2px(8.0F));
        root.setBackground(background);

        RelativeLayout titleBar = new RelativeLayout(this.context);
        titleBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dp2px(44.0F)));
        this.titleView = new TextView(this.context);
        this.titleView.setTextColor(ResourceUtils.getColor(this.context, "hu_page_title_color"));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(this.titleView, titleParams);
        this.backButton = titleButton(titleBar, "\u2039", RelativeLayout.ALIGN_PARENT_LEFT, this.showBack);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        this.closeButton = titleButton(titleBar, "\u00d7", RelativeLayout.ALIGN_PARENT_RIGHT, this.showClose);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        root.addView(titleBar);

        FrameLayout contentFrame = new FrameLayout(this.context);
        contentFrame.setPadding(0, getPaddingTop(), 0, 0);
        int layoutId = getLayoutId();
        View content = layoutId != 0 ? LayoutInflater.from(this.context).inflate(layoutId, contentFrame, false) : createContentView();
        if (content != null) {
            contentFrame.addView(content, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        root.addView(contentFrame,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));
        setContentView(root);

        initView();
        setupViews();
    }

    private TextView titleButton(RelativeLayout titleBar, String text, int rule, boolean visible) {
        TextView button = new TextView(this.context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0F);
        button.setTextColor(ResourceUtils.getColor(this.context, "hu_page_title_color"));
        button.setGravity(Gravity.CENTER);
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp2px(44.0F),
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(rule);
        titleBar.addView(button, params);
        return button;
    }

    // Layout family: the content as a layout resource, arguments, views, back and detach.

    public int getLayoutId() {
        return 0;
    }

    public void initParams(Map<String, Object> params) {
    }

    public void initView() {
    }

    /**
     * What the title bar's back button does; by default the same as the device's back key.
     */
    public void showExitDialog() {
        onBackPressed();
    }

    public void onDetach() {
    }

    // Code family: the content built in code, arguments, views, padding, close and release.

    public View createContentView() {
        return null;
    }

    public void parseArguments(Map<String, Object> params) {
    }

    public void setupViews() {
    }

    public int getPaddingTop() {
        return dp2px(10.0F);
    }

    public void onClose() {
    }

    public Object getArgument(String key) {
        return this.arguments.get(key);
    }

    public Object getArgument(String key, Object defaultValue) {
        Object value = this.arguments.get(key);
        return value == null ? defaultValue : value;
    }

    public Boolean getBooleanArgument(String key, Boolean defaultValue) {
        Object value = this.arguments.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    @Override
    public void setTitle(CharSequence title) {
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
    }

    public void setTitleColor(int color) {
        this.titleView.setTextColor(color);
    }

    public void setTitleSize(float sp) {
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setShowBackButton(boolean show) {
        this.backButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setShowCloseButton(boolean show) {
        this.closeButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        this.handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Called once the dialog is shown and on its Activity's stack.
     */
    public void afterShow() {
    }

    /**
     * Closes this dialog the way DialogManager closes any; it stays on the stack as dismissed
     * until the stack is next pruned.
     */
    public void dismissDialog() {
        DialogManager.closeDialog(this);
    }

    @Override
    public boolean isDismissed() {
        return this.dismissed;
    }

    @Override
    public void beforeClose() {
        onClose();
    }

    /**
     * Hides the window while another dialog is over it or the Activity is paused.
     */
    @Override
    public void onPause() {
        if (isShowing() && !this.hiddenByPause) {
            hide();
            this.hiddenByPause = true;
        }
    }

    /**
     * Shows the window again if onPause hid it, keeping its size.
     */
    @Override
    public void onResume() {
        if (this.hiddenByPause && !this.dismissed) {
            this.hiddenByPause = false;
            getWindow().getDecorView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRelease() {
        dismiss();
        onDetach();
    }

    @Override
    public void dismiss() {
        this.dismissed = true;
        super.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }
}
