/*
 * Shows a titled dialog holding a WebView that loads a URL passed in as an argument, with a
 * divider above it, and makes the page body transparent after loading so the dialog background
 * shows through. initParams supplies the title and URL, createContentView builds the WebView, and
 * initView then configures it and starts loading. show resizes the window by orientation after
 * calling the base show. Sizes are computed once from the shorter screen side and cached in static
 * fields shared by every instance, and the back key is handed to DialogManager.
 */
package com.ralsatec.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.ralsatec.utils.ResourceUtils;

import java.util.Map;

public class ProtocolWebDialog extends BaseDialog2 {
    private WebView webView;
    private String title;
    private String url;
    /**
     * Static, so the first computed size is reused by every later instance; -1 means not yet
     * computed.
     */
    private static int cachedWidth = -1;
    private static int cachedHeight = -1;
    private static final float referenceDpi = 720.0f;
    /**
     * Dp caps, converted with dp2px; the orientation multipliers in show can push the final window
     * past them.
     */
    private static final float maxWidthDp = 360.0f;
    private static final float maxHeightDp = 280.0f;

    public ProtocolWebDialog(Activity context) {
        this(context, ResourceUtils.getStyleId(context, "HuThemeCustomDialog"));
    }

    public ProtocolWebDialog(Activity context, int style) {
        super(context, style);
    }

    /**
     * Static accessor for the WebView field.
     */
    public static WebView getWebView(ProtocolWebDialog dialog) {
        // Returns whatever createContentView assigned, or null before it has run.
        return dialog.webView;
    }

    @Override
    public View createContentView() {
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // webView is assigned only here, so this has to run before initView touches it.
        webView = new WebView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // These margins are raw pixels, not dp: 10 px on the left, right and bottom.
        params.setMargins(10, 0, 10, 10);
        webView.setLayoutParams(params);

        View divider = new View(activity);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(1.0f));
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(Color.parseColor("#E7E7E7"));
        // Added before the WebView so the 1 dp grey line sits above the page.
        linearLayout.addView(divider);
        linearLayout.addView(webView);
        return linearLayout;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initParams(Map<String, Object> params) {
        super.initParams(params);
        this.title = (String)getArgument("protocol_title");
        this.url = (String)getArgument("protocol_url");
    }

    @Override
    public void initView() {
        setTitle(this.title);
        setTitleSize(17.0f);
        // The transparent view background works together with the script injected in
        // onPageFinished.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        // Fetches pages from the network instead of the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setLongClickable(true);
        // Returning true consumes every long press, so the WebView's own long-press handling does
        // not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
        webView.loadUrl(this.url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each page finishes, including pages reached through links, a script sets
                // the body background to fully transparent white.
                webView.loadUrl("javascript:function getSub(){document.getElementsByTagName('body')[0].style.background='rgba(255,255,255,0)'};getSub();");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same WebView, and returning true stops any other
                // handling of the URL.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public int getLayoutHeight() {
        if (cachedHeight > 0) {
            return cachedHeight;
        }

        // 获取屏幕尺寸
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        int shorterSide = Math.min(screenWidth, screenHeight);

        // 计算缩放因子
        float dpi = displayMetrics.densityDpi;
        float scaleFactor = referenceDpi / dpi;
        if (scaleFactor > 1.0f) {
            scaleFactor = 1.0f;
        }

        // 计算并缓存对话框高度
        cachedHeight = Math.min((int) (shorterSide * scaleFactor * 0.8), dp2px(maxHeightDp));
        if (cachedHeight > shorterSide) {
            cachedHeight = shorterSide;
        }
        return cachedHeight;
    }

    @Override
    public int getLayoutWidth() {
        if (cachedWidth > 0) {
            return cachedWidth;
        }

        // 获取屏幕尺寸
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        int shorterSide = Math.min(screenWidth, screenHeight);

        // 计算缩放因子
        float currentDpi = displayMetrics.densityDpi;
        float scaleFactor = referenceDpi / currentDpi;
        if (scaleFactor > 1.0f) {
            scaleFactor = 1.0f;
        }

        // 计算并缓存对话框宽度
        cachedWidth = Math.min((int) (shorterSide * scaleFactor * 0.9), dp2px(maxWidthDp));
        if (cachedWidth > shorterSide) {
            cachedWidth = shorterSide;
        }
        return cachedWidth;
    }

    @Override
    public void onBackPressed() {
        // Back is handed to DialogManager: the top dialog is dismissed and showTopDialog is called
        // for the same activity, and the base back handling is not invoked.
        DialogManager.dismissTopDialog(activity);
        DialogManager.showTopDialog(activity);
    }

    @Override
    public void show() {
        // The resize comes after super.show so it replaces any size set earlier; an undefined
        // orientation keeps that size.
        super.show();
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape widens by 1.6 and both orientations raise the height by 1.15, e.g. a
            // cached 648 × 518 becomes 1036 × 595 in landscape.
            getWindow().setLayout((int)(getLayoutWidth() * 1.6), (int)(getLayoutHeight() * 1.15));
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().setLayout((int)(getLayoutWidth() * 0.95), (int)(getLayoutHeight() * 1.15));
        }
    }
}
