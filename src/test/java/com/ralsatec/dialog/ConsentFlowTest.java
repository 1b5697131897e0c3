/*
 * Runs the consent flow that a game Activity starts from onCreate, against the test backend. It
 * covers the protocol dialog and its agreement links, the optional device-permission dialog,
 * refusal, only_show mode, and versioning so that an agreed version is not asked again. heard
 * collects the agree, extend and splash callbacks in order. config sets the backend's protocol and
 * waits until HttpApi holds it, find locates views by text, and steps reads the u_deal and u_limit
 * events from the local event log.
 */
package com.ralsatec.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsatec.RalsaTec;
import com.ralsatec.http.BackendTest;
import com.ralsatec.http.HttpApi;
import com.ralsatec.listener.IExtendListener;
import com.ralsatec.listener.ISplashStopListener;
import com.ralsatec.utils.EventReporter;
import com.ralsatec.utils.ThreadUtils;
import com.ralsatec.widget.FancyButton;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The consent flow from the game's first Activity, against the stand-in backend.
 */
public class ConsentFlowTest extends BackendTest {
    /**
     * Static so that the static GameActivity can append to it; listen clears it before each test.
     */
    static final List<String> heard = new ArrayList<String>();

    /** A game's first Activity: it hands over onCreate and ends its splash when told. */
    public static class GameActivity extends Activity implements ISplashStopListener {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Handing onCreate to RalsaTec is what starts the consent flow, and onStrop records
            // "splash" when the flow ends the splash.
            RalsaTec.getInstance().onCreate(this);
        }

