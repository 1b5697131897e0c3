package com.ralsatec.global.global;

import android.util.Log;

import com.ralsatec.RalsaTec;
import com.ralsatec.global.domain.LoginListResponse;
import com.ralsatec.listener.ILoginListener;

/**
 * Process-wide state of the login module: the login list in force (which login ways the backend
 * enables) and the login under way, which a login dialog closed before it ends cancels.
 */
public class Global {
    private static final String TAG = "hgsdk";
    private static final Global instance = new Global();

    private volatile LoginListResponse loginList;
    private volatile boolean loginPending;
    private volatile boolean switchAccount;

    public static Global getInstance() {
        return instance;
    }

    public void setLoginList(LoginListResponse loginList) {
        this.loginList = loginList;
    }

    private boolean isShow(String way) {
        LoginListResponse list = loginList;
        return list != null && list.isShow(way);
    }

    public boolean isShowGp() {
        return isShow("gp");
    }

    public boolean isShowPlayGame() {
        return isShow("play_game");
    }

    public boolean isShowFb() {
        return isShow("fb");
    }

    public boolean isShowTwitter() {
        return isShow("twitter");
    }

    public boolean isShowEmailLogin() {
        return isShow("email");
    }

    public boolean isShowUname() {
        return isShow("uname");
    }

    public boolean isShowLine() {
        return isShow("line");
    }

    public boolean isShowGameWith() {
        return isShow("gamewith");
    }

    public boolean isShowHmsLogin() {
        return isShow("hms");
    }

    public boolean isShowOPPOLogin() {
        return isShow("oppo");
    }

    public boolean isShowAccount() {
        return isShow("account");
    }

    /** The guest entry is among the ways. */
    public boolean isShowQk() {
        return isShow("qk");
    }

    /**
     * The live switch of the guest button; false until a login list is known, when the dialog
     * falls back to the value cached on the device.
     */
    public boolean isShowTouristButton() {
        LoginListResponse list = loginList;
        return list != null && list.isShowTouristButton();
    }

    public boolean isShowHelpDialog() {
        LoginListResponse list = loginList;
        return list == null || list.isShowHelp();
    }

    /**
     * The user closed the login dialog with the close button that appears while the list loads.
     */
    public void setIsLoginClose() {
        Log.d(TAG, "login dialog closed while the list loaded");
    }

    /**
     * A login (or, with switchAccount, a switch of account) starts; its result goes to the game's
     * login (or switch-account) listener.
     */
    public void startLogin(boolean switchAccount) {
        this.switchAccount = switchAccount;
        this.loginPending = true;
    }

    public boolean isSwitchAccount() {
        return switchAccount;
    }

    /**
     * The backend accepted a login: closing the dialog no longer cancels it.
     */
    public void finishLogin() {
        loginPending = false;
    }

    /**
     * The login dialog shows (true) or went away (false); going away while its login is still
     * under way cancels that login.
     */
    public void noticeLoginDialogShow(boolean show) {
        if (!show && loginPending) {
            loginPending = false;
            Log.d(TAG, "login dialog closed without a login");
            ILoginListener listener = switchAccount ? RalsaTec.getInstance().getSwitchAccountListener() : RalsaTec.getInstance().getLoginListener();
            listener.onCancel();
        }
    }
}
