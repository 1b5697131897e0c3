/*
 * Shows an activation-code entry dialog that submits the typed code together with a user passed in
 * at creation, then routes the server's reply to either the login listener or the switch-account
 * listener held by RalsaTec. initParams supplies both the user and the routing choice that
 * activateCode later reads, so it has to run before a code is submitted. The back key does
 * nothing, a successful activation dismisses the dialog, and the exit confirmation closes it and
 * logs out. Width and height are computed once from the screen and kept in static fields shared by
 * every instance.
 */
package com.ralsatec.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralsatec.RalsaTec;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.common.ErrorCode;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.http.HttpApi;
import com.ralsatec.listener.ILoginListener;
import com.ralsatec.utils.ResourceUtils;
import com.ralsatec.utils.SdkCore;
import com.ralsatec.widget.FancyButton;

import java.util.Map;

public class ActiveCodeDialog extends BaseDialog2 {

    private EditText codeInput;
    private FancyButton confirmButton;

    /**
     * Sent along with the code to HttpApi.activeCode; it stays null until initParams reads it from
     * the "key_content" argument.
     */
    private UserInfo userInfo = null;
    /**
     * 0 routes results to the login listener and 1 to the switch-account listener; with any other
     * value the callbacks only clear the pending flag, though success still dismisses the dialog.
     */
    private int callbackType = 0; // 回调类型，0为loginListener，1为switchAccountListener

    /**
     * Static, so the size computed for the first instance is reused by all later ones in the
     * process; -1 means not yet computed.
     */
    private static int cachedWidth = -1;
    private static int cachedHeight = -1;
    /**
     * Screens at or below this dpi are not shrunk; above it, sizes shrink by 720 / densityDpi.
     */
    private static final float referenceDpi = 720.0f;
    /**
     * Upper bounds in dp, converted with dp2px before comparing with the screen-based size.
     */
    private static final float maxWidth = 400.0f;
    private static final float maxHeight = 650.0f;

