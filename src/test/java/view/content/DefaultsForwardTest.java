/*
 * Checks the default bodies of ContentReceiver, MenuItemDefaults and LifecycleOwnerDefaults.
 * ContentReceiver's instance must pass its content through ViewCompat and return it.
 * MenuItemDefaults must call the matching setter on the item and return that setter's result.
 * LifecycleOwnerDefaults must return the owner's lifecycle. A dynamic proxy records each call's
 * method name and first argument in calls.
 */
package view.content;

import android.content.ClipData;

import androidx.annotation.NonNull;
import androidx.core.internal.view.SupportMenuItem;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistryOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import lifecycle.defaults.LifecycleOwnerDefaults;
import menu.compat.MenuItemDefaults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The default bodies hand on to what their comments name. */
@RunWith(RobolectricTestRunner.class)
public class DefaultsForwardTest {
    private final List<String> calls = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type, Object answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    // Records "name firstArgument", for example "setTooltipText tip"; a call with
                    // no arguments records just the name. Every call returns answer, whatever the
                    // method's return type.
                    calls.add(method.getName() + (args == null ? "" : " " + args[0]));
                    return answer;
                });
    }

    @Test
    public void contentReceiverHandsContentToViewCompatAndReturnsIt() {
        ContentInfoCompat content = new ContentInfoCompat(ClipData.newPlainText("l", "t"), 1);
        assertSame(content, ContentReceiver.instance.onReceiveContent(content));
        // ViewCompat keeps in lastContent the last content it was given, which shows the content
        // passed through it.
        assertSame(content, ViewCompat.lastContent);
    }

    @Test
    public void menuAndLifecycleOwnerDefaultsReturnWhatTheirTargetReturns() {
        SupportMenuItem answer = recorder(SupportMenuItem.class, null);
        // item answers every call with the answer proxy, so assertSame proves the default returns
        // the setter's result rather than the item itself.
        SupportMenuItem item = recorder(SupportMenuItem.class, answer);
        assertSame(answer, MenuItemDefaults.setContentDescriptionDefault(item, "desc"));
        assertSame(answer, MenuItemDefaults.setTooltipTextDefault(item, "tip"));
        assertEquals(List.of("setContentDescription desc", "setTooltipText tip"), calls);

        Lifecycle lifecycle = new Lifecycle() {
            public void addObserver(@NonNull LifecycleObserver observer) { }
            public void removeObserver(@NonNull LifecycleObserver observer) { }
            @NonNull public State getCurrentState() { return State.CREATED; }
        };
        LifecycleRegistryOwner owner = () -> lifecycle;
        assertSame(lifecycle, LifecycleOwnerDefaults.getLifecycleDefault(owner));
    }
}
