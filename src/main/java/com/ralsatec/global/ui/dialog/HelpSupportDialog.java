/*
 * Fills the help text with the stored session's uid, or "-" when SessionService holds no user, and
 * closes when the close view is clicked.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ralsatec.bean.UserInfo;
import com.ralsatec.global.R;
import com.ralsatec.global.service.SessionService;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;

/**
 * The help page shown when no help SDK is there: how to reach support, with the user's id.
 */
public class HelpSupportDialog extends BaseDialog {

    public HelpSupportDialog(Activity context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.hg_sdk_dialog_help;
    }

    @Override
    public void onInitView() {
        UserInfo user = SessionService.getInstance(activity).getUser();
        TextView content = findViewById(R.id.hg_help_content);
        content.setText(activity.getString(R.string.hg_str_help_content, user == null ? "-" : user.getUid()));
        findViewById(R.id.hg_help_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        closeDialog();
    }
}
