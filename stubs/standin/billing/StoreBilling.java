// Stand-in for the store's billing library (not the real one): takes no money and answers, on the
// main thread as the store's sheet would, that the purchase was not paid (the store unavailable),
// or that the user cancelled when set so. Only test code may set it to answer paid; then the
// purchase token is made from the order id. Nothing is sent anywhere.
package standin.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class StoreBilling {
    private static final String TAG = "StandIn.Billing";

    public enum Answer { UNAVAILABLE, USER_CANCELED, PAID }

    public interface PurchaseListener {
        void onPaid(String orderId, String purchaseToken);

        void onUnpaid(String orderId, boolean userCanceled, String message);
    }

    private static Answer answer = Answer.UNAVAILABLE;
    /** The orders whose purchase was asked, in order. */
    public static final List<String> purchasedOrders = new ArrayList<>();

    /** For test code only. */
    public static void answerWith(Answer next) {
        answer = next;
    }

    public static void reset() {
        answer = Answer.UNAVAILABLE;
        purchasedOrders.clear();
    }

    public static void purchase(Activity activity, String productId, final String orderId, final PurchaseListener listener) {
        final Answer now = answer;
        purchasedOrders.add(orderId);
        Log.d(TAG, "purchase " + productId + " for order " + orderId + ", answers " + now);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (now == Answer.PAID) {
                    listener.onPaid(orderId, "purchase-" + orderId);
                } else if (now == Answer.USER_CANCELED) {
                    listener.onUnpaid(orderId, true, "the user cancelled the purchase");
                } else {
                    listener.onUnpaid(orderId, false, "billing stand-in: the store is unavailable");
                }
            }
        });
    }
}
