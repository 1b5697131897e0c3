/*
 * Names the event codes and parameter keys used for analytics reporting. The int codes run from
 * 10001 to 10038 in steps of one, each used once, so the next unused code is 10039. The String
 * keys are lowercase snake_case, grouped in nested classes by topic. StateCode, AdResult,
 * ThirdType, GameUpdateCode and GamePageOperationInfo also hold fixed values to store under those
 * keys. The classes hold only constants and no methods.
 */
package com.syvinor.market.third;

/**
 * Every field is a compile-time constant, so Java copies its value into each class that uses it.
 * For example, a class that compares against LOGIN keeps 10002 until that class is recompiled,
 * even if the number changes here.
 */
public class EventConstant {

    /**
     * 游戏启动
     */
    public static final int LAUNCH = 10001;
    /**
     * 用户登录
     */
    public static final int LOGIN = 10002;
    /**
     * 用户登录成功
     */
    public static final int LOGIN_SUCCESS = 10003;
    /**
     * 用户登录取消
     */
    public static final int LOGIN_CANCEL = 10004;
    /**
     * 用户登录失败
     */
    public static final int LOGIN_FAIL = 10005;
    /**
     * 注册
     */
    public static final int REGISTER = 10006;
    /**
     * 支付成功
     */
    public static final int PAY_SUCCESS = 10007;
    /**
     * 支付取消
     */
    public static final int PAY_CANCEL = 10008;
    /**
     * 支付失败
     */
    public static final int PAY_FAIL = 10009;
    /**
     * 升级
     */
    public static final int LEVEL_UP = 10010;
    /**
     * 获取虚拟币
     */
    public static final int GET_COINS = 10011;
    /**
     * 消费虚拟币
     */
    public static final int COAST_COINS = 10012;
    /**
     * 创建游戏角色
     */
    public static final int CREATE_NEW_ROLE = 10013;
    /**
     * 完成关卡
     */
    public static final int COMPLETE_LEVEL = 10014;
    /**
     * 绑定社交账号
     */
    public static final int BIND_SOCIAL_ACCOUNT = 10015;
    /**
     * 按钮点击
     */
    public static final int AD_BUTTON_CLICK = 10016;
    /**
     * 广告展现开始
     */
    public static final int AD_SHOW_BEGIN = 10017;
    /**
     * 广告展现结束
     */
    public static final int AD_SHOW_END = 10018;
    /**
     * 注销账号
     */
    public static final int LOGOUT_SUCCESS = 10019;
    /**
     * 上报oaid
     */
    public static final int REPORT_OAID = 10020;
    /**
     * 上报gaid
     */
    public static final int REPORT_GAID = 10021;
    /**
     * 上报广告数据
     */
    public static final int REPORT_AD_JSON = 10022;
    /**
     * 游戏更新
     */
    public static final int GAME_UPDATE = 10023;
    /**
     * 主activity打开
     */
    public static final int MAIN_ACTIVITY_OPEN = 10024;
    /**
     * 登录后页面
     */
    public static final int AFTER_LOGIN_PAGE = 10025;
    /**
     * 服务器状态
     */
    public static final int SERVER_STATE = 10026;
    /**
     * 排队状态
     */
    public static final int WAIT_STATE = 10027;
    /**
     * 进入游戏
     */
    public static final int ENTER_GAME = 10028;
    /**
     * 角色登录
     */
    public static final int ROLE_LOGIN = 10029;
    /**
     * 进入游戏大厅
     */
    public static final int ENTER_GAME_HALL = 10030;
    /**
     * 领奖点击
     */
    public static final int AWARD_RECEIVE_CLICK = 10031;
    /**
     * 创建订单
     */
    public static final int CREATE_ORDER = 10032;
    /**
     * 新手引导
     */
    public static final int NEW_USER_GUIDE = 10033;
    /**
     * 游戏页面操作情况
     */
    public static final int GAME_PAGE_OPERATION = 10034;
    /**
     * 游戏界面浏览
     */
    public static final int GAME_PAGE_VIEW = 10035;
    /**
     * 游戏内容浏览
     */
    public static final int GAME_CONTENT_VIEW = 10036;
    /**
     * 分享次数
     */
    public static final int SHARE = 10037;
    /**
     * 观看激励视频
     */
    public static final int WATCH_AWARD_VIDEO = 10038;

    /**
     * Keys reach the analytics services unchanged: ThirdAdjust uses a Bundle key as the callback
     * parameter name and ThirdAppMetrica uses it as the JSON field name, so changing a key's text
     * renames the reported parameter.
     */
    public static final String OAID = "oaid";

    public static final String GAID = "gaid";

    /**
     * These keys are Strings, while the event codes above are ints, so Java rejects a key passed
     * where an event code is expected.
     */
    public static final String AD_JSON = "ad_json";


