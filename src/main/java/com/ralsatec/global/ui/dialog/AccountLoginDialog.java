/*
 * One form serves two logins, chosen by the key_suid param: the title and the name field's hint
 * switch, and HttpApi.accountLogin sends the typed name as "uid" instead of "username". BaseDialog
 * runs onInitData before onInitView, so the flags read here are set before the views are bound.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsatec.global.OnResultListener;
import com.ralsatec.global.R;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.http.HttpApi;
import com.ralsatec.listener.ICommonListener;

/**
 * The account login page (name and password), or with "key_suid" the SUID login page (the user's
 * id and password). A login the backend accepts closes the page and hands the "key_listener" an
 * Intent whose "user" extra is the backend's user as JSON text; the back button hands it null.
 */
public class AccountLoginDialog extends BaseDialog {

    private boolean suid;
    private boolean showBack;
    private OnResultListener listener;
    private EditText nameInput;
    private EditText passwordInput;
    private View backView;
    private View loginButton;

    public AccountLoginDialog(Activity context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.hg_sdk_dialog_account;
    }

    @Override
    public void onInitData(java.util.Map<String, Object> data) {
        super.onInitData(data);
        // Defaults when a key is absent: name login, back button shown, no listener.
        suid = getParam("key_suid", false);
        showBack = getParam("key_show_back", true);
        listener = getParam("key_listener", null);
    }

    @Override
    public void onInitView() {
        ((TextView) findViewById(R.id.hg_account_title)).setText(suid ? R.string.hg_str_suid_title : R.string.hg_str_account_title);
        nameInput = findViewById(R.id.hg_account_name);
        nameInput.setHint(suid ? R.string.hg_str_suid_hint : R.string.hg_str_username_hint);
        passwordInput = findViewById(R.id.hg_account_password);
        backView = findViewById(R.id.hg_account_back);
        // INVISIBLE rather than GONE, so the hidden back button keeps its space and the layout
        // around it does not shift.
        backView.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
        backView.setOnClickListener(this);
        loginButton = findViewById(R.id.hg_account_login);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closing comes before the null result, so dismiss has already taken the page off
        // ActivityNavigator's stack when the listener runs.
        if (v == backView) {
            closeDialog();
            if (listener != null) {
                listener.onResult(null);
            }
        } else if (v == loginButton) {
            // The name is trimmed and the password is not, so spaces in a password are sent as
            // typed, while a name made only of spaces counts as empty.
            String name = nameInput.getText().toString().trim();
            String password = passwordInput.getText().toString();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
                showToast(activity.getString(R.string.hg_str_account_empty));
                return;
            }
            // The loading overlay is clickable and covers the page, so no second tap on login gets
            // through while the request runs.
            showLoading();
            HttpApi.getInstance().accountLogin(activity, name, password, suid, new ICommonListener() {
                @Override
                public void onSuccess(String result) {
                    // The result is the backend's user data as JSON text; it is passed on
                    // unparsed, and CommonUtils.onLoginBack turns it into a UserInfo.
                    hideLoading();
                    closeDialog();
                    if (listener != null) {
                        listener.onResult(new Intent().putExtra("user", result));
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorDesc) {
                    hideLoading();
                    showToast(errorDesc);
                }
            });
        }
    }
}
