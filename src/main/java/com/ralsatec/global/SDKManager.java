package com.ralsatec.global;

import android.app.Activity;

import com.ralsatec.global.global.Global;
import com.ralsatec.global.host.page.navigation.ActivityNavigator;
import com.ralsatec.global.manager.LoginListManager;
import com.ralsatec.global.ui.dialog.AccountLoginDialog;
import com.ralsatec.global.ui.dialog.LoginDialog;
import com.ralsatec.utils.DeviceInfo;

/**
 * The login module's entry for the channel: its init, the login dialog, and the account and SUID
 * login pages that the dialog opens.
 */
public class SDKManager {

    /**
     * The module's settings, read from the custom params of the SDK's settings.
     */
    public static class Config {
        /** "hg_rectangle_login_ui": the login ways as a list of wide buttons instead of an icon row. */
        public boolean isEnableRectangleLoginUI() {
            return "true".equals(DeviceInfo.getInstance().getCustomParams("hg_rectangle_login_ui"));
        }

        /** "hg_dialog_back": the login dialog may be closed without a login. */
        public boolean isDialogBack() {
            return "true".equals(DeviceInfo.getInstance().getCustomParams("hg_dialog_back"));
        }
    }

    private static final Config config = new Config();

    public static Config getConfig() {
        return config;
    }

    /**
     * Takes the login list cached by an earlier start, then makes the init request for a fresh one.
     */
    public static void init(Activity activity) {
        LoginListManager.loadCache(activity);
        LoginListManager.fetchLoginList(activity);
    }

    /**
     * Opens the login dialog. A switch of account may always be backed out of.
     */
    public static void login(Activity activity, boolean switchAccount) {
        Global.getInstance().startLogin(switchAccount);
        ActivityNavigator.NavigationParams<String, Object> params = new ActivityNavigator.NavigationParams<>();
        params.put("dialog_back", switchAccount || config.isDialogBack());
        ActivityNavigator.openPage(activity, LoginDialog.class, params);
    }

    public static void accountPasswordLogin(Activity activity, OnResultListener listener) {
        openAccountPage(activity, false, true, listener);
    }

    /**
     * @param showBack whether the page offers a way back to the page below it
     */
    public static void suidLogin(Activity activity, boolean showBack, OnResultListener listener) {
        openAccountPage(activity, true, showBack, listener);
    }

    private static void openAccountPage(Activity activity, boolean suid, boolean showBack, OnResultListener listener) {
        ActivityNavigator.NavigationParams<String, Object> params = new ActivityNavigator.NavigationParams<>();
        params.put("key_overlay", true);
        params.put("key_suid", suid);
        params.put("key_show_back", showBack);
        params.put("key_listener", listener);
        ActivityNavigator.openPage(activity, AccountLoginDialog.class, params);
    }
}
