// Stand-in base for the third-party sign-in SDKs (not any real library): a sign-in answers, on the
// main thread as a sign-in screen would, what test code set: success as an account (its open id is
// the account, its id token is made from the service, the account and the app's package), failure
// with a message, or cancel. Unset, it fails. Nothing is sent anywhere.
package standin.signin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;

public abstract class SignInStandIn {
    private static final String TAG = "StandIn.SignIn";

    public interface Callback {
        void onSuccess(String openId, String idToken);

        void onFailure(String message);

        void onCancel();
    }

    private final String service;
    private String account;
    private String failure;
    private boolean cancel;
    /** How many sign-ins were started. */
    public int calls;

    protected SignInStandIn(String service) {
        this.service = service;
        reset();
    }

    public void succeedAs(String account) {
        reset();
        this.account = account;
    }

    public void failWith(String message) {
        reset();
        this.failure = message;
    }

    public void cancelNext() {
        reset();
        this.cancel = true;
    }

    public void reset() {
        account = null;
        failure = service + " sign-in stand-in: no account set";
        cancel = false;
        calls = 0;
    }

    public void signIn(Activity activity, final Callback callback) {
        calls++;
        final String answerAccount = account;
        final String answerFailure = failure;
        final boolean answerCancel = cancel;
        final String idToken = answerAccount == null ? null : Base64.encodeToString(
                (service + ":" + answerAccount + ":" + activity.getPackageName()).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        Log.d(TAG, service + " sign-in, answers " + (answerCancel ? "cancel" : answerAccount != null ? answerAccount : answerFailure));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answerCancel) {
                    callback.onCancel();
                } else if (answerAccount != null) {
                    callback.onSuccess(answerAccount, idToken);
                } else {
                    callback.onFailure(answerFailure);
                }
            }
        });
    }
}
