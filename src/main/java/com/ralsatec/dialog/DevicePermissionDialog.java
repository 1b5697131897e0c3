/*
 * Shows a device-permission notice whose rows come from the "permissions" array of the shared
 * protocol config, and records consent when its single confirm button is pressed. parseArguments
 * must run before createContentView: it stores the launching activity and splash listener and
 * loads the config, which createContentView turns into PermissionInfo objects and then into
 * PermissionListView rows, placed between a divider and the button row. Confirming reports
 * analytics events, runs the agree-protocol extension call and the privacy confirmation, saves the
 * config version, closes the dialog and notifies the splash listener. The back key does nothing,
 * and the title bar hides its back and close buttons, so the confirm button is the way out the
 * dialog itself offers.
 */
package com.ralsatec.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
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
import com.ralsatec.bean.PermissionInfo;
import com.ralsatec.listener.ISplashStopListener;
import com.ralsatec.utils.ResourceUtils;
import com.ralsatec.utils.SdkCore;
import com.ralsatec.utils.ThreadUtils;
import com.ralsatec.widget.FancyButton;
import com.ralsatec.widget.PermissionListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DevicePermissionDialog extends BaseDialog2
{
	/**
	 * Reference density for sizing: screens denser than this shrink the dialog by DESIGN_DPI /
	 * densityDpi, while sparser ones keep a factor of 1.
	 */
	private static final float DESIGN_DPI = 720.0F;
	/**
	 * Upper bounds in dp on the computed width and height, converted through dp2px before the
	 * comparison.
	 */
	private static final float MAX_WIDTH_DP = 360.0F;
	private static final float MAX_HEIGHT_DP = 280.0F;
	// Dialog size is computed once from the screen metrics and then reused
	private static int cachedLayoutWidth = 0;
	private static int cachedLayoutHeight = 0;
	/**
	 * Loaded in parseArguments; its "permissions" array supplies the rows.
	 */
	private JSONObject permissionConfig;
	private Activity activity;
	private ISplashStopListener splashStopListener;
	private TextView tipsView;
	/**
	 * Filled by createContentView in array order. It only appends, so anything already in the list
	 * stays in front of the new rows.
	 */
	private List<PermissionInfo> permissions = new ArrayList();
	
	public DevicePermissionDialog(Activity context) {
		super(context, ResourceUtils.getStyleId(context, "HuThemeCustomDialog"));
	}
	
	public DevicePermissionDialog(Activity context, int themeResId) {
		super(context, themeResId);
	}
	
	@Override
	public View createContentView() {
		// A missing config, or a missing or empty "permissions" array, leaves the list empty, and
		// only the tips text is shown.
		JSONArray permissionArray = this.permissionConfig == null ? null : this.permissionConfig.optJSONArray("permissions");
		if ((permissionArray != null) && (permissionArray.length() > 0)) {
			for (int i = 0; i < permissionArray.length(); i++) {
				try
				{
					// getJSONObject throws if element i is not an object, and the catch below
					// skips only that item while the loop carries on. optString returns "" for a
					// missing key, so an entry without "icon" still becomes a row. The description
					// is read from the key "des".
					JSONObject permissionItem = permissionArray.getJSONObject(i);
					String name = permissionItem.optString("name");
					String icon = permissionItem.optString("icon");
					String desc = permissionItem.optString("des");
					
					this.permissions.add(new PermissionInfo(name, icon, desc));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		LinearLayout container = new LinearLayout(this.context);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(new RelativeLayout.LayoutParams(
		ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		View divider = new View(this.context);
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
		ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.1F);
		// The height is set to 1dp after construction, replacing the 0 passed in. With weight 0.1
		// against 150 and 50, the divider takes almost none of the spare height. Example: 400 px
		// of spare height splits into about 0.2, 299.9 and 100 px for the divider, the scroll area
		// and the buttons.
		dividerParams.height = dp2px(1.0F);
		divider.setLayoutParams(dividerParams);
		divider.setBackgroundColor(ResourceUtils.getColor(this.context, "hu_page_line_bg_color"));
		
		LinearLayout buttonGroup = new LinearLayout(this.context);
		buttonGroup.setGravity(Gravity.CENTER);
		buttonGroup.setBackgroundColor(Color.TRANSPARENT);
		buttonGroup.setLayoutParams(new LinearLayout.LayoutParams(
		ViewGroup.LayoutParams.MATCH_PARENT, 0, 50.0F));
		buttonGroup.setOrientation(LinearLayout.HORIZONTAL);
		// The side padding is in dp, but the top and bottom padding are 15 raw pixels.
		buttonGroup.setPadding(dp2px(30.0F), 15, dp2px(30.0F), 15);
		
		FancyButton bt_ok = new FancyButton(this.context);
		bt_ok.setText(ResourceUtils.getString(this.context, "hu_text_sure"));
		// -1 is MATCH_PARENT. A dialog at least 300dp wide gets a fixed 280dp button, and a
		// narrower one lets the button fill the row inside the group's padding.
		int okButtonWidth = getLayoutWidth() >= dp2px(300.0F) ? dp2px(280.0F) : -1;
		bt_ok.setLayoutParams(new LinearLayout.LayoutParams(okButtonWidth, dp2px(40.0F)));
		bt_ok.setPadding(20, 20, 20, 20);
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
				// The "1" report comes first and the "done" report last. Between them the
				// agreement extension call and the privacy confirmation run before the version is
				// saved and the dialog is closed.
				EventReporter.reportPermissionConfirm(DevicePermissionDialog.this.context, "1");
				
				RalsaTec.getInstance().callExtendApi(DevicePermissionDialog.this.context,
				ExtendType.AGREE_PROTOCOL);
				
				SdkCore.getInstance().onPrivacyConfirmed(DevicePermissionDialog.this.context);
				
				// The version is read from the protocol config again instead of permissionConfig.
				// It is saved only when a config exists, and as "" when the config has no
				// "version" key.
				JSONObject config = ThreadUtils.getProtocolConfig(DevicePermissionDialog.this.activity);
				if (config != null) {
					ThreadUtils.savePermissionVersion(DevicePermissionDialog.this.activity, config.optString("version", ""));
				}
				
				DialogManager.closeDialog(DevicePermissionDialog.this);
				// The listener is told only after the dialog is closed, and only when one was
				// passed in as "spls_listener".
				if (DevicePermissionDialog.this.splashStopListener != null) {
					DevicePermissionDialog.this.splashStopListener.onStrop();
				}
				
				EventReporter.reportPermissionDone(DevicePermissionDialog.this.context, "1");
			}
		});
		buttonGroup.addView(bt_ok);
		
		ScrollView verticalScrollView = new ScrollView(this.context);
		LinearLayout.LayoutParams scrollViewParam = new LinearLayout.LayoutParams(
		ViewGroup.LayoutParams.MATCH_PARENT, 0, 150.0F);
		scrollViewParam.setMargins(dp2px(0.0F), dp2px(8.0F), dp2px(0.0F), dp2px(0.0F));
		verticalScrollView.setLayoutParams(scrollViewParam);
		
		LinearLayout textPanel = new LinearLayout(this.context);
		textPanel.setGravity(Gravity.CENTER);
		textPanel.setPadding(dp2px(30.0F), dp2px(0.0F), dp2px(30.0F), dp2px(8.0F));
		textPanel.setOrientation(LinearLayout.VERTICAL);
		verticalScrollView.addView(textPanel);
		
		this.tipsView = new TextView(this.context);
		LinearLayout.LayoutParams tipsParam = new LinearLayout.LayoutParams(
		ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tipsParam.setMargins(0, 0, 0, dp2px(12.0F));
		this.tipsView.setLayoutParams(tipsParam);
		this.tipsView.setText(ResourceUtils.getString(this.context, "hu_text_permission_tips"));
		this.tipsView.setTextColor(ResourceUtils.getColor(this.context, "hu_protocol_text_color"));
		// The size is in sp, so the tips text follows the user's font scale.
		this.tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
		textPanel.addView(this.tipsView);
		
		PermissionListView permissionListView = new PermissionListView(this.context);
		for (int i = 0; i < this.permissions.size(); i++) {
			PermissionInfo permissionInfo = this.permissions.get(i);
			// isLast is true only for the final index, for example index 2 of 3 items. With an
			// empty list no rows are added and the list view is added empty.
			boolean isLast = i == this.permissions.size() - 1;
			permissionListView.addItem(this.context, permissionInfo.getIcon(), permissionInfo.getName(), permissionInfo.getDesc(), isLast);
		}
		
		textPanel.addView(permissionListView);
		
		// Children stack top to bottom in the order they are added: divider, scrolling text, then
		// the button row.
		container.addView(divider);
		container.addView(verticalScrollView);
		container.addView(buttonGroup);
		return container;
	}
	
	@Override
	public int getPaddingTop() {
		return 0;
	}
	
	@Override
	public void parseArguments(Map<String, Object> params) {
		super.parseArguments(params);
		// A value of another type under either key makes its cast throw. The click handler later
		// uses both fields.
		this.activity = ((Activity)getArgument("pdg_activity"));
		this.splashStopListener = ((ISplashStopListener)getArgument("spls_listener"));
		// createContentView reads this field, so this method must run before the views are built,
		// or the list stays empty.
		this.permissionConfig = ThreadUtils.getProtocolConfig(this.context);
	}
	
	@Override
	public void setupViews() {
		setTitle(ResourceUtils.getString(this.context, "hu_text_device_permission"));
		setTitleColor(ResourceUtils.getColor(this.context, "hu_page_title_color"));
		setTitleSize(17.0F);
		setShowBackButton(false);
		setShowCloseButton(false);
		
		// Empties the list only when a config was loaded. createContentView appends to this same
		// list.
		if (this.permissionConfig != null) {
			this.permissions.clear();
		}
	}
	
	@Override
	public int getLayoutHeight()
	{
		// Static cache, so the first instance computes the value and every later instance reuses
		// it, whatever its screen metrics.
		if (cachedLayoutHeight > 0) {
			return cachedLayoutHeight;
		}
		// Example: densityDpi 960 gives 0.75. Any density at or below 720 dpi is clamped to 1, and
		// a density of 0 gives infinity, which is clamped as well.
		float scaleFactor = DESIGN_DPI / this.displayMetrics.densityDpi;
		if (scaleFactor > 1.0F) {
			scaleFactor = 1.0F;
		}
		// Using the shorter side makes the result the same in portrait and landscape.
		int minSide = Math.min(this.displayMetrics.widthPixels, this.displayMetrics.heightPixels);
		// Example: a 1440 px shorter side at 960 dpi gives (int)(1440 * 0.75 * 0.8) = 864 px, and
		// then the smaller of that and dp2px(280).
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
		// Same as the height but with 0.9 and 360dp: 1440 * 0.75 * 0.9 = 972 px before the dp cap.
		cachedLayoutWidth = Math.min((int)(minSide * scaleFactor * 0.9D), dp2px(MAX_WIDTH_DP));
		if (cachedLayoutWidth > minSide) {
			cachedLayoutWidth = minSide;
		}
		return cachedLayoutWidth;
	}
	
	@Override
	public void onClose() {
		super.onClose();
		EventReporter.reportPermissionPage(this.context, "u_limit_end");
	}
	
	@Override
	public void onRelease() {
		super.onRelease();
	}
	
	@Override
	public void onBackPressed() {}
	
	@Override
	public void show()
	{
		super.show();
		EventReporter.reportPermissionPage(this.context, "u_limit_start");
		
		int orientation = this.context.getResources().getConfiguration().orientation;
		// In landscape, the window is widened to 1.6x the computed width, for example 900 to
		// 1440 px. In portrait, it is 0.95x. Both use 1.15x the height. Any other orientation
		// keeps the window size set by the base dialog.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow()
			.setLayout(
			(int)(getLayoutWidth() * 1.6D), (int)(getLayoutHeight() * 1.15D));
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			getWindow()
			.setLayout(
			(int)(getLayoutWidth() * 0.95D), (int)(getLayoutHeight() * 1.15D));
		}
	}
}
