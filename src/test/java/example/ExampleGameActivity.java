/*
 * Shows the order a game drives the SDK in. onCreate sets five listeners on RalsaTec's singleton
 * in one chained call, hands on onCreate, then starts init. play asks for a login, and only a
 * successful login leads on to playLoggedIn, which sends market events, submits the role and pays.
 * Each pay result, whether success, cancel or failure, calls quit, so one session ends after one
 * payment. Each activity callback below passes its arguments to the RalsaTec method of the same
 * name.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ralsatec.GlobalSdk;
import com.ralsatec.MarketSdk;
import com.ralsatec.RalsaTec;
import com.ralsatec.bean.OrderInfo;
import com.ralsatec.bean.RoleInfo;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.listener.IExitListener;
import com.ralsatec.listener.IInitListener;
import com.ralsatec.listener.ILoginListener;
import com.ralsatec.listener.ILogoutListener;
import com.ralsatec.listener.IPayListener;

/**
 * What a game does with the SDK: it hands over its activity callbacks, sets its listeners, inits,
 * and then logs in, sends its events, submits its role, pays and logs out. It prints each answer.
 */
public class ExampleGameActivity extends Activity {

    /**
     * Writes to standard output with a "[game] " prefix; ExampleGameRun also uses it to print what
     * each SDK class received.
     */
    static void print(String line) {
        System.out.println("[game] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listeners are set before init is called, so an init answer that comes back at once
        // already finds its listener.
        RalsaTec.getInstance().setInitListener(new IInitListener() {
            public void onSuccess() { print("init: success"); }
            public void onFailed(String message) { print("init: failed, " + message); }
        }).setLoginListener(new ILoginListener() {
            public void onSuccess(UserInfo userInfo) {
                // The marker is appended only when getIsFirstLogin is true, for example "login:
                // success, uid 42 (first login)".
                print("login: success, uid " + userInfo.getUid() + (userInfo.getIsFirstLogin() ? " (first login)" : ""));
                // The rest of the session starts from here alone; a failed or cancelled login
                // prints and stops.
                playLoggedIn();
            }
            public void onFailed(String message) { print("login: failed, " + message); }
            public void onCancel() { print("login: cancelled"); }
        }).setLogoutListener(new ILogoutListener() {
            public void onSuccess() { print("logout: success"); }
            public void onFailed(String message) { print("logout: failed, " + message); }
        }).setPayListener(new IPayListener() {
            public void onSuccess(String sdkOrderId, String cpOrderId, String extra) { print("pay: success, " + cpOrderId); quit(); }
            public void onCancel(String cpOrderId) { print("pay: cancelled, " + cpOrderId); quit(); }
            public void onFailed(String cpOrderId, String message) { print("pay: failed, " + cpOrderId + ", " + message); quit(); }
        }).setExitListener(new IExitListener() {
            public void onSuccess() { print("exit: the game may close"); }
            public void onFailed(String message) { print("exit: failed, " + message); }
        });
        RalsaTec.getInstance().onCreate(this);
        RalsaTec.getInstance().init(this);
    }

    /**
     * One play session: after init the game asks for a login; the rest follows the login.
     */
    public void play() {
        RalsaTec.getInstance().login(this);
    }

    private void playLoggedIn() {
        Bundle level = new Bundle();
        // Event values go into the Bundle as strings, so the level is the string "2", not an int.
        level.putString("level", "2");
        MarketSdk.getInstance().sendEvent("level_up", level);
        MarketSdk.getInstance().sendEvent(MarketSdk.MARKET_LOGIN_SUCCESS, null);
        print("appsflyer uid: " + MarketSdk.getInstance().getAppsflyerUID(this));
        // The GAID comes back through the callback rather than as a return value, so its line may
        // print after later ones.
        GlobalSdk.getInstance().getGAID(this, id -> print("gaid: " + id));
        RoleInfo role = new RoleInfo();
        role.setRoleId("role-1");
        role.setServerId("s1");
        RalsaTec.getInstance().submitRoleInfo(this, role, 1);
        OrderInfo order = new OrderInfo();
        order.setCpOrderId("game-order-1");
        order.setGoodsId("gem_100");
        order.setGoodsName("100 gems");
        order.setAmount(4.99);
        order.setCurrency("USD");
        // The pay listener's messages print the cpOrderId set above, "game-order-1", for every
        // outcome.
        RalsaTec.getInstance().pay(this, order, role);
    }

    private void quit() {
        // Logout and exit are called one after the other, without waiting for the logout answer.
        RalsaTec.getInstance().logout(this);
        RalsaTec.getInstance().exit(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        RalsaTec.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RalsaTec.getInstance().onResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        RalsaTec.getInstance().onRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        RalsaTec.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        RalsaTec.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        // Hands on before super.onDestroy, unlike the other callbacks here, so the SDK gets the
        // activity before the framework tears it down.
        RalsaTec.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        RalsaTec.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RalsaTec.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RalsaTec.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RalsaTec.getInstance().onConfigurationChanged(this, newConfig);
    }
}
