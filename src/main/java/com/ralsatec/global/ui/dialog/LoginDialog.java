/*
 * Shows a login-method picker and starts the chosen login. On first display the view either
 * requests the login list, showing a spinner, a close button after 1.5 s and a retry button on
 * failure, or builds straight from cached config and refreshes it in the background.
 * buildLoginWays turns the Global switches and channel support into an ordered item list, with the
 * tourist entry placed fourth or last. The list is drawn either as a horizontally scrolling row or
 * as a RecyclerView grid, depending on isRectangle. Clicks route by label to ThirdController (with
 * this dialog as the listener) or to SDKManager; isStartActivity, onResume and loginCheckTask hide
 * the loading state when a flow returns without a callback.
 */
package com.ralsatec.global.ui.dialog;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsatec.global.OnResultListener;
import com.ralsatec.global.R;
import com.ralsatec.global.SDKManager;
import com.ralsatec.global.analyze.DataAnalyzeEvents;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.bean.LoginWayItem;
import com.ralsatec.global.domain.LoginListResponse;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.global.GlobalFlags;
import com.ralsatec.global.host.page.navigation.ActivityNavigator;
import com.ralsatec.global.manager.LoginListManager;
import com.ralsatec.global.recycler.LoginWayAdapter;
import com.ralsatec.global.recycler.LoginWayViewHolder;
import com.ralsatec.global.reflect.AiHelpUtil;
import com.ralsatec.global.service.SessionService;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.ThirdController;
import com.ralsatec.global.third.domain.LoginResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.utils.AgreementUtils;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.ConstantUtils;
import com.ralsatec.global.utils.ResIdUtils;
import com.ralsatec.global.utils.ResUtils;
import com.ralsatec.global.utils.SessionUtils;
import com.ralsatec.global.widget.CustomHorizontalScrollView;
import com.ralsatec.global.widget.fancybuttons.FancyButton;
import com.ralsatec.global.widget.roundview.RoundFrameLayout;
import com.ralsatec.global.widget.roundview.RoundLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as the click handler for its own buttons and row entries, and as the listener for
 * third-party login results.
 */
public class LoginDialog extends BaseDialog implements View.OnClickListener, OnLoginListener {

    public LinearLayout loginListLayout;
    public ImageView progressImage;
    public LinearLayout progressLayout;
    public FancyButton continueBtn;

    public LinearLayout backLinearLayout;
    public ImageView backView;
    /**
     * Read from the "dialog_back" parameter; when true the back button shows from the start and
     * the system back key closes the dialog instead of showing a toast.
     */
    public boolean dialogBack;

    public LinearLayout helpLinearLayout;

    /**
     * Pending 20-second window-tracking callback; any click or onStop removes it, so it fires only
     * if the user leaves the dialog untouched.
     */
    public Runnable trackWindowTask;

    /**
     * Labels are resolved once at construction and are also the routing keys in onLoginWayClicked,
     * which compares item labels against them in order, so the first equal string wins.
     */
    public final String googleStr = getResString(R.string.hg_str_google);
    public final String facebookStr = getResString(R.string.hg_str_facebook);
    public final String twitterStr = getResString(R.string.hg_str_twitter);
    public final String lineStr = getResString(R.string.hg_str_line);
    public final String hmsStr = getResString(R.string.hg_str_hms);
    public final String oppoStr = getResString(R.string.hg_str_oppo);
    public final String accountStr = getResString(R.string.hg_str_account);
    public final String playGameStr = getResString(R.string.hg_str_play_game);
    public final String touristStr = getResString(R.string.hg_str_tourist);
    public final String gameWithStr = getResString(R.string.hg_str_gamewith);
    public final String emailStr = getResString(R.string.hg_str_email);
    public final String SUIDStr = getResString(R.string.hg_str_relation_suid_login);
    /**
     * Replaced by each buildLoginWays call; addQuickLoginItem reads its current size while the
     * list is being filled.
     */
    public List<LoginWayItem> loginItems;

    /**
     * Shared by every login path, so a click on one method also blocks the others for 3.5 s.
     */
    public long lastClickTime = 0;
    /**
     * Becomes true once the delayed close icon has appeared; the back-button click consumes it so
     * setIsLoginClose is reported at most once per showing.
     */
    public final AtomicBoolean closeButtonShown = new AtomicBoolean(false);
    /**
     * Set when a login flow is launched and read by onResume to decide whether to schedule
     * loginCheckTask.
     */
    public boolean isStartActivity = false;