    /**
     * 构造函数
     * @param context 上下文
     */
    public ActiveCodeDialog(Activity context) {
        this(context, ResourceUtils.getStyleId(context, "HuThemeCustomDialog"));
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param themeResId 主题资源ID
     */
    public ActiveCodeDialog(Activity context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 按比例缩放并四舍五入取整
     * @param value 要缩放的值
     * @param scale 缩放系数
     * @return int 结果值
     */
    public static int scaleRound(float value, float scale) {
        // Adding 0.5 before the int cast rounds half up for non-negative products, e.g. value 3 at
        // scale 1.5 gives 4.5 + 0.5 = 5.0, so 5, while value 10 at 1.5 gives 15.5, so 15.
        return (int)(scale * value + 0.5f);
    }

    /**
     * 将dp转换为像素
     * @param context 上下文
     * @param dp dp值
     * @return int 像素值
     */
    public static int dpToPixels(Context context, int dp) {
        // Multiplies by the display density, e.g. 16 dp at density 2.0 gives 32 px.
        return scaleRound(dp, context.getResources().getDisplayMetrics().density);
    }

    /**
     * 提交激活码
     */
    private void activateCode() {
        String inputCode = codeInput.getText().toString();
        // An empty field shows the enter-code tip and sends no request.
        if (TextUtils.isEmpty(inputCode)) {
            Toast.makeText(activity, ErrorCode.ENTER_ACTIVE.getCodeAndTip(activity), Toast.LENGTH_SHORT).show();
            return;
        }
        // Each callback first clears the login-pending flag so a new login can start, then
        // forwards to the listener chosen by callbackType.
        HttpApi.getInstance().activeCode(activity, inputCode, new ILoginListener() {
            @Override
            public void onCancel() {
                // 取消登录回调
                SdkCore.getInstance().setLoginPending(false);
                ILoginListener loginListener;
                // The switch-account listener is used only when callbackType is 1 and that
                // listener exists; otherwise this returns without notifying anyone, and the dialog
                // stays open for another try.
                if (callbackType == 0 && RalsaTec.getInstance().getLoginListener() != null) {
                    loginListener = RalsaTec.getInstance().getLoginListener();
                } else if (callbackType != 1 || RalsaTec.getInstance().getSwitchAccountListener() == null) {
                    return;
                } else {
                    loginListener = RalsaTec.getInstance().getSwitchAccountListener();
                }
                loginListener.onCancel();
            }

            @Override
            public void onFailed(String errorMessage) {
                // 登录失败回调
                SdkCore.getInstance().setLoginPending(false);
                ILoginListener loginListener;
                // Same routing as onCancel; a failure leaves the dialog open so the user can type
                // the code again.
                if (callbackType == 0 && RalsaTec.getInstance().getLoginListener() != null) {
                    loginListener = RalsaTec.getInstance().getLoginListener();
                } else if (callbackType != 1 || RalsaTec.getInstance().getSwitchAccountListener() == null) {
                    return;
                } else {
                    loginListener = RalsaTec.getInstance().getSwitchAccountListener();
                }
                loginListener.onFailed(errorMessage);
            }

            @Override
            public void onSuccess(UserInfo info) {
                // 登录成功回调
                SdkCore.getInstance().setLoginPending(false);
                ILoginListener loginListener;
                if (callbackType == 0 && RalsaTec.getInstance().getLoginListener() != null) {
                    loginListener = RalsaTec.getInstance().getLoginListener();
                    loginListener.onSuccess(info);
                } else if (callbackType == 1 && RalsaTec.getInstance().getSwitchAccountListener() != null) {
                    loginListener = RalsaTec.getInstance().getSwitchAccountListener();
                    loginListener.onSuccess(info);
                }
                // Unlike the cancel and failure paths, success dismisses the dialog even when no
                // listener matched.
                dismissDialog();
            }
        }, this.userInfo);
    }

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId(activity, "hu_dialog_active");
    }

    @Override
    public void initParams(Map<String, Object> params) {
        super.initParams(params);
        this.userInfo = (UserInfo) getArgument("key_content", null);
        // The cast unboxes an Integer, so "key_callback" has to hold a number for this line to
        // complete.
        this.callbackType = (Integer) getArgument("key_callback", null);
    }

    @Override
    public void initView() {
        // Any exception while binding views is logged and not rethrown.
        try {
            setTitle(ResourceUtils.getString(activity, "hu_text_active_code_input"));
            codeInput = findViewById(ResourceUtils.getViewId(activity, "hu_edt_active"));
            confirmButton = findViewById(ResourceUtils.getViewId(activity, "hu_btn_confirm"));
            confirmButton.setOnClickListener(new View.OnClickListener() {
                /**
                 * 点击事件处理方法
                 * @param view 点击的view对象
                 */
                @Override
                public void onClick(View view) {
                    activateCode();
                }
            });
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    /**
     * 显示退出对话框
     */
    @Override
    public void showExitDialog() {
        try {
            // The message is empty and the title asks the user to confirm leaving; the cancel
            // button only closes this alert.
            new AlertDialogBuilder(activity).setMessage("").setTitle(ResourceUtils.getString(activity, "hu_text_active_code_exit")).setNegativeButton(ResourceUtils.getString(activity, "hu_text_cancel"), new DialogInterface.OnClickListener() {
                /**
                 * 点击事件处理方法
                 * @param dialog 对话框
                 * @param which 按钮
                 */
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setPositiveButton(ResourceUtils.getString(activity, "hu_text_sure"), new DialogInterface.OnClickListener() {
                /**
                 * 点击事件处理方法
                 * @param dialog 对话框
                 * @param which 按钮
                 */
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirm closes the alert, then the top managed dialog, then logs out using
                    // the activity held by SdkCore.
                    dialog.dismiss();
                    DialogManager.dismissTopDialog(activity);
                    RalsaTec.getInstance().logout(SdkCore.getInstance().getActivity());
                }
            }).show();
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    @Override
    public int getLayoutHeight() {
        if (cachedHeight > 0) {
            return cachedHeight;
        }

        // 获取屏幕尺寸
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // Basing the size on the shorter side gives the same result in portrait and landscape.
        int shorterSide = Math.min(screenWidth, screenHeight);

        // 计算缩放因子
        float dpi = displayMetrics.densityDpi;
        // Example: 1080 x 2340 at 440 dpi gives 720 / 440 ≈ 1.64, capped to 1.0, so 1080 × 0.65 =
        // 702 px, then the smaller of that and dp2px(650); at 960 dpi the factor is 0.75, giving
        // 526.
        float scaleFactor = referenceDpi / dpi;
        if (scaleFactor > 1.0f) {
            scaleFactor = 1.0f;
        }

        // 计算并缓存对话框高度
        cachedHeight = Math.min((int) (shorterSide * scaleFactor * 0.65), dp2px(maxHeight));
        // Final clamp so the height never exceeds the shorter screen side.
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
        float densityDpi = displayMetrics.densityDpi;
        float scaleFactor = referenceDpi / densityDpi;
        if (scaleFactor > 1.0f) {
            scaleFactor = 1.0f;
        }

        // 计算并缓存对话框宽度
        cachedWidth = Math.min((int) (shorterSide * scaleFactor * 0.9), dp2px(maxWidth));
        if (cachedWidth > shorterSide) {
            cachedWidth = shorterSide;
        }
        return cachedWidth;
    }

    /**
     * 处理返回键按下事件
     */
    @Override
    public void onBackPressed() {
        // 不调用父类方法
    }

    /**
     * 显示对话框
     */
    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
