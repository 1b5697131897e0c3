package com.ralsatec.global.global;

import com.ralsatec.global.domain.LoginListResponse;

/**
 * Process-wide state of the login module: the login list in force (which login ways the backend
 * enables) and whether the login dialog is showing.
 */
public class Global {
    private static final Global instance = new Global();

    private volatile LoginListResponse loginList;
    private volatile boolean loginDialogShow;
    private volatile boolean loginClose;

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
        loginClose = true;
    }

    public boolean isLoginDialogShow() {
        return loginDialogShow;
    }

    public void noticeLoginDialogShow(boolean show) {
        loginDialogShow = show;
    }
}
