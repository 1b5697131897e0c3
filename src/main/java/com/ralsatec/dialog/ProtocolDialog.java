/*
 * Shows the user-agreement and privacy consent dialog, building its body as HTML from the
 * agreement names and URLs in the shared protocol config. The calls depend on order:
 * parseArguments reads the launch arguments, the config and the product/channel query string;
 * createContentView builds the views and uses onlyShow to pick the buttons; setupViews then fills
 * contentView, so it needs that view to exist. Taps on links go through ProtocolLinkSpan to a
 * ProtocolWebDialog. Agreeing saves the config version and then either hands off to
 * DevicePermissionDialog, which completes consent, or completes it here. Refusing offers to quit
 * the whole process.
 */
package com.ralsatec.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralsatec.ExtendType;
import com.ralsatec.RalsaTec;
import com.ralsatec.analyze.EventReporter;
import com.ralsatec.listener.ISplashStopListener;
import com.ralsatec.utils.DeviceInfo;
import com.ralsatec.utils.ResourceUtils;
import com.ralsatec.utils.SdkCore;
import com.ralsatec.utils.ThreadUtils;
import com.ralsatec.widget.FancyButton;

import java.util.Map;

import org.json.JSONObject;

public class ProtocolDialog extends BaseDialog2
{
	private static final String LOG_TAG = "frameLib.Protocol";
	private static final float DESIGN_DPI = 720.0F;
	private static final float MAX_WIDTH_DP = 360.0F;
	private static final float MAX_HEIGHT_DP = 280.0F;
	// Dialog size is computed once from the screen metrics and then reused
	private static int cachedLayoutWidth = 0;
	private static int cachedLayoutHeight = 0;
	private TextView contentView;
	/**
	 * These start empty and are filled by setupViews from the config. ProtocolLinkSpan compares
	 * each tapped URL against the URL fields.
	 */
	public String privacyPolicyName = "";
	public String privacyPolicyUrl = "";
	public String userAgreementName = "";
	public String userAgreementUrl = "";
	public String childAgreementName = "";
	public String childAgreementUrl = "";
	public String sdkAgreementName = "";
	public String sdkAgreementUrl = "";
	private JSONObject protocolConfig;
	private Activity activity;
	private ISplashStopListener splashStopListener;
	/**
	 * Set from "perm_switch". When true, agreeing opens DevicePermissionDialog instead of
	 * completing consent here.
	 */
	private boolean permissionSwitch;
	/**
	 * Set from "only_show". This read-only mode has no refuse button, and OK only closes the
	 * dialog.
	 */
	private boolean onlyShow;
	private String protocolUrlSuffix;
	
	public ProtocolDialog(Activity context) {
		super(context, ResourceUtils.getStyleId(context, "HuThemeCustomDialog"));
	}
	
	public ProtocolDialog(Activity context, int themeResId) {
		super(context, themeResId);
	}
	
	/**
	 * Opens the agreement page on this dialog's activity with a back button and no close button.
	 * The name becomes the page title.
	 */
	private void openProtocolWebDialog(String name, String url) {
		DialogManager.showDialog(this.activity, 
		ProtocolWebDialog.class, 
		DialogManager.newParams().putChained("key_show_back", Boolean.TRUE).putChained("key_show_close", Boolean.FALSE)
		.putChained("protocol_title", name).putChained("protocol_url", url));
	}
	
	/**
	 * Parses the HTML that setupViews built, tints all of it with the normal text colour, and adds
	 * a ProtocolLinkSpan on each link's range. FROM_HTML_MODE_LEGACY on Android N and later
	 * matches the one-argument fromHtml used below N.
	 */
	private CharSequence buildLinkedText(String text) {
		Spanned spanned;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
		} else {
			spanned = Html.fromHtml(text);
		}
		SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(spanned);
		int normalColor = ResourceUtils.getColor(this.context, "hu_protocol_text_color");
		// The base colour covers the whole text, and link spans draw over it with their own colour.
		spannableBuilder.setSpan(new ForegroundColorSpan(normalColor), 0,
		spannableBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Replace the plain URL spans so that links open inside the protocol web dialog
		URLSpan[] urlSpans = spannableBuilder.getSpans(0, spanned.length(), URLSpan.class);
		for (URLSpan urlSpan : urlSpans) {
			// Each new span reuses the URLSpan's start, end and flags. The URLSpan stays in place
			// alongside it.
			spannableBuilder.setSpan(new ProtocolLinkSpan(urlSpan.getURL()), spannableBuilder.getSpanStart(urlSpan), spannableBuilder.getSpanEnd(urlSpan), spannableBuilder.getSpanFlags(urlSpan));
		}
		return spannableBuilder;
	}
	

