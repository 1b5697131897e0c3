/*
 * Robolectric tests that check how DialogManager keeps one stack of dialogs per Activity.
 * RalsaTec's lifecycle calls reach only the stack of the Activity passed in. Walks over a stack
 * skip dismissed entries and stop at null ones. Probe records each hook in a shared static log,
 * and the log's order shows which dialog answered which call. The stack helper reads the private
 * static map by reflection, so tests can put null entries straight into a stack.
 */
package com.ralsatec.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralsatec.RalsaTec;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogStackTest {

    /** A stacked dialog that logs the hooks DialogManager drives. */
    public static class Probe extends BaseDialog2 {
        /**
         * Static, so every Probe writes to the same list; each test clears it first because
         * whole-log order is asserted.
         */
        static final List<String> log = new ArrayList<String>();

        public Probe(Activity activity) {
            super(activity, 0);
        }

        /**
         * Reads back the "name" argument that show passes in through the params.
         */
        String name() {
            return (String) getArgument("name");
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            log.add(name() + ".result" + requestCode);
        }

        @Override
        public void onNewIntent(Intent intent) {
            log.add(name() + ".intent");
        }

        @Override
        public void onClose() {
            log.add(name() + ".close");
        }
    }

    /**
     * Relies on showDialog pushing the new dialog on top, since the returned dialog is whatever
     * peekDialog finds there.
     */
    private static Probe show(Activity activity, String name) {
        DialogManager.showDialog(activity, Probe.class, DialogManager.newParams().putChained("name", name));
        return (Probe) DialogManager.peekDialog(activity);
    }

    /**
     * Both checks are needed: a dialog covered by another, or paused with its Activity, can still
     * be showing while its decor view is not VISIBLE.
     */
    private static boolean visible(BaseDialog2 d) {
        return d.isShowing() && d.getWindow().getDecorView().getVisibility() == View.VISIBLE;
    }

    @SuppressWarnings("unchecked")
    private static Stack<ManagedDialog> stack(Activity activity) throws Exception {
        // The map is keyed by Activity; get returns null for an Activity with no stack.
        Field f = DialogManager.class.getDeclaredField("dialogStacks");
        f.setAccessible(true);
        return ((Map<Activity, Stack<ManagedDialog>>) f.get(null)).get(activity);
    }

    @Test
    public void ralsaTecLifecycleDrivesEachActivitysStack() {
        Probe.log.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A second Activity with its own dialog shows that pausing or destroying the first leaves
        // this stack untouched.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        Probe a = show(activity, "a");
        Probe o = show(other, "o");
        RalsaTec rt = RalsaTec.getInstance();
        rt.onPause(activity);
        assertFalse(visible(a));
        assertTrue(visible(o));
        rt.onResume(activity);
        assertTrue(visible(a));
        rt.onActivityResult(activity, 5, 0, null);
        rt.onNewIntent(activity, new Intent());
        rt.onDestroy(activity);
        // The result, intent and destroy calls each reached a alone, in call order, and o logged
        // nothing.
        assertEquals("[a.result5, a.intent, a.close]", Probe.log.toString());
        assertTrue(a.isDismissed());
        assertEquals(0, DialogManager.getDialogCount(activity));
        assertTrue(visible(o));
    }

    @Test
    public void dismissedEntriesAreSkippedAndNullEntriesStopTheWalk() throws Exception {
        Probe.log.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Probe a = show(activity, "a");
        Probe b = show(activity, "b");
        Probe c = show(activity, "c");
        assertFalse("a dialog under another is hidden", visible(b));
        assertTrue(visible(c));
        // The base size, raised to the screen's short side, is widened no further than the screen.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, c.getWindow().getAttributes().width);

        // c closed on its own stays on the stack as dismissed; the walk drops it and b answers.
        DialogManager.closeDialog(c);
        assertTrue(c.isDismissed());
        // Closing does not pop: c stays counted until a walk runs.
        assertEquals(3, DialogManager.getDialogCount(activity));
        DialogManager.dispatchActivityResult(activity, 7, 0, null);
        assertEquals(2, DialogManager.getDialogCount(activity));
        // c.close was logged by closeDialog itself; the walk then removed c and delivered code 7
        // to b.
        assertEquals("[c.close, b.result7]", Probe.log.toString());

        // Back on top, b is shown again.
        DialogManager.showTopDialog(activity);
        assertTrue(visible(b));

        // A null on top stops the walk and stays; pop takes it off and stops there.
        stack(activity).push(null);
        DialogManager.dispatchNewIntent(activity, new Intent());
        DialogManager.onActivityResumed(activity);
        // Neither call removed the null or reached b, as the final log confirms with no b.intent.
        assertEquals(3, DialogManager.getDialogCount(activity));
        DialogManager.dismissTopDialog(activity);
        assertEquals(2, DialogManager.getDialogCount(activity));
        // dismissTopDialog popped only the null, so b is neither dismissed nor logged as closed.
        assertFalse(b.isDismissed());
        assertSame(b, DialogManager.peekDialog(activity));

        // Pruning keeps nulls and drops dismissed entries anywhere in the stack.
        stack(activity).add(0, null);
        DialogManager.closeDialog(a);
        DialogManager.removeDismissedDialogs(activity);
        assertEquals(2, DialogManager.getDialogCount(activity));

        // Closing all closes the live ones only, empties the stack and finishes the Activity.
        DialogManager.closeAllAndFinish(activity, true);
        // Only b.close is new: a was already closed, and the null entry is passed over.
        assertEquals("[c.close, b.result7, a.close, b.close]", Probe.log.toString());
        assertEquals(0, DialogManager.getDialogCount(activity));
        assertTrue(activity.isFinishing());
    }
}