    /**
     * Fixed at construction; it selects the full-width dimmed layout with the RecyclerView grid
     * rather than the rounded box with the scrolling row.
     */
    public boolean isRectangle = SDKManager.getConfig().isEnableRectangleLoginUI();

    /**
     * Posted one second after resuming from a login flow; every login callback removes it, so it
     * only clears the loading state when no result has arrived.
     */
    public Runnable loginCheckTask = new Runnable() {
        @Override
        public void run() {
            hideLoading();
        }
    };

    public LoginDialog(Activity context) {
        super(context);
        DataAnalyzeUtils.showLoginWindow(activity);
    }

    /**
     * Resolves the item by adapter position in the same list the adapter was built from, then
     * takes the same route as a row click.
     */
    private void onItemClicked(List<LoginWayItem> items, View itemView, int position) {
        onLoginWayClicked(items.get(position));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.hg_sdk_dialog_login;
    }

    @Override
    public void onInitData(Map<String, Object> data) {
        super.onInitData(data);
        DataAnalyzeUtils.track(activity, "g_l_view_init_data");
        dialogBack = getParam("dialog_back", false);
    }

    @Override
    public void onInitView() {
        DataAnalyzeUtils.track(activity, "g_l_view_init_view");
        //登录列表布局
        loginListLayout = findViewById(R.id.login_list_layout);
        //加载中布局
        progressLayout = findViewById(R.id.login_progress_layout);
        progressImage = findViewById(R.id.login_progress_img);
        continueBtn = findViewById(R.id.login_progress_continue);
        // The continue button is the retry control that showNetworkError reveals; onClick re-runs
        // initLoginList for it.
        continueBtn.setOnClickListener(this);

        backLinearLayout = (LinearLayout) findView(R.id.img_back);

        backView = findViewById(R.id.image_view_back);

        backLinearLayout.setOnClickListener(this);

        // Without the flag the back button can still appear later, as a close icon, through
        // showBackButton.
        if (dialogBack) {
            backLinearLayout.setVisibility(View.VISIBLE);
        }

        // With no config loaded yet, the list must be requested and the spinner shown until it
        // arrives.
        if (!GlobalFlags.isSet(GlobalFlags.GlobalFlagKey.Config)) {
            initLoginList();
        } else {
            //加载缓存中的LoginList
            buildLoginView();
            // The cached list is already on screen; this refresh runs without a callback into the
            // dialog.
            if (!GlobalFlags.isSet(GlobalFlags.GlobalFlagKey.Init_Req_Succ)) {
                LoginListManager.fetchLoginList(activity);
            }
        }
    }

    @Override
    public void onInitLayout() {
        super.onInitLayout();
        int width = getDialogWidth();
        View rootView = findView(R.id.layout_root);
        int height;
        // Rectangle mode fills the width, fills the height only in landscape, dims the backdrop to
        // black at 0.7 alpha and squares the corners.
        if (isRectangle) {
            height = isLandscape() ? MATCH_PARENT : WRAP_CONTENT;
            View realRootView = findView(R.id.fl_real_root);
            realRootView.setBackgroundColor(Color.BLACK);
            realRootView.setAlpha(0.7f);
            ((RoundFrameLayout) rootView).getDelegate().setCornerRadius(0);
            width = MATCH_PARENT;
        } else {
            // The cast truncates, so a dialog height of 600 px gives 646 (646.2 rounded down).
            height = (int) (getDialogHeight() * 1.077);
        }
        // MATCH_PARENT and WRAP_CONTENT are -1 and -2, so a landscape rectangle layout is tracked
        // as "g_l_view_w_h_-1_-1".
        DataAnalyzeUtils.track(activity, "g_l_view_w_h_" + width + "_" + height);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER;
        rootView.setLayoutParams(layoutParams);
    }

    private void trackLoginWindow() {
        DataAnalyzeUtils.trackWindow(activity);
    }

    /**
     * Nulling the field after removal makes repeated calls harmless, since both onClick and onStop
     * call this.
     */
    public final void cancelTrackTask() {
        if (trackWindowTask != null) {
            handler.removeCallbacks(trackWindowTask);
            trackWindowTask = null;
        }
    }

    @Override
    public void onDialogShown() {
        super.onDialogShown();
        DataAnalyzeUtils.track(activity, "g_l_view_end");
        trackWindowTask = this::trackLoginWindow;
        handler.postDelayed(trackWindowTask, 20000);
    }