	@Override
	public View createContentView() {
		LinearLayout container = new LinearLayout(this.context);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(new RelativeLayout.LayoutParams(
		ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		View divider = new View(this.context);
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
		ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.1F);
		dividerParams.height = dp2px(1.0F);
		divider.setLayoutParams(dividerParams);
		divider.setBackgroundColor(ResourceUtils.getColor(this.context, "hu_page_line_bg_color"));
		
		LinearLayout buttonGroup = new LinearLayout(this.context);
		buttonGroup.setGravity(Gravity.CENTER);
		buttonGroup.setBackgroundColor(Color.TRANSPARENT);
		buttonGroup.setLayoutParams(new LinearLayout.LayoutParams(
		ViewGroup.LayoutParams.MATCH_PARENT, 0, 50.0F));
		buttonGroup.setOrientation(LinearLayout.HORIZONTAL);
		buttonGroup.setPadding(dp2px(30.0F), 15, dp2px(30.0F), 15);
		
		FancyButton bt_cancel = new FancyButton(this.context);
		bt_cancel.setText(ResourceUtils.getString(this.context, "hu_text_refuse"));
		// Both buttons get a 100dp base width and weight 1, so any leftover row width is shared
		// equally. The 60 px right margin, in raw pixels, separates them.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp2px(100.0F), dp2px(40.0F), 1.0F);
		params.setMargins(0, 0, 60, 0);
		bt_cancel.setLayoutParams(params);
		bt_cancel.setRadius(15);
		bt_cancel.setBorderWidth(1);
		bt_cancel.setBorderColor(ResourceUtils.getColor(this.context, "hu_fancy_btn_cancel_border_color"));
		bt_cancel.setBackgroundColor(ResourceUtils.getColor(this.context, "hu_fancy_btn_cancel_bg_color"));
		bt_cancel.setFocusBackgroundColor(ResourceUtils.getColor(this.context, "hu_fancy_btn_cancel_focus_color"));
		bt_cancel.setTextColor(ResourceUtils.getColor(this.context, "hu_fancy_btn_cancel_text_color"));
		bt_cancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		bt_cancel.setupBackground();
		bt_cancel.setTextGravity(Gravity.CENTER);
		bt_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Refusing records "0" and stores agreed = false before the alert appears, so the
				// refusal is saved even if the user then chooses to keep reading.
				EventReporter.reportProtocolChoice(ProtocolDialog.this.context, "0");
				
				ThreadUtils.setProtocolAgreed(ProtocolDialog.this.context, Boolean.FALSE);
				
				// The positive button has no listener, so it only dismisses the alert and leaves
				// this dialog open. setCancelable(true) lets the back key dismiss the alert in the
				// same way.
				new AlertDialog.Builder(ProtocolDialog.this.activity)
				.setTitle(ResourceUtils.getString(ProtocolDialog.this.context, "hu_text_tips"))
				.setMessage(ResourceUtils.getString(ProtocolDialog.this.context, "hu_text_refuse_exit_game"))
				.setCancelable(true)
				.setPositiveButton(ResourceUtils.getString(ProtocolDialog.this.context, "hu_text_continue_read"), null)
				.setNeutralButton(ResourceUtils.getString(ProtocolDialog.this.context, "hu_text_exit"), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Exit ends the whole process, not just the activity.
						ProtocolDialog.this.activity.finish();
						System.exit(0);
					}
				}).show();
			}
		});
		buttonGroup.addView(bt_cancel);
		// GONE removes the refuse button from the layout instead of only hiding it, so OK gets the
		// whole row.
		if (this.onlyShow) {
			bt_cancel.setVisibility(View.GONE);
		}
		
		FancyButton bt_ok = new FancyButton(this.context);
		bt_ok.setText(ResourceUtils.getString(this.context, (this.onlyShow) ? "hu_text_sure" : "hu_text_agree"));
		params = new LinearLayout.LayoutParams(dp2px(100.0F), dp2px(40.0F), 1.0F);
		params.setMargins(0, 0, 0, 0);
		bt_ok.setLayoutParams(params);
		bt_ok.setRadius(15);
		bt_ok.setBorderWidth(1);
		bt_ok.setBorderColor(ResourceUtils.getColor(this.context, "hu_fancy_btn_ok_border_color"));
		bt_ok.setBackgroundColor(ResourceUtils.getColor(this.context, "hu_fancy_btn_ok_bg_color"));
		bt_ok.setFocusBackgroundColor(ResourceUtils.getColor(this.context, "hu_fancy_btn_ok_focus_color"));
		bt_ok.setTextColor(ResourceUtils.getColor(this.context, "hu_fancy_btn_ok_text_color"));
		bt_ok.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		bt_ok.setupBackground();
		bt_ok.setTextGravity(Gravity.CENTER);
		bt_ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Show-only mode closes without reporting, saving a version or changing consent.
				if (ProtocolDialog.this.onlyShow) {
					DialogManager.closeDialog(ProtocolDialog.this);
					return;
				}
				EventReporter.reportProtocolChoice(ProtocolDialog.this.context, "1");
				
				// This saves the protocol version. DevicePermissionDialog saves the permission
				// version separately when its own confirm button is pressed.
				JSONObject config = ThreadUtils.getProtocolConfig(ProtocolDialog.this.activity);
				if (config != null) {
					ThreadUtils.saveProtocolVersion(ProtocolDialog.this.activity, config.optString("version", ""));
				}
				
				DialogManager.closeDialog(ProtocolDialog.this);
				// With the switch on, the agreement extension call, the privacy confirmation and
				// the splash listener wait for DevicePermissionDialog's confirm button. This
				// dialog passes its activity and listener on so that dialog can finish the chain.
				// With the switch off, they run here, right after closing.
				if (ProtocolDialog.this.permissionSwitch) {
					DialogManager.showDialog(ProtocolDialog.this.activity, 
					DevicePermissionDialog.class, 
					DialogManager.newParams().putChained("key_show_back", Boolean.FALSE).putChained("key_show_close", Boolean.FALSE)
					.putChained("pdg_activity", ProtocolDialog.this.activity).putChained("spls_listener", ProtocolDialog.this.splashStopListener));
				} else {
					RalsaTec.getInstance().callExtendApi(ProtocolDialog.this.context,
					ExtendType.AGREE_PROTOCOL);
					
					SdkCore.getInstance().onPrivacyConfirmed(ProtocolDialog.this.context);
					if (ProtocolDialog.this.splashStopListener != null) {
						ProtocolDialog.this.splashStopListener.onStrop();
					}
				}
			}
		});
		buttonGroup.addView(bt_ok);
		
		ScrollView verticalScrollView = new ScrollView(this.context);
		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
		ViewGroup.LayoutParams.MATCH_PARENT, 0, 150.0F);
		scrollParams.setMargins(dp2px(0.0F), dp2px(8.0F), dp2px(0.0F), dp2px(0.0F));
		// Weights 150 and 50 give the text area three times the button row's share of the spare
		// height.
		verticalScrollView.setLayoutParams(scrollParams);
		
		LinearLayout textPanel = new LinearLayout(this.context);
		textPanel.setGravity(Gravity.CENTER);
		textPanel.setPadding(dp2px(30.0F), dp2px(0.0F), dp2px(30.0F), dp2px(8.0F));
		textPanel.setOrientation(LinearLayout.VERTICAL);
		verticalScrollView.addView(textPanel);
		
		this.contentView = new TextView(this.context);
		this.contentView.setTextColor(ResourceUtils.getColor(this.context, "hu_protocol_text_color"));
		// setupViews later switches this to 13sp.
		this.contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
		textPanel.addView(this.contentView);
		
		container.addView(divider);
		container.addView(verticalScrollView);
		container.addView(buttonGroup);
		return container;
	}
	
	@Override
	public int getPaddingTop()
	{
		return 0;
	}
	
	@Override
	public void parseArguments(Map<String, Object> params) {
		super.parseArguments(params);
		this.activity = ((Activity)getArgument("pdg_activity"));
		// The value is unboxed into a primitive, so "perm_switch" must be supplied as a non-null
		// Boolean.
		this.permissionSwitch = (Boolean) getArgument("perm_switch");
		this.onlyShow = getBooleanArgument("only_show", Boolean.FALSE);
		this.splashStopListener = ((ISplashStopListener)getArgument("spls_listener"));
		// This copy feeds only the link text. The OK handler reads the config again when it saves
		// the version.
		this.protocolConfig = ThreadUtils.getProtocolConfig(this.context);
		
		// A protocol URL equal to this bare query string is treated as missing
		this.protocolUrlSuffix = "?productId="
		+ DeviceInfo.getInstance().getProductId()
		+ "&cid=" + (DeviceInfo.getInstance()
		.getChannelId() != 0 ? DeviceInfo.getInstance().getChannelId() : DeviceInfo.getInstance().getDefaultChannelId());
	}
	
	@Override
	public void setupViews() {
		setTitle(ResourceUtils.getString(this.context, "hu_text_user_privacy"));
		setTitleColor(ResourceUtils.getColor(this.context, "hu_page_title_color"));
		setTitleSize(17.0F);
		setShowBackButton(false);
		setShowCloseButton(false);
		
		// With no config, the eight fields keep their values ("" unless changed) and no links are
		// added. optString returns "" for a missing key, and the checks below treat that as
		// absent.
		if (this.protocolConfig != null) {
			this.privacyPolicyName = this.protocolConfig.optString("priAgrName");
			this.privacyPolicyUrl = this.protocolConfig.optString("priAgrUrl");
			this.userAgreementName = this.protocolConfig.optString("userAgrName");
			this.userAgreementUrl = this.protocolConfig.optString("userAgrUrl");
			this.childAgreementName = this.protocolConfig.optString("childAgrName");
			this.childAgreementUrl = this.protocolConfig.optString("childAgrUrl");
			this.sdkAgreementName = this.protocolConfig.optString("sdkAgrName");
			this.sdkAgreementUrl = this.protocolConfig.optString("sdkAgrUrl");
		}
		
		StringBuilder contentBuilder = new StringBuilder();
		// The head and tail strings frame the links. Each link is an <a> whose href is the raw URL
		// and whose text is the name inside 《》.
		contentBuilder.append(ResourceUtils.getString(this.context, "hu_text_protocol_head"));
		
		// A link needs a non-empty name, a non-empty URL, and a URL other than the bare query
		// string. For example, with productId 12 and cid 5, a URL of exactly "?productId=12&cid=5"
		// is skipped.
		if ((!(TextUtils.isEmpty(this.userAgreementName) || TextUtils.isEmpty(this.userAgreementUrl))) && 
				(!this.userAgreementUrl.equals(this.protocolUrlSuffix))) {
			contentBuilder.append("<font><a href=").append(this.userAgreementUrl).append(">《").append(this.userAgreementName).append("》</a></font>");
		}
		
		if ((!(TextUtils.isEmpty(this.privacyPolicyName) || TextUtils.isEmpty(this.privacyPolicyUrl))) && 
				(!this.privacyPolicyUrl.equals(this.protocolUrlSuffix))) {
			// Links after the first slot start with the "、" separator.
			contentBuilder.append("、<font><a href=").append(this.privacyPolicyUrl).append(">《").append(this.privacyPolicyName).append("》</a></font>");
		}
		
		if ((!(TextUtils.isEmpty(this.childAgreementName) || TextUtils.isEmpty(this.childAgreementUrl))) && 
				(!this.childAgreementUrl.equals(this.protocolUrlSuffix))) {
			contentBuilder.append("、<font><a href=").append(this.childAgreementUrl).append(">《").append(this.childAgreementName).append("》</a></font>");
		}
		
		// The SDK link needs only a non-empty name and a non-empty URL.
		if ((!(TextUtils.isEmpty(this.sdkAgreementName) || TextUtils.isEmpty(this.sdkAgreementUrl)))) {
			contentBuilder.append("、<font><a href=").append(this.sdkAgreementUrl).append(">《").append(this.sdkAgreementName).append("》</a></font>");
		}
		contentBuilder.append(ResourceUtils.getString(this.context, "hu_text_protocol_tail"));
		
		// Needs contentView from createContentView; if this runs first, the call throws
		// NullPointerException.
		this.contentView.setText(buildLinkedText(contentBuilder.toString()));
		// LinkMovementMethod is what makes the ClickableSpans respond to taps.
		this.contentView.setAutoLinkMask(Linkify.WEB_URLS);
		this.contentView.setMovementMethod(LinkMovementMethod.getInstance());
		this.contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
	}
	
	@Override
	public int getLayoutHeight()
	{
		// This static cache is separate from DevicePermissionDialog's. The first computation is
		// reused by every later instance.
		if (cachedLayoutHeight > 0) {
			return cachedLayoutHeight;
		}
		float scaleFactor = DESIGN_DPI / this.displayMetrics.densityDpi;
		if (scaleFactor > 1.0F) {
			scaleFactor = 1.0F;
		}
		int minSide = Math.min(this.displayMetrics.widthPixels, this.displayMetrics.heightPixels);
		// Example: at 480 dpi the factor clamps to 1, so a 1080 px shorter side gives (int)(1080 *
		// 0.8) = 864 px before the dp2px(280) cap.
		cachedLayoutHeight = Math.min((int)(minSide * scaleFactor * 0.8D), dp2px(MAX_HEIGHT_DP));
		if (cachedLayoutHeight > minSide) {
			cachedLayoutHeight = minSide;
		}
		return cachedLayoutHeight;
	}
	
	@Override
	public int getLayoutWidth()
	{
		if (cachedLayoutWidth > 0) {
			return cachedLayoutWidth;
		}
		float scaleFactor = DESIGN_DPI / this.displayMetrics.densityDpi;
		if (scaleFactor > 1.0F) {
			scaleFactor = 1.0F;
		}
		int minSide = Math.min(this.displayMetrics.widthPixels, this.displayMetrics.heightPixels);
		// The same 1080 px side gives (int)(1080 * 0.9) = 972 px before the dp2px(360) cap.
		cachedLayoutWidth = Math.min((int)(minSide * scaleFactor * 0.9D), dp2px(MAX_WIDTH_DP));
		if (cachedLayoutWidth > minSide) {
			cachedLayoutWidth = minSide;
		}
		return cachedLayoutWidth;
	}
	
	@Override
	public void onClose() {
		super.onClose();
		EventReporter.reportProtocolPage(this.context, "u_deal_end");
	}
	
	@Override
	public void onRelease() {
		super.onRelease();
	}
	
	@Override
	public void onBackPressed() {}
	
	@Override
	public void show() {
		super.show();
		EventReporter.reportProtocolPage(this.context, "u_deal_start");
		
		int orientation = this.context.getResources().getConfiguration().orientation;
		// Landscape widens the window by 1.6x and portrait narrows it to 0.95x, with the
		// height at 1.15x in both. Other orientations keep the window size set by the base dialog.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Example: a computed 600 x 400 becomes a 960 x 460 window in landscape and 570 x 460
			// in portrait.
			getWindow()
			.setLayout(
			(int)(getLayoutWidth() * 1.6D), (int)(getLayoutHeight() * 1.15D));
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			getWindow()
			.setLayout(
			(int)(getLayoutWidth() * 0.95D), (int)(getLayoutHeight() * 1.15D));
		}
	}
	
	/**
	 * Its URL is used only for matching: onClick compares it with the four agreement URLs in the
	 * order user, privacy, child, SDK and opens the first match with that agreement's name. A URL
	 * that matches none does nothing. When two agreements share a URL, the earlier one's name is
	 * used.
	 */
	public class ProtocolLinkSpan extends ClickableSpan {
		private final String url;
		
		public ProtocolLinkSpan(String url) {
			this.url = url;
		}
		
		@Override
		public void onClick(View widget)
		{
			Log.d(LOG_TAG, "click..url." + this.url);
			if (this.url.equals(ProtocolDialog.this.userAgreementUrl)) {
				ProtocolDialog.this.openProtocolWebDialog(ProtocolDialog.this.userAgreementName, ProtocolDialog.this.userAgreementUrl);
			}
			else if (this.url.equals(ProtocolDialog.this.privacyPolicyUrl)) {
				ProtocolDialog.this.openProtocolWebDialog(ProtocolDialog.this.privacyPolicyName, ProtocolDialog.this.privacyPolicyUrl);
			} else if (this.url.equals(ProtocolDialog.this.childAgreementUrl)) {
				ProtocolDialog.this.openProtocolWebDialog(ProtocolDialog.this.childAgreementName, ProtocolDialog.this.childAgreementUrl);
			} else if (this.url.equals(ProtocolDialog.this.sdkAgreementUrl)) {
				ProtocolDialog.this.openProtocolWebDialog(ProtocolDialog.this.sdkAgreementName, ProtocolDialog.this.sdkAgreementUrl);
			}
		}
		
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			// Runs after super, so this colour and the removed underline replace the defaults set
			// there.
			ds.setColor(ResourceUtils.getColor(ProtocolDialog.this.context, "hu_protocol_super_text_color"));
			ds.setUnderlineText(false);
		}
	}
}