    /**
     * 服务器信息
     */
    public static final class ServerInfo {
        /**
         * Groups the keys for a server's id, name and state; nothing here limits the values stored
         * under them.
         */
        public static final String SERVER_ID = "server_id";
        public static final String SERVER_NAME = "server_name";
        /**
         * Shares its identifier with the int SERVER_STATE (10026) one level up. Outside ServerInfo
         * the bare name means the int, so the key must be written ServerInfo.SERVER_STATE.
         */
        public static final String SERVER_STATE = "server_state";
    }

    /**
     * 等待状态
     */
    public static final String WAIT_STATUS = "wait_status";

    /**
     * 用户信息
     */
    public static final class UserInfo {
        /**
         * These keys describe the account; role data uses the separate RoleInfo keys such as
         * role_id.
         */
        public static final String USER_ID = "user_id";
        public static final String USER_NAME = "user_name";
    }

    /**
     * 角色登录
     */
    public static final String ROLE_LOGIN_STATUS = "role_login_status";

    /**
     * 角色信息
     */
    public static final class RoleInfo {
        /**
         * 角色id
         */
        public static final String ROLE_ID = "role_id";
        /**
         * 角色昵称
         */
        public static final String ROLE_NAME = "role_name";
        /**
         * 角色等级
         */
        public static final String ROLE_LEVEL = "role_level";
        /**
         * vip等级
         */
        public static final String VIP_LEVEL = "vip_level";
        /**
         * 仙宠等级
         */
        public static final String AF_LEV = "af_lev";
        /**
         * 获得的经验值
         */
        public static final String GET_EXP = "get_exp";
        /**
         * 角色体力余额
         */
        public static final String PHY_BALANCE = "phy_balance";
        /**
         * 所有货币信息
         */
        public static final String CURRENCY_INFO = "currency_info";
        /**
         * 角色创建和登录方式
         */
        public static final String METHOD = "method";
    }
    /**
     * 创建角色状态
     */
    public static final String CREATE_NEW_ROLE_STATUS = "create_new_role_status";

    /**
     * 虚拟币信息
     */
    public static final class CoinInfo {
        /**
         * 虚拟币类型
         */
        public static final String COIN_TYPE = "coin_type";
        /**
         * 获取/消费的数量
         */
        public static final String COIN_COUNT = "coin_count";
        /**
         * 剩余数量
         */
        public static final String COIN_LEFT = "coin_left";
        /**
         * 获取/消费的方式
         */
        public static final String COIN_METHOD = "coin_method";
    }

    /**
     * 广告结果
     */
    public static final class AdResult {
        /**
         * 成功
         */
        public static final String SUCCESS = "success";
        /**
         * 跳过
         */
        public static final String SKIP = "skip";
        /**
         * 失败
         */
        public static final String FAIL = "fail";
    }

    /**
     * 广告信息
     */
    public static final class AdInfo {
        /**
         * 广告位置
         */
        public static final String AD_POSITION = "ad_position";
        /**
         * 广告位置类型（开屏、插屏...）
         */
        public static final String AD_POSITION_TYPE = "ad_position_type";
        /**
         * 广告类型（激励视频、插屏视频...）
         */
        public static final String AD_TYPE = "ad_type";
        /**
         * 广告位置id
         */
        public static final String AD_POSITION_ID = "ad_position_id";
        /**
         * 广告内容/广告素材ID
         */
        public static final String AD_CONTENT_ID = "ad_content_id";
        /**
         * 广告结果
         */
        public static final String AD_RESULT = "ad_result";
        /**
         * 广告时长
         */
        public static final String AD_DURATION_TIME = "ad_duration_time";
    }

    /**
     * 第三方渠道登录，支付等类型
     */
    public static final class ThirdType {

        /**
         * 微信
         */
        public static final String WECHAT = "wechat";

        /**
         * 支付宝
         */
        public static final String ALIPAY = "alipay";

        /**
         * QQ
         */
        public static final String QQ = "qq";

        /**
         * TapTap
         */
        public static final String TAPTAP = "taptap";

        /**
         * 手机号
         */
        public static final String MOBILE = "mobile";

        /**
         * 游客
         */
        public static final String ACCOUNT = "account";

        /**
         * 其他
         */
        public static final String OTHER = "other";

    }

    /**
     * 第三方渠道登录渠道
     */
    public static final String LOGIN_TYPE = "login_type";
    /**
     * 第三方渠道注册渠道
     */
    public static final String REGISTER_TYPE = "register_type";
    /**
     * 第三方渠道绑定渠道
     */
    public static final String BIND_SOCIAL_ACCOUNT_TYPE = "bind_social_account_type";
    /**
     * 第三方渠道登录状态
     */
    public static final String LOGIN_STATUS = "login_status";
    /**
     * 创建订单/下单 数据
     */
    public static final class GoodsInfo {
        /**
         * 商品支付类型
         */
        public static final String GOODS_PAY_TYPE = "goods_pay_type";

        /**
         * 货币类型
         */
        public static final String GOODS_CURRENCY = "goods_currency";