    /**
     * Accepts a click only when 3500 ms or more have passed since the last accepted one; rejected
     * clicks leave lastClickTime unchanged, so they do not extend the wait. With an accepted click
     * at 10000, one at 12000 is rejected (gap 2000) and one at 13500 is accepted (gap 3500 is not
     * below 3500). The first click always passes because lastClickTime starts at 0.
     */
    public final boolean isClickTooFast(long currentTime) {
        long delayTime = 3500;
        if (currentTime - lastClickTime < delayTime) {
            return true;
        } else {
            lastClickTime = currentTime;
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        if (dialogBack) {
            closeDialog();
        } else {
            CommonUtils.showToast(activity, getResString(R.string.hg_str_please_login_first), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        cancelTrackTask();

        Object tag = v.getTag();

        if (tag instanceof LoginWayItem) {
            onLoginWayClicked((LoginWayItem) tag);
        } else if (v == helpLinearLayout) {
            AiHelpUtil.updateUserInfo(activity);
            // The in-app support dialog opens, as an overlay, only when the bot support view is
            // not shown.
            boolean show = AiHelpUtil.showBotSupport();
            if (!show) {
                ActivityNavigator.NavigationParams<String, Object> params = newParams();
                params.put("key_overlay", true);
                ActivityNavigator.openPage(activity, HelpSupportDialog.class, params);
            }
            DataAnalyzeUtils.clickLoginHelp(activity, show);
        } else if (v == backLinearLayout) {
            // getAndSet clears the flag while reading it, so the close is reported only if the
            // close icon had been shown, and only once.
            if (closeButtonShown.getAndSet(false)) {
                Global.getInstance().setIsLoginClose();
            }
            ActivityNavigator.finishPage(activity);
        } else if (v == continueBtn) {
            initLoginList();

        }
    }

    /**
     * Maps a label to its flow: account and SUID go through SDKManager, every other match (tourist
     * included) through loginWithThird; a label that matches none does nothing.
     */
    public final void onLoginWayClicked(LoginWayItem item) {
        if (item.getLabel().equals(googleStr)) {
            loginWithThird(ThirdChannel.GOOGLE, ThirdChannel.GOOGLE.getValueInt());
        } else if (item.getLabel().equals(playGameStr)){
            loginWithThird(ThirdChannel.PLAY_GAME, ThirdChannel.PLAY_GAME.getValueInt());
        } else if (item.getLabel().equals(facebookStr)) {
            loginWithThird(ThirdChannel.FB, ThirdChannel.FB.getValueInt());
        } else if (item.getLabel().equals(twitterStr)) {
            loginWithThird(ThirdChannel.TWITTER, ThirdChannel.TWITTER.getValueInt());
        } else if (item.getLabel().equals(lineStr)) {
            loginWithThird(ThirdChannel.LINE, ThirdChannel.LINE.getValueInt());
        } else if (item.getLabel().equals(hmsStr)) {
            loginWithThird(ThirdChannel.HMS_LOGIN, ThirdChannel.HMS_LOGIN.getValueInt());
        } else if (item.getLabel().equals(oppoStr)) {
            loginWithThird(ThirdChannel.OPPO_LOGIN, ThirdChannel.OPPO_LOGIN.getValueInt());
        } else if (item.getLabel().equals(gameWithStr)) {
            loginWithThird(ThirdChannel.GAMEWITH, ThirdChannel.GAMEWITH.getValueInt());
        } else if (item.getLabel().equals(emailStr)) {
            loginWithThird(ThirdChannel.EMAIL_LOGIN, ThirdChannel.EMAIL_LOGIN.getValueInt());
        } else if (item.getLabel().equals(accountStr)) {
            loginWithAccount();
        } else if (item.getLabel().equals(touristStr)) {
            loginWithThird(ThirdChannel.TOURIST, ThirdChannel.TOURIST.getValueInt());
        } else if (item.getLabel().equals(SUIDStr)) {
            loginWithSuid();
        }
    }

    /**
     * The throttle runs first, so rejected clicks record no type and show no loading.
     * isStartActivity is set before the flow starts so that onResume can recover the loading state
     * if the user returns with no result.
     */
    public final void loginWithThird(ThirdChannel channel, int type) {
        if (isClickTooFast(System.currentTimeMillis())) {
            return;
        }
        //点击登录的类型
        ConstantUtils.sClickedLoginType = type;
        // The loading state stays until a callback or loginCheckTask hides it.
        showLoading();
        this.isStartActivity = true;
        DataAnalyzeUtils.chooseLoginType(activity, "1", channel.getTag(), "0");
        ThirdController.loginThird(activity, channel, this);
    }

    /**
     * Records click type 9 and launches the account and password login; its result Intent goes to
     * CommonUtils.onLoginBack with the tag string shown. No loading state is shown on this path.
     */
    public final void loginWithAccount() {
        if (isClickTooFast(System.currentTimeMillis())) {
            return;
        }
        //点击登录的类型
        ConstantUtils.sClickedLoginType = 9;
        DataAnalyzeUtils.chooseLoginType(activity, "1", "account", "0");

        this.isStartActivity = true;
        SDKManager.accountPasswordLogin(activity, new OnResultListener() {
            @Override
            public void onResult(Intent data) {
                CommonUtils.onLoginBack(activity, data, "acount");
            }
        });
    }

    /**
     * Same shape as the account path but with click type 6, the SUID flow and its own tag passed
     * to onLoginBack.
     */
    public final void loginWithSuid() {
        if (isClickTooFast(System.currentTimeMillis())) {
            return;
        }
        //点击登录的类型
        ConstantUtils.sClickedLoginType = 6;
        DataAnalyzeUtils.chooseLoginType(activity, "1", "SUID", "0");

        this.isStartActivity = true;
        SDKManager.suidLogin(activity, true, new OnResultListener() {
            @Override
            public void onResult(Intent data) {
                CommonUtils.onLoginBack(activity, data, "suid");
            }
        });
    }

    /**
     * Runs either from the cached-config path in onInitView or after a successful list request; in
     * both cases it replaces the spinner with the list and fills it in one of the two layouts.
     */
    public final void buildLoginView() {
        DataAnalyzeUtils.track(activity, "g_l_create_LoginList");
        showLoginList();

        helpLinearLayout = (LinearLayout) findView(R.id.img_help);
        helpLinearLayout.setOnClickListener(this);

        // help icon 按配置显示
        if (!Global.getInstance().isShowHelpDialog()) {
            helpLinearLayout.setVisibility(View.GONE);
        }

        TextView userAgreementTv = (TextView) findView(R.id.txt_user_agreement);
        AgreementUtils.setupAgreement(activity, userAgreementTv);

        ImageView logoIV = findViewById(R.id.img_logo);
        CommonUtils.setImageLogo(activity,logoIV);

        FrameLayout scrollLayout = findViewById(R.id.fl_scroll_bar);
        CustomHorizontalScrollView horizontalScrollView = findViewById(R.id.horizontal_scroll_login_way);
        TextView chooseModeText = findViewById(R.id.tv_choose_login_mode);
        RecyclerView recyclerView = findViewById(R.id.rv_login_mode);
        LinearLayout linearLayout = findViewById(R.id.ll_login_way);

        // addLoginWayViews and setupLoginRecycler call buildLoginWays, so loginItems is only
        // filled, and its size only meaningful, after those calls.
        if (!isRectangle) {
            addLoginWayViews(linearLayout);

            recyclerView.setVisibility(View.GONE);
            chooseModeText.setVisibility(View.VISIBLE);
            scrollLayout.setVisibility(View.VISIBLE);
            horizontalScrollView.setVisibility(View.VISIBLE);
            // The indicator is shown only when more than four entries make the row scroll;
            // INVISIBLE keeps its space in the layout, unlike GONE.
            if (loginItems.size() > 4) {
                scrollLayout.setVisibility(View.VISIBLE);
            } else {
                scrollLayout.setVisibility(View.INVISIBLE);
            }

            ImageView scrollImage = findViewById(R.id.img_scroll_bar);
            ImageView scrollTrackImage = findViewById(R.id.backView);
            // Moves the indicator thumb in proportion to the scroll position: margin = (track
            // width − thumb width) × scrollX / maxScrollX. Multiplying before dividing keeps
            // integer precision. For example, a track of 100, a thumb of 40, scrollX = 30 and
            // max = 60 give a margin of 30.
            horizontalScrollView.setOnScrollListener((scrollX,maxScrollX) -> {
                // Ignores scrolls while the indicator is hidden, meaning four or fewer items.
                if (scrollLayout.getVisibility() ==  View.VISIBLE){
                    FrameLayout.LayoutParams thumbParams= (FrameLayout.LayoutParams) scrollImage.getLayoutParams();
                    FrameLayout.LayoutParams trackParams=
                            (FrameLayout.LayoutParams)scrollTrackImage.getLayoutParams();
                    int scrollMaxMarginLeft =trackParams.width-thumbParams.width;
                    thumbParams.setMarginStart(scrollMaxMarginLeft*scrollX/maxScrollX);

                    scrollImage.setLayoutParams(thumbParams);
                }
            });
        } else {
            // Rectangle mode hides the row container and shows the grid, with white text on the
            // dim backdrop.
            setupLoginRecycler(recyclerView);

            RoundLinearLayout loginListBox = findViewById(R.id.rll_login_list);
            loginListBox.setPadding(0, CommonUtils.dp2px(activity, 5), 0, CommonUtils.dp2px(activity, 5));
            loginListLayout.setVisibility(View.GONE);

            if (isLandscape()) {
                // In landscape a short list (four items or fewer) is one column, so it is narrowed
                // to a centred 350 dp column instead of spanning the screen.
                if (loginItems.size() <= 4) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(CommonUtils.dp2px(activity, 350), WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    recyclerView.setLayoutParams(layoutParams);
                }

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                layoutParams.topMargin = CommonUtils.dp2px(activity, 5);
                layoutParams.bottomMargin = CommonUtils.dp2px(activity, 5);
                chooseModeText.setLayoutParams(layoutParams);
            }

            View flLoginParent = findView(R.id.fl_login_parent);
            // Keeps a 150 dp minimum for the list area so a short grid does not collapse the
            // dialog.
            flLoginParent.setMinimumHeight(CommonUtils.dp2px(activity,150));

            recyclerView.setVisibility(View.VISIBLE);
            chooseModeText.setTextColor(Color.WHITE);
            userAgreementTv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            userAgreementTv.setTextColor(Color.WHITE);

            scrollLayout.setVisibility(View.GONE);
            horizontalScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the items in a fixed order: Google, Play Games, Facebook, Twitter, email, SUID, LINE,
     * GameWith, HMS, OPPO, account. Each is added when its Global switch is on and, for
     * third-party channels, the channel reports support. Before each addition addQuickLoginItem
     * may insert the tourist entry, so it lands fourth when at least four methods are enabled.
     * With Google, Facebook, email and account enabled, the result is Google, Facebook, email,
     * tourist, account.
     */
    public final List<LoginWayItem> buildLoginWays() {
        loginItems = new ArrayList<>();

        LoginWayItem touristItem = new LoginWayItem(ResUtils.id(activity, R.drawable.hg_sdk_icon_tourist), touristStr,
                ResUtils.id(activity, R.drawable.hg_sdk_icon_tourist), getResString(R.string.hg_str_login_long_guest),
                Color.parseColor("#33B39F"), Color.WHITE);
        //游客的快速登录入口展示，默认展示。配置文件未返回前，使用缓存的配置
        boolean isShowTourist = true;
        // The tourist entry is hidden only when the live config says no and the stored
        // "hgIsShowTourist" value is 0; a missing value (-1) keeps it visible.
        if (!Global.getInstance().isShowTouristButton()) {
            int spIsShowTourist = ConfigUtil.readConfigFromSharedPreferences(activity, "hgIsShowTourist", -1);
            Log.d("hgsdk", "spIsShow:"+spIsShowTourist);
            if (spIsShowTourist == 0) {
                isShowTourist = false;
            }
        }

        LoginWayItem googleItem = new LoginWayItem(ResUtils.id(activity, R.drawable.hg_sdk_icon_google), googleStr,
                ResUtils.id(activity, R.drawable.hg_sdk_icon_google_rectangle),getResString(R.string.hg_str_login_long_google), Color.WHITE, Color.BLACK);
        if (Global.getInstance().isShowGp() && ThirdChannel.GOOGLE.isSupport()) {
            addQuickLoginItem(isShowTourist, touristItem);
            loginItems.add(googleItem);
        }

        LoginWayItem playgameItem = new LoginWayItem(ResUtils.id(activity, R.drawable.hg_sdk_icon_play_game), playGameStr,
                ResUtils.id(activity, R.drawable.hg_sdk_icon_play_game), getResString(R.string.hg_str_login_long_play_game), Color.WHITE, Color.BLACK);
        if (Global.getInstance().isShowPlayGame() && ThirdChannel.PLAY_GAME.isSupport()) {
            addQuickLoginItem(isShowTourist, touristItem);
            loginItems.add(playgameItem);
        }

        LoginWayItem facebookItem = new LoginWayItem(ResUtils.id(activity, R.drawable.hg_sdk_icon_facebook), facebookStr,
                ResUtils.id(activity, R.drawable.hg_sdk_icon_facebook), getResString(R.string.hg_str_login_long_facebook), Color.parseColor("#3B5999"), Color.WHITE);
        if (Global.getInstance().isShowFb() && ThirdChannel.FB.isSupport()) {
            addQuickLoginItem(isShowTourist, touristItem);
            loginItems.add(facebookItem);
        }

        LoginWayItem twitterItem = new LoginWayItem(ResUtils.id(activity, R.drawable.hg_sdk_icon_twitter), twitterStr,
                ResUtils.id(activity, R.drawable.hg_sdk_icon_twitter), getResString(R.string.hg_str_login_long_twitter), Color.parseColor("#00ACED"), Color.WHITE);
        if (Global.getInstance().isShowTwitter() && ThirdChannel.TWITTER.isSupport()) {
            addQuickLoginItem(isShowTourist, touristItem);
            loginItems.add(twitterItem);
        }

        LoginWayItem emailItem = new LoginWayItem(ResUtils.id(activity, R.drawable.hg_sdk_icon_email_login), emailStr,
                ResUtils.id(activity, R.drawable.hg_sdk_icon_email_login), getResString(R.string.hg_str_login_long_email), Color.parseColor("#5F69E5"), Color.WHITE);
        if (Global.getInstance().isShowEmailLogin()) {
            addQuickLoginItem(isShowTourist, touristItem);
            loginItems.add(emailItem);
        }

        LoginWayItem suidItem = new LoginWayItem(ResUtils.id(activity, R.drawable.hg_sdk_icon_suid), SUIDStr,
                ResUtils.id(activity, R.drawable.hg_sdk_icon_suid), getResString(R.string.hg_str_login_long_suid), Color.parseColor("#4BABEC"), Color.WHITE);
        if (Global.getInstance().isShowUname()) {
            addQuickLoginItem(isShowTourist, touristItem);
            loginItems.add(suidItem);
        }

        LoginWayItem lineItem = new LoginWayItem(ResUtils.id(activity, R.drawable.hg_sdk_icon_line), lineStr,
                ResUtils.id(activity, R.drawable.hg_sdk_icon_line), getResString(R.string.hg_str_login_long_line), Color.parseColor("#00B900"), Color.WHITE);
        if (Global.getInstance().isShowLine() && ThirdChannel.LINE.isSupport()) {
            addQuickLoginItem(isShowTourist, touristItem);
            loginItems.add(lineItem);
        }

        LoginWayItem gameWithItem = new LoginWayItem(ResUtils.id(activity, R.drawable.hg_sdk_icon_gamewith), gameWithStr,
                ResUtils.id(activity, R.drawable.hg_sdk_icon_gamewith), getResString(R.string.hg_str_login_long_gamewith), Color.parseColor("#35B793"), Color.WHITE);
        if (Global.getInstance().isShowGameWith()) {
            addQuickLoginItem(isShowTourist, touristItem);
            loginItems.add(gameWithItem);
        }

        LoginWayItem hmsLoginItem = new LoginWayItem(ResUtils.id(activity, R.drawable.hg_sdk_icon_login_hms), hmsStr,
                ResUtils.id(activity, R.drawable.hg_sdk_icon_login_hms), getResString(R.string.hg_str_login_long_hms), Color.parseColor("#DB0000"), Color.WHITE);
        //配置文件控制显示与隐藏
        if (Global.getInstance().isShowHmsLogin() && ThirdChannel.HMS_LOGIN.isSupport()) {
            addQuickLoginItem(isShowTourist, touristItem);
            loginItems.add(hmsLoginItem);
        }

        LoginWayItem oppoLoginItem = new LoginWayItem(ResUtils.id(activity, R.drawable.hg_sdk_icon_login_oppo), oppoStr,
                ResUtils.id(activity, R.drawable.hg_sdk_icon_login_oppo_rectangle),getResString(R.string.hg_str_login_long_oppo), Color.WHITE, Color.BLACK);
        //配置文件控制显示与隐藏
        if (Global.getInstance().isShowOPPOLogin() && ThirdChannel.OPPO_LOGIN.isSupport()) {
            addQuickLoginItem(isShowTourist, touristItem);
            loginItems.add(oppoLoginItem);
        }

        LoginWayItem accountItem = new LoginWayItem(ResUtils.id(activity, R.drawable.hg_sdk_icon_account), accountStr,
                ResUtils.id(activity, R.drawable.hg_sdk_icon_account), getResString(R.string.hg_str_login_long_account), Color.parseColor("#585C6A"), Color.WHITE);
        if (Global.getInstance().isShowAccount()) {
            addQuickLoginItem(isShowTourist, touristItem);
            loginItems.add(accountItem);
        }

        // With three or fewer methods the insertion point was never reached, so the tourist entry
        // goes last; with only Google enabled the list is Google, tourist. Reaching this point
        // with four or more items means it was already inserted, so it is never added twice.
        if (loginItems.size() <=3 && Global.getInstance().isShowQk() && isShowTourist) {
            loginItems.add(touristItem);
        }
        DataAnalyzeUtils.track(activity, "g_l_view_l_size_"+loginItems.size());
        return loginItems;
    }

    /**
     * Creates one bold, icon-topped TextView per item, tagged with its item so that onClick can
     * route it.
     */
    public final void addLoginWayViews(LinearLayout linearLayout) {
        DataAnalyzeUtils.track(activity, "g_l_view_createUI");
        List<LoginWayItem> items = buildLoginWays();
        for (LoginWayItem item : items) {
            TextView textView = new TextView(activity);
            LinearLayout.LayoutParams layoutParams;
            // Up to four items share the width equally through weight 1. More get a fixed width of
            // (dialog width − 50 dp) / 4 so four fit and the rest scroll; 1000 px with 50 dp = 150
            // px gives 850 / 4 = 212 px each after integer division.
            if (items.size() <= 4) {
                layoutParams = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1.0f);
            } else {
                layoutParams = new LinearLayout.LayoutParams((getDialogWidth() - dp2px(50.0f)) / 4, WRAP_CONTENT);
            }
            textView.setLayoutParams(layoutParams);
            Drawable loginIcon = activity.getResources().getDrawable(item.getIconRes());
            // A drawable set through setCompoundDrawables needs explicit bounds, here its own
            // minimum size.
            loginIcon.setBounds(0, 0, loginIcon.getMinimumWidth(), loginIcon.getMinimumHeight());
            textView.setCompoundDrawables(null, loginIcon, null, null);
            textView.setCompoundDrawablePadding(12);
            textView.setText(item.getLabel());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextColor(activity.getResources().getColor(ResUtils.id(activity, R.color.hg_sdk_font_color_17)));
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setSingleLine(true);

            linearLayout.addView(textView);
            textView.setOnClickListener(this);
            textView.setTag(item);
        }
    }

    // 列表已有3项时插入游客入口
    public final void addQuickLoginItem(boolean isShowTourist, LoginWayItem touristItem) {
        // Fires only at a size of exactly 3, and adding makes the size 4, so across one build it
        // inserts the tourist entry at most once; it also needs the quick-login switch and
        // isShowTourist.
        if (loginItems.size() == 3 && Global.getInstance().isShowQk() && isShowTourist) {
            loginItems.add(touristItem);
        }
    }

    /**
     * Builds the items, then binds each to a rounded white card whose shadow uses the item's own
     * shadow colour, with the rectangle icon and black text.
     */
    public final void setupLoginRecycler(RecyclerView recyclerView) {
        List<LoginWayItem> items = buildLoginWays();

        LoginWayAdapter<LoginWayItem> adapter = new LoginWayAdapter<LoginWayItem>(activity, items) {

            @Override
            public int getLayoutId(int viewType) {
                return ResIdUtils.getLayoutId(activity, "hg_sdk_item_login_mode");
            }

            @Override
            public void bindItem(LoginWayViewHolder holder, int index, LoginWayItem item) {
                float cornerRadius = LoginDialog.this.dp2px(4.0f);
                float[] outerRadii = {cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius, cornerRadius, cornerRadius};
                RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, null);
                ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
                shapeDrawable.getPaint().setColor(Color.WHITE);
                shapeDrawable.getPaint().setShadowLayer(LoginDialog.this.dp2px(4.0f), 2, 10, item.getShadowColor());
                holder.getView(ResIdUtils.getId(activity, "ll_item")).setBackground(shapeDrawable);
                holder.getImageView(ResIdUtils.getId(activity, "img")).setImageResource(item.getRectangleIconRes());
                TextView textView = holder.getTextView(ResIdUtils.getId(activity, "text"));
                textView.setTextColor(Color.BLACK);
                // A two-column grid (more than four items in landscape) uses the short label;
                // otherwise the long label fits the full width.
                String label = items.size() > 4 && LoginDialog.this.isLandscape() ? item.getLabel() : item.getLongLabel();
                textView.setText(label);
            }
        };

        // Six items in landscape give 2 columns of 3 rows; the same six in portrait give one
        // column of 6.
        int spanCount = (items.size() > 4 && isLandscape()) ? 2 : 1;
        GridLayoutManager layoutManager = new GridLayoutManager(activity, spanCount, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener((itemView, position) -> {
            onItemClicked(items, itemView, position);
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows the spinner and schedules the close button, then requests the list. Success cancels
     * the close button if it is still pending and builds the view; failure shows the retry state.
     */
    public final void initLoginList() {
        DataAnalyzeUtils.track(activity, "g_l_init_LoginList");
        showBackButtonLoading();
        //拉取登录列表
        LoginListManager.requestLoginList(activity, new LoginListManager.LoginListCallback() {
            @Override
            public void onSuccess(LoginListResponse loginListResponse, boolean isFromCache) {
                // If the reply takes longer than 1500 ms the close icon has already appeared and
                // stays visible.
                if (showCloseTask != null) {
                    handler.removeCallbacks(showCloseTask);
                    showCloseTask = null;
                }
                DataAnalyzeEvents.trackEvent(activity, "g_l_getlogtype", "login_list", SessionUtils.getSessionId());
                // The session is stored before the view is built from the fresh list.
                SessionUtils.storeSession(activity);
                buildLoginView();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                DataAnalyzeEvents.trackError(activity, "g_l_getlogtype", "req_err", "req_err",
                        errorMsg, "req_code", errorCode);
                showNetworkError();
            }
        });
    }

    /**
     * Pending close-button callback from showBackButtonLoading; cleared by a successful list
     * request.
     */
    public Runnable showCloseTask;

    /**
     * Reuses the back container as a close button by swapping its icon, and marks it as shown for
     * the back-button click.
     */
    private void showBackButton() {
        backLinearLayout.setVisibility(View.VISIBLE);
        backView.setImageResource(ResUtils.id(activity, R.drawable.hg_sdk_dialog_img_close));
        closeButtonShown.compareAndSet(false,true);
    }

    /**
     * Each call posts a new close task and overwrites the reference to any earlier one. The retry
     * button is hidden while the request is in flight.
     */
    public final void showBackButtonLoading() {
        showCloseTask = this::showBackButton;
        handler.postDelayed(showCloseTask, 1500);

        loginListLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        continueBtn.setVisibility(View.GONE);
        progressImage.setImageResource(ResUtils.id(activity, R.drawable.hg_sdk_login_loading));
        // Going from 360 to 0 degrees around the image centre spins it counter-clockwise, one full
        // turn every 2 s, repeating at constant speed.
        RotateAnimation rotate  = new RotateAnimation(360,0,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(2000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setInterpolator(new LinearInterpolator());
        progressImage.startAnimation(rotate);
    }

    /**
     * Clearing the animation stops the infinite spinner started by showBackButtonLoading.
     */
    public final void showLoginList() {
        loginListLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        progressImage.clearAnimation();
    }

    /**
     * Keeps the progress area but swaps the spinner for a static Wi-Fi image and reveals the retry
     * button.
     */
    public final void showNetworkError() {
        loginListLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        progressImage.clearAnimation();
        continueBtn.setVisibility(View.VISIBLE);
        progressImage.setImageResource(ResUtils.id(activity, R.drawable.hg_sdk_login_wifi));
    }

    @Override
    public void setContentView(View contentView) {
        setContentView(contentView, new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = MATCH_PARENT;
        lp.height = MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        Global.getInstance().noticeLoginDialogShow(true);
    }

    @Override
    public void onLoginSucceed(ThirdChannel channel, LoginResult result) {
        DataAnalyzeUtils.loginCallBack(activity, "1", channel.getTag(), "0", "1", "success");
        isStartActivity = false;
        handler.removeCallbacks(loginCheckTask);
        SessionService.getInstance(activity).refresh();
        if (channel == ThirdChannel.TOURIST) {
            CommonUtils.touristCheck(activity, channel, result, this);
        } else {
            CommonUtils.checkThirdData(activity, channel, result, this);
        }
    }

    @Override
    public void onLoginFailed(ThirdChannel channel, String error) {
        DataAnalyzeUtils.loginCallBack(activity, "1", channel.getTag(), "0", "0", error);
        isStartActivity = false;
        handler.removeCallbacks(loginCheckTask);
        showToast(error);
        hideLoading();
    }

    @Override
    public void onLoginCancel(ThirdChannel channel) {
        DataAnalyzeUtils.loginCallBack(activity, "1", channel.getTag(), "0", "0", "cancel");
        isStartActivity = false;
        handler.removeCallbacks(loginCheckTask);
        showToast(getResString(R.string.hg_str_login_cancle));
        hideLoading();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isStartActivity) {
            isStartActivity = false;
            handler.postDelayed(loginCheckTask, 1000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelTrackTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Global.getInstance().noticeLoginDialogShow(false);
    }

}
