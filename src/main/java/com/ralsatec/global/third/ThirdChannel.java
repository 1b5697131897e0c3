package com.ralsatec.global.third;

/**
 * The login ways that sign in through a third party (or, for TOURIST, through the device): each
 * has its tag (the platform name the backend knows), its login type value and the class of the
 * sign-in SDK it needs, null when it needs none.
 */
public enum ThirdChannel {
    TOURIST("tourist", 1, null),
    GOOGLE("google", 2, "standin.signin.GoogleSignIn"),
    FB("facebook", 3, "standin.signin.FacebookLogin"),
    TWITTER("twitter", 4, "standin.signin.TwitterLogin"),
    LINE("line", 5, "standin.signin.LineLogin"),
    HMS_LOGIN("hms", 7, "standin.signin.HmsAccount"),
    OPPO_LOGIN("oppo", 8, "standin.signin.OppoAccount"),
    PLAY_GAME("play_game", 10, "standin.signin.PlayGamesSignIn"),
    GAMEWITH("gamewith", 11, "standin.signin.GameWithLogin"),
    EMAIL_LOGIN("email", 12, "standin.signin.EmailLogin");

    private final String tag;
    private final int valueInt;
    private final String sdkClass;

    ThirdChannel(String tag, int valueInt, String sdkClass) {
        this.tag = tag;
        this.valueInt = valueInt;
        this.sdkClass = sdkClass;
    }

    public String getTag() {
        return tag;
    }

    public int getValueInt() {
        return valueInt;
    }

    /**
     * A way is supported when the app carries its sign-in SDK.
     */
    public boolean isSupport() {
        if (sdkClass == null) {
            return true;
        }
        try {
            Class.forName(sdkClass);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