        /**
         * 商品种类
         */
        public static final String GOODS_TYPE = "goods_type";

        /**
         * 商品id
         */
        public static final String GOODS_ID = "goods_id";

        /**
         * 商品名
         */
        public static final String GOODS_NAME = "goods_name";
        /**
         * 商品数量
         */
        public static final String GOODS_COUNT = "goods_count";

        /**
         * 商品金额数字
         */
        public static final String GOODS_AMOUNT = "goods_amount";

        /**
         * 是否使用虚拟币
         */
        public static final String IS_USE_VIRTUAL_CURRENCY = "is_use_virtual_currency";
        /**
         * CP订单号
         */
        public static final String GAME_ORDER_ID = "game_order_id";

        /**
         * 订单是否创建成功
         */
        public static final String IS_CREATE_ORDER_SUCCESS = "is_create_order_success";

        /**
         * 虚拟币名称
         */
        public static final String VIRTUAL_CURRENCY_NAME = "virtual_currency_name";
        /**
         * 订单创建时间
         */
        public static final String ORDER_CREATE_TIME = "order_create_time";

    }

    /**
     * 失败原因
     */
    public static final String FAIL_REASON = "fail_reason";

    /**
     * 状态码
     */
    public static final class StateCode {
        /**
         * 开始
         */
        public static final String START = "0";
        /**
         * 成功
         */
        public static final String SUCCESS = "1";
        /**
         * 失败
         */
        public static final String FAIL = "2";
        /**
         * 取消
         */
        public static final String CANCEL = "3";
        /**
         * 结束
         */
        public static final String END = "4";
    }

    /**
     * 游戏更新
     */

    public static final class GameUpdate {
        /**
         * 更新标识
         */
        public static final String UPDATE_ID = "update_id";

        /**
         * 更新状态
         */
        public static final String UPDATE_STATE = "update_state";
        /**
         * 更新耗时
         */
        public static final String DURATION_TIME = "duration_time";
    }

    /**
     * Values run as strings from "201" to "212", one per update stage. GamePageOperationInfo
     * reuses "201" to "203" for operation ways, so the same text means different things depending
     * on the key it is stored under. StateCode uses "0" to "4" for generic progress.
     */
    public static final class GameUpdateCode {

        /**
         * 开始请求最新版本信息
         */
        public static final String CHECK_UPDATE_BEGIN = "201";

        /**
         * 请求最新版本信息返回结果
         */
        public static final String CHECK_UPDATE_RETURN = "202";

        /**
         * 打开下载更新内容提示
         */
        public static final String UPDATE_DOWNLOAD_TIP_OPEN = "203";

        /**
         * 开始下载更新内容
         */
        public static final String START_DOWNLOAD_UPDATE_CONTENT = "204";

        /**
         * 开始下载美术资源
         */
        public static final String ART_RES_DOWNLOAD_BEGIN = "205";
        /**
         * 美术资源下载结果返回
         */
        public static final String ART_RES_DOWNLOAD_RETURN = "206";
        /**
         * 准备执行美术资源更新
         */
        public static final String ART_RES_DOWNLOAD_EXECUTE = "207";
        /**
         * 开始下载配置表
         */
        public static final String CONFIG_TABLE_UPDATE_BEGIN = "208";
        /**
         * 配置表更新结果返回
         */
        public static final String CONFIG_TABLE_UPDATE_RETURN = "209";
        /**
         * 准备执行配置表更新
         */
        public static final String CONFIG_TABLE_UPDATE_EXECUTE = "210";

        /**
         * 开始更新
         */
        public static final String UPDATE_BEGIN = "211";

        /**
         * 更新返回
         */
        public static final String UPDATE_RETURN = "212";
    }

    /**
     * 新手引导
     */
    public static final class GuideInfo {
        /**
         * 引导ID
         */
        public static final String GUIDE_ID = "guide_id";
        /**
         * 引导步骤
         */
        public static final String GUIDE_NUM = "guide_num";
    }

    /**
     * 	游戏页面操作情况
     */
    public static final class GamePageOperationInfo {
        /**
         *	页面操作方式
         */
        public static final String OPERATION_WAY = "operate_way";
        /**
         *	页面操作方式-页面跳转
         */
        public static final String CODE_OPERATION_JUMP = "201";
        /**
         *	页面操作方式-弹窗
         */
        public static final String CODE_OPERATION_POP = "202";
        /**
         *	页面操作方式-弹窗关闭
         */
        public static final String CODE_OPERATION_CLOSE = "203";

        /**
         *	离开页面ID
         */
        public static final String LEAVE_PAGE_ID = "leave_page_id";
        /**
         *	离开页面名称
         */
        public static final String LEAVE_PAGE_NAME = "leave_page_name";
        /**
         *	到达页面ID
         */
        public static final String ARRIVE_PAGE_ID = "arrive_page_id";
        /**
         *	到达页面名称
         */
        public static final String ARRIVE_PAGE_NAME = "arrive_page_name";
    }
}
