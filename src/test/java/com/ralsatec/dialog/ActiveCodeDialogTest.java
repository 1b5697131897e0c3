/*
 * Drives ActiveCodeDialog, which appears when a logged-in user carries needActivate, through both
 * the login path and the switch-account path. listen registers login, switch and logout listeners
 * that append tagged lines to heard. submit types a code and presses confirm. The tests check four
 * outcomes: an empty code is refused locally with no /sdk/activate request, and a code the backend
 * holds answers the waiting listener and dismisses the dialog. A reused code fails, and confirming
 * the back prompt logs out.
 */
package com.ralsatec.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.ralsatec.RalsaTec;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.common.ErrorCode;
import com.ralsatec.http.BackendTest;
import com.ralsatec.listener.ILogoutListener;
import com.ralsatec.listener.ISwitchAccountListener;
import com.ralsatec.utils.ResourceUtils;
import com.ralsatec.utils.SdkCore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An account the backend wants unlocked is asked for its activation code.
 */
public class ActiveCodeDialogTest extends BackendTest {
    /**
     * Entries read "login ok uid", "switch failed message", "logout" and so on; callbacks append
     * while await polls, hence a copy-on-write list.
     */
    private final List<String> heard = new CopyOnWriteArrayList<String>();
    private Activity activity;

    /**
     * The name tag shows which listener answered, so the tests can tell a login result from a
     * switch result.
     */
    private ISwitchAccountListener listener(final String name) {
        return new ISwitchAccountListener() {
            public void onSuccess(UserInfo userInfo) { heard.add(name + " ok " + userInfo.getUid()); }
            public void onFailed(String message) { heard.add(name + " failed " + message); }
            public void onCancel() { heard.add(name + " cancelled"); }
        };
    }

    @Before
    public void listen() {
        // setup() takes the Activity through create, start and resume, so dialogs can be shown on
        // it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RalsaTec.getInstance().setLoginListener(listener("login")).setSwitchAccountListener(listener("switch"))
                .setLogoutListener(new ILogoutListener() {
                    public void onSuccess() { heard.add("logout"); }
                    public void onFailed(String message) { heard.add("logout failed"); }
                });
    }

    /**
     * The edit field must hold the code before confirm is clicked, since the click is what submits
     * it.
     */
    private void submit(ActiveCodeDialog dialog, String code) {
        ((EditText) dialog.findViewById(ResourceUtils.getViewId(activity, "hu_edt_active"))).setText(code);
        dialog.findViewById(ResourceUtils.getViewId(activity, "hu_btn_confirm")).performClick();
    }

    @Test
    public void aCodeTheBackendHoldsLogsTheAccountIn() throws Exception {
        // A real backend user with a live token and needActivate set, stored as pre-login info so
        // that login shows the activation dialog instead of answering at once.
        UserInfo pending = new UserInfo();
        pending.setUid(backend.addUser("ann", "pw"));
        pending.setToken(backend.login(pending.getUid()));
        pending.setNeedActivate(Boolean.TRUE);
        SdkCore.getInstance().setPreLoginInfo(pending);
        RalsaTec.getInstance().login(activity);
        ActiveCodeDialog dialog = (ActiveCodeDialog) DialogManager.peekDialog(activity);
        // The login listener stays silent until activation succeeds.
        assertTrue(heard.isEmpty());

        submit(dialog, "");
        // An empty code only toasts the ENTER_ACTIVE tip; zero hits on /sdk/activate shows no
        // request was sent.
        assertEquals(ErrorCode.ENTER_ACTIVE.getCodeAndTip(activity), ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.hits("/sdk/activate"));

        // The code is registered for this uid only now, so the empty-code step above could not
        // have matched it.
        backend.addActivationCode("CODE1", pending.getUid());
        submit(dialog, "CODE1");
        await(() -> heard.size() == 1);
        assertEquals("login ok " + pending.getUid(), heard.get(0));
        assertTrue(dialog.isDismissed());
        assertEquals(pending.getUid(), RalsaTec.getInstance().getUserInfo().getUid());
    }

    @Test
    public void switchAccountAnswersItsListenerAndBackLogsOut() throws Exception {
        UserInfo pending = new UserInfo();
        pending.setUid(backend.addUser("cid", "pw"));
        pending.setToken(backend.login(pending.getUid()));
        pending.setNeedActivate(Boolean.TRUE);
        SdkCore.getInstance().setActivity(activity);
        // Calling the switch listener's onSuccess with a needActivate user shows the dialog on the
        // Activity set just above instead of passing the user through.
        RalsaTec.getInstance().getSwitchAccountListener().onSuccess(pending);
        ActiveCodeDialog dialog = (ActiveCodeDialog) DialogManager.peekDialog(activity);
        backend.addActivationCode("CODE2", pending.getUid());
        submit(dialog, "CODE2");
        await(() -> heard.size() == 1);
        // The success goes to the switch listener, not the login listener, because the dialog was
        // opened from the switch path.
        assertEquals("switch ok " + pending.getUid(), heard.get(0));

        // A used code fails. Back asks whether to leave: cancel stays, confirm closes and logs out.
        RalsaTec.getInstance().getSwitchAccountListener().onSuccess(pending);
        // A fresh dialog for the same user, to try the code already consumed above.
        dialog = (ActiveCodeDialog) DialogManager.peekDialog(activity);
        submit(dialog, "CODE2");
        await(() -> heard.size() == 2);
        ConsentFlowTest.find(dialog, "\u2039").performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative answer only closes the prompt; the activation dialog stays open.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> !ask.isShowing());
        assertFalse(dialog.isDismissed());
        ConsentFlowTest.find(dialog, "\u2039").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(dialog::isDismissed);
        // The full order: the first switch succeeded, the reused code failed with the backend's
        // message, then leaving logged out.
        assertEquals("[switch ok " + pending.getUid() + ", switch failed activation code already used, logout]",
                heard.toString());
    }
}
