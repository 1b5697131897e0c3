/*
 * Holds the integer codes that select an extended operation when passed as the first argument of
 * the loaded SDK's callExtendApiNew, as GlobalSdk does for its global methods. Codes 1 to 26 cover
 * general operations such as floating-window control, account actions and process handling. Codes
 * from 1001 name the global identifier, referrer and language calls, and a separate mainland group
 * follows them. The two string constants are result values, not operation codes. The comment on
 * each GLOBAL constant records, in order, the arguments the receiver expects after the code, and
 * nothing in this class checks them.
 */
package com.ralsatec;

/**
 * 扩展接口类型
 */
public class ExtendType {

    /**
     * 返回是否扔出悬浮窗
     */
    public static final int SHOW_FLOAT = 1;
    /**
     * 隐藏悬浮窗
     */
    public static final int HIDE_FLOAT = 2;
    /**
     * 切换账号
     */
    public static final int SWITCH_ACCOUNT = 3;
    /**
     * 防沉迷查询
     */
    public static final int ANTI_ADDICTION_QUERY = 4;
    /**
     * 实名注册
     */
    public static final int REAL_NAME_REGISTER = 5;
    /**
     * 进入平台
     */
    public static final int ENTER_PLATFORM = 6;
    /**
     * 进入bbs
     */
    public static final int ENTER_BBS = 7;
    /**
     * 展示渠道启动页面信息
     */
    public static final int SHOW_CHANNEL_SPLASH_FIRST = 8;
    /**
     * 更多接口扩展
     */
    public static final int EXTRA_API = 9;
    /**
     * 杀进程
     */
    public static final int KILL_PROCESS = 10;
    /**
     * 云游戏api
     */
    public static final int V_PLAYER_API = 11;
    /**
     * 大陆渠道splash
     */
    public static final int MAINLAND_SPLASH_INIT = 12;

    /**
     * Code 13 carries no description, and nothing in this class decides what the receiver does for
     * it or returns.
     */
    public static final int IS_FROM_GAME_CENTER = 13;

    /**
     * 拉起游戏中心
     */
    public static final int LAUNCH_GAME_CENTER = 14;

    /**
     * 联系客服
     */
    public static final int CUSTOMER_SERVICE = 15;
    /**
     * 阅读协议
     */
    public static final int AGREE_PROTOCOL = 16;

    /**
     * 查询鉴权ticket
     */
    public static final int QUERY_TICKET = 17;

    /**
     * 注销
     */
    public static final int ACCOUNT_CANCELLATION = 18;

    /**
     * 非应用内注销
     */
    public static final int UN_ACCOUNT_CANCELLATION = 19;

    /**
     * 上报反馈
     */
    public static final int UPLOAD_ISSUES = 20;

    /**
     * 判断用户是否可以绑定账号
     */
    public static final int ACCOUNT_BIND = 21;

    /**
     * 查询手机号是否被绑定
     */
    public static final int CHECK_PHONE_BIND_STATE = 22;
    /**
     * 绑定手机号码
     */
    public static final int BIND_PHONE = 23;
    /**
     * 敏感词校验
     */
    public static final int SENSITIVE_WORD_FILTER = 24;

    /**
     * 通知游戏服进程结果
     */
    public static final int KICK_RESPONSE = 25;

    /**
     * 通过渠道号升级
     */
    public static final int UPDATE_APP_BY_CHANEL = 26;

    /**
     * 及时通讯正常退出
     */
    public static final String KICK_SUCCESS = "1";
    /**
     * 及时通讯异常退出
     */
    public static final String KICK_FAILED = "0";

    /**
     * 获取GAID(arg0(context):Context,arg1:IResultListener)
     */
    public static final int GLOBAL_GET_GAID = 1001;

    /**
     * 获取APPSETID(arg0(context):Context,arg1:IResultListener)
     */
    public static final int GLOBAL_GET_APPSETID = 1002;

    /**
     * 获取GAID(arg0(context):Context,arg1:IGlobalIDListener)
     */
    public static final int GLOBAL_GET_GAID_LOCAL = 1003;

    /**
     * 获取APPSETID(arg0(context):Context,arg1:IGlobalIDListener)
     */
    public static final int GLOBAL_GET_APPSETID_LOCAL = 1004;

    /**
     * (facebook)获取安装referrer
     */
    public static final int GLOBAL_GET_FACEBOOK_REFERER = 1005;

    /**
     * 设置语言
     * （lang:Integer)
     */
    public static final int GLOBAL_CHANGE_LANGUAGE = 1006;

    /******************** mainland*****************************/
    /**
     * 设置帮助与反馈开启状态
     */
    public static final int MAINLAND_SET_HELP_CENTER_SWITCH = 1003;
}