        @Override
        public void onStrop() {
            heard.add("splash");
        }
    }

    @Before
    public void listen() {
        heard.clear();
        // The protocol listener logs "agree" and the extend listener logs "extend " plus the type,
        // so heard shows their relative order.
        RalsaTec.getInstance().setProtocolListener(() -> heard.add("agree")).setExtendListener(new IExtendListener() {
            public void onSuc(int type, Bundle bundle) { heard.add("extend " + type); }
            public void onFail(int type, String message) { heard.add("extend failed " + type); }
        });
        // Two agreements, "user" titled Terms and "pri" titled Privacy, and one permission whose
        // description the permission dialog is expected to show.
        backend.addAgreement("user", "Terms", "<p>terms</p>");
        backend.addAgreement("pri", "Privacy", "<p>privacy</p>");
        backend.addPermission("Storage", "", "keeps your saves");
    }

    /**
     * The wait checks version and only_show but not permSwitch, and it ensures Activities started
     * afterwards see the fetched settings.
     */
    private void config(String version, boolean permSwitch, boolean onlyShow) throws Exception {
        backend.setProtocol(version, permSwitch, onlyShow);
        HttpApi.getInstance().preInit(app);
        await(() -> {
            JSONObject c = HttpApi.getInstance().getProtocolConfig(app);
            return c != null && version.equals(c.optString("version")) && c.optBoolean("only_show") == onlyShow;
        });
    }

    /** Drops the config HttpApi holds, as on a first start. */
    private static void forgetProtocolConfig() throws Exception {
        // Clears HttpApi's protocolConfig field through reflection, so the next preInit starts
        // with no stored config.
        Field kept = HttpApi.class.getDeclaredField("protocolConfig");
        kept.setAccessible(true);
        kept.set(HttpApi.getInstance(), null);
    }

    private static Activity start() {
        return Robolectric.buildActivity(GameActivity.class).create().get();
    }

    /**
     * Searches depth-first, testing a view before its children, and returns the first match or
     * null; a non-ViewGroup has no children to visit.
     */
    static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view showing this text; for a FancyButton's text, the button. */
    static View find(Dialog dialog, String text) {
        // The match is exact against the text's toString. A label inside a FancyButton is swapped
        // for the button, so performClick goes to the button rather than its label.
        View view = find(dialog.getWindow().getDecorView(), v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
        return view != null && view.getParent() instanceof FancyButton ? (View) view.getParent() : view;
    }

    static boolean visible(Dialog d) {
        // Both must hold: the dialog is showing and its decor view is VISIBLE.
        return d.isShowing() && d.getWindow().getDecorView().getVisibility() == View.VISIBLE;
    }

    /** The protocol text's link spans, in text order, and the text each covers. */
    private static ProtocolDialog.ProtocolLinkSpan[] links(ProtocolDialog dialog, List<String> names) {
        // The protocol text is taken to be the first TextView whose text is Spanned.
        TextView content = (TextView) find(dialog.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText() instanceof Spanned);
        Spanned spanned = (Spanned) content.getText();
        // Each span's covered text is added to names, for example "《Terms》", so the caller can
        // match spans to agreements.
        ProtocolDialog.ProtocolLinkSpan[] spans = spanned.getSpans(0, spanned.length(), ProtocolDialog.ProtocolLinkSpan.class);
        for (ProtocolDialog.ProtocolLinkSpan span : spans) {
            names.add(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString());
        }
        return spans;
    }

    /**
     * Each log line is a JSON object whose info holds event and msg; for u_deal and u_limit events
     * the msg, possibly empty, is appended to the event name.
     */
    private List<String> steps() throws Exception {
        List<String> steps = new ArrayList<String>();
        for (String line : Files.readAllLines(new File(app.getFilesDir(), EventReporter.LOCAL_FILE).toPath())) {
            String event = new JSONObject(line).getJSONObject("info").optString("event");
            if (event.startsWith("u_deal") || event.startsWith("u_limit")) {
                steps.add(event + new JSONObject(line).getJSONObject("info").optString("msg"));
            }
        }
        return steps;
    }

    @Test
    public void agreeingThroughThePermissionDialogEndsTheSplashOnce() throws Exception {
        // A first start: no config kept, the Activity is created before preInit's answer.
        backend.setProtocol("3", true, false);
        final Activity activity;
        // Both calls run while holding the backend's monitor, which keeps the order the comment
        // above describes.
        synchronized (backend) {
            forgetProtocolConfig();
            HttpApi.getInstance().preInit(app);
            activity = start();
        }
        // The dialog appears only once preInit's answer arrives, so the test waits for it and
        // checks that nothing was heard meanwhile.
        await(() -> DialogManager.peekDialog(activity) instanceof ProtocolDialog);
        assertTrue(heard.isEmpty());
        ProtocolDialog protocol = (ProtocolDialog) DialogManager.peekDialog(activity);
        List<String> names = new ArrayList<String>();
        ProtocolDialog.ProtocolLinkSpan[] spans = links(protocol, names);
        // Agreement titles appear wrapped in 《》, Terms before Privacy.
        assertEquals("[《Terms》, 《Privacy》]", names.toString());

        // A link opens the page the backend serves; back returns to the protocol dialog.
        spans[1].onClick(null);
        // spans[1] is the Privacy link, so the web dialog loads the backend's /protocol/pri page
        // on port 18765.
        ProtocolWebDialog web = (ProtocolWebDialog) DialogManager.peekDialog(activity);
        assertEquals("http://127.0.0.1:18765/protocol/pri", shadowOf(ProtocolWebDialog.getWebView(web)).getLastLoadedUrl());
        assertFalse(visible(protocol));
        find(web, "\u2039").performClick();
        assertTrue(web.isDismissed());
        assertTrue(visible(protocol));

        // permSwitch is true in this test, so Agree opens the permission dialog, and no callback
        // fires until that dialog is confirmed.
        find(protocol, "Agree").performClick();
        DevicePermissionDialog permission = (DevicePermissionDialog) DialogManager.peekDialog(activity);
        assertTrue(find(permission, "keeps your saves") != null);
        assertTrue(heard.isEmpty());
        find(permission, "OK").performClick();
        // Confirming fires extend 16, then agree, then the splash end, in that order.
        assertEquals("[extend 16, agree, splash]", heard.toString());
        assertTrue(permission.isDismissed());
        assertEquals("[u_deal_start, u_deal_start, u_deal_choice1, u_deal_end, u_limit_start, u_limit_confirm1, u_limit_end, u_limit_done1]",
                steps().toString());
        // The agreed version "3" is stored as permission_version in the "ralsatec_protocol"
        // preferences.
        assertEquals("3", app.getSharedPreferences("ralsatec_protocol", 0).getString("permission_version", ""));

        // A later start with the same version asks nothing and ends the splash at once.
        heard.clear();
        Activity later = start();
        assertNull(DialogManager.peekDialog(later));
        assertEquals("[splash]", heard.toString());
    }

    @Test
    public void versionPermSwitchRefusalAndOnlyShow() throws Exception {
        // Version "1" with permSwitch off and only_show off.
        config("1", false, false);
        Activity first = start();
        ProtocolDialog protocol = (ProtocolDialog) DialogManager.peekDialog(first);
        // Refuse opens an AlertDialog with the exit question and stores agreed false; the default
        // of true makes a missing key fail the check.
        find(protocol, "Refuse").performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Without your agreement the game cannot go on. Exit the game?", shadowOf(ask).getMessage().toString());
        assertFalse(app.getSharedPreferences("ralsatec_protocol", 0).getBoolean("agreed", true));
        // After the positive answer the protocol dialog is still visible and no callback has
        // fired.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(visible(protocol));
        assertTrue(heard.isEmpty());

        // perm_switch off: agreeing finishes consent at once, with no permission dialog.
        find(protocol, "Agree").performClick();
        assertEquals("[extend 16, agree, splash]", heard.toString());
        // A count of one shows that no permission dialog was stacked on top.
        assertEquals(1, DialogManager.getDialogCount(first));
        assertTrue(ThreadUtils.isProtocolAgreed(first, "1"));

        // A new version asks again.
        config("2", false, false);
        heard.clear();
        assertTrue(DialogManager.peekDialog(start()) instanceof ProtocolDialog);
        assertTrue(heard.isEmpty());

        // only_show: the text with one button that just closes; nothing is saved, the splash ends.
        config("2", false, true);
        heard.clear();
        Activity activity = start();
        protocol = (ProtocolDialog) DialogManager.peekDialog(activity);
        assertEquals(View.GONE, find(protocol, "Refuse").getVisibility());
        find(protocol, "OK").performClick();
        assertTrue(protocol.isDismissed());
        assertEquals("[splash]", heard.toString());
        assertFalse(ThreadUtils.isProtocolAgreed(activity, "2"));
    }

    @Test
    public void permissionDialogShowsAndConfirmsWithoutAConfig() throws Exception {
        // With no protocol config held, the permission dialog is shown directly, with the Activity
        // passed under "pdg_activity".
        forgetProtocolConfig();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogManager.showDialog(activity, DevicePermissionDialog.class, DialogManager.newParams().putChained("pdg_activity", activity));
        DevicePermissionDialog permission = (DevicePermissionDialog) DialogManager.peekDialog(activity);
        find(permission, "OK").performClick();
        // This plain Activity has no onStrop, so only extend 16 and agree are heard, and no
        // splash.
        assertEquals("[extend 16, agree]", heard.toString());
        assertTrue(permission.isDismissed());
    }

    @Test
    public void linksMatchTheAgreementsInFieldOrder() throws Exception {
        config("5", false, false);
        Activity activity = start();
        ProtocolDialog protocol = (ProtocolDialog) DialogManager.peekDialog(activity);
        // Two agreements on one URL: the first one's page opens, under its name.
        protocol.privacyPolicyUrl = protocol.userAgreementUrl;
        protocol.new ProtocolLinkSpan(protocol.userAgreementUrl).onClick(null);
        assertTrue(find((Dialog) DialogManager.peekDialog(activity), "Terms") != null);
        DialogManager.dismissTopDialog(activity);
        // A URL no agreement has opens nothing.
        protocol.new ProtocolLinkSpan("http://127.0.0.1:18765/protocol/none").onClick(null);
        assertTrue(DialogManager.peekDialog(activity) == protocol);
    }
}
