/*
 * Builds the agreement text by formatting both names into the module's string, then links each
 * name where it occurs. A name comes from the protocol config when the config has a non-empty one,
 * else from the module's strings. A null config gives the default names and no links.
 */
package com.ralsatec.global.utils;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.ralsatec.global.R;
import com.ralsatec.http.HttpApi;

import org.json.JSONObject;

/**
 * The agreement line under the login ways: the user agreement and privacy policy of the protocol
 * config, each a link to its page when the config names one.
 */
public class AgreementUtils {

    public static void setupAgreement(Activity activity, TextView textView) {
        JSONObject protocol = HttpApi.getInstance().getProtocolConfig(activity);
        String userAgreementName = name(protocol, "userAgrName",
                activity.getString(R.string.hg_str_user_agreement));
        String privacyPolicyName = name(protocol, "priAgrName",
                activity.getString(R.string.hg_str_privacy_policy));
        String text = activity.getString(R.string.hg_str_agreement, userAgreementName,
                privacyPolicyName);
        SpannableString spannable = new SpannableString(text);
        // The user agreement is linked at its first occurrence and the privacy policy at its last,
        // so two equal names still get separate spans.
        link(spannable, text.indexOf(userAgreementName), userAgreementName,
                protocol == null ? null : protocol.optString("userAgrUrl"));
        link(spannable, text.lastIndexOf(privacyPolicyName), privacyPolicyName,
                protocol == null ? null : protocol.optString("priAgrUrl"));
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static String name(JSONObject protocol, String key, String defValue) {
        String name = protocol == null ? null : protocol.optString(key);
        return TextUtils.isEmpty(name) ? defValue : name;
    }

    private static void link(SpannableString text, int start, String name, String url) {
        // start is -1 when the name is not in the text. optString gives "" for a missing key, and
        // an empty url leaves the name as plain text. Either case adds no link.
        if (start >= 0 && !TextUtils.isEmpty(url)) {
            text.setSpan(new URLSpan(url), start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
