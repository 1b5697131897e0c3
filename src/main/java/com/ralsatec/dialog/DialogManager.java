/*
 * Keeps a per-Activity stack of managed dialogs in a static map and drives their lifecycle from
 * the Activity's events. showDialogAnimated builds a dialog by reflection, pauses or later closes
 * the current top, shows the new dialog and pushes it. popDialog, closeAllAndFinish and the
 * dispatch methods then act on that stack. Most traversals drop dismissed entries from the top
 * down to the first live dialog, and only that dialog receives resume, pause, results and intents.
 * A single static resumed flag is shared by all activities and decides whether a new dialog is
 * resumed at once, and errors are printed and swallowed.
 */
package com.ralsatec.dialog;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

public final class DialogManager {
   /**
    * Keyed by the Activity instance. An entry is created by pushDialog and removed only by
    * closeAllAndFinish, so the map keeps a reference to the Activity until then.
    */
   private static Map<Activity, Stack<ManagedDialog>> dialogStacks = new HashMap<Activity, Stack<ManagedDialog>>();
   /**
    * One flag for every Activity, not one per stack; it reflects whichever Activity last reported
    * a pause or a resume.
    */
   private static boolean resumed = false;
   /**
    * closeAllDialogs passes this as the finish argument, and nothing in this class changes it.
    */
   private static boolean finishOnClose = true;

   /**
    * Creates the stack on the first push. A null dialog is ignored, and a dialog already in the
    * stack (by equals) is not pushed again, so it keeps its old position rather than moving to the
    * top.
    */
   public static synchronized void pushDialog(Activity activity, ManagedDialog dialog) {
      try {
         Stack<ManagedDialog> dialogStack = getOrCreateStack(activity, true);
         if (dialogStack == null) {
            return;
         }

         if (dialog != null && !dialogStack.contains(dialog)) {
            dialogStack.push(dialog);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }


   public static synchronized void finishActivity(Activity activity, boolean finish) {
      try {
         // The back press is skipped when the Activity is already finishing, and when finish is
         // false.
         if (finish && !activity.isFinishing()) {
            // Leaves through the Activity's own back handling, and overridePendingTransition(0, 0)
            // right after it suppresses the transition animation.
            activity.onBackPressed();
            activity.overridePendingTransition(0, 0);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Drops every dismissed dialog wherever it sits, keeping null entries and the order of the
    * rest. Unlike pushDialog, this method is not synchronized.
    */
   public static void removeDismissedDialogs(Activity activity) {
      try {
         Stack<ManagedDialog> dialogStack = getStack(activity);
         if (dialogStack == null) {
            return;
         }

         if (dialogStack.empty()) {
            return;
         }

         Iterator<ManagedDialog> it = dialogStack.iterator();

         while (it.hasNext()) {
            ManagedDialog dialog = it.next();
            if (dialog != null && dialog.isDismissed()) {
               it.remove();
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Starts a params map for showDialog, e.g. newParams().putChained("title", t).putChained("id",
    * 3).
    */
   public static DialogManager.ParamMap<String, Object> newParams() {
      return new DialogManager.ParamMap<>();
   }

   /**
    * Always uses finishOnClose, so with its value of true the Activity is also backed out of, even
    * when it has no dialogs.
    */
   public static synchronized void closeAllDialogs(Activity activity) {
      closeAllAndFinish(activity, finishOnClose);
   }

   /**
    * Stack iteration runs from bottom to top, so the oldest live dialog is closed first. Every
    * entry is removed, dismissed and null ones too, and then the map entry is dropped so a later
    * push starts a new stack. finishActivity runs whether or not a stack existed.
    */
   public static synchronized void closeAllAndFinish(Activity activity, boolean finish) {
      try {
         Stack<ManagedDialog> dialogStack = getStack(activity);
         if (dialogStack == null) {
            finishActivity(activity, finish);
            return;
         }

         Iterator<ManagedDialog> it = dialogStack.iterator();

         while (it.hasNext()) {
            ManagedDialog dialog = it.next();
            if (dialog != null && !dialog.isDismissed()) {
               closeDialog(dialog);
            }

            it.remove();
         }

         dialogStacks.remove(activity);
         finishActivity(activity, finish);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Runs beforeClose, onPause and onRelease in that order. The dialog is not taken off any stack
    * here, and if one step throws, the later steps are skipped.
    */
   public static void closeDialog(ManagedDialog dialog) {
      try {
         dialog.beforeClose();
         dialog.onPause();
         dialog.onRelease();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Pops entries until it reaches a live dialog and closes it, discarding dismissed ones on the
    * way. For [A, B] with B on top and dismissed, B is discarded and A is closed, which leaves the
    * stack empty. A null entry is popped and ends the loop.
    */
   public static void popDialog(Activity activity) {
      try {
         Stack<ManagedDialog> dialogStack = getStack(activity);
         if (dialogStack == null) {
            return;
         }

         while (!dialogStack.empty()) {
            ManagedDialog dialog = dialogStack.pop();
            if (dialog == null) {
               break;
            }

            if (!dialog.isDismissed()) {
               closeDialog(dialog);
               break;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Returns the top entry as it is, which may be a dismissed dialog; the stack is not cleaned
    * first.
    */
   public static ManagedDialog peekDialog(Activity activity) {
      try {
         Stack<ManagedDialog> dialogStack = getStack(activity);
         if (dialogStack == null) {
            return null;
         }

         if (dialogStack.empty()) {
            return null;
         }

         return dialogStack.peek();
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static Stack<ManagedDialog> getStack(Activity activity) {
      return getOrCreateStack(activity, false);
   }

   /**
    * With create false this never changes the map, so read-only callers get null for an Activity
    * with no stack and return early.
    */
   private static Stack<ManagedDialog> getOrCreateStack(Activity activity, boolean create) {
      try {
         Stack<ManagedDialog> managedDialogs = dialogStacks.get(activity);
         if (managedDialogs == null && create) {
            managedDialogs = new Stack<ManagedDialog>();
            dialogStacks.put(activity, managedDialogs);
         }

         return managedDialogs;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Counts dismissed entries too, because nothing is cleaned first.
    */
   public static int getDialogCount(Activity activity) {
      try {
         Stack<ManagedDialog> dialogStack = getStack(activity);
         return dialogStack == null ? 0 : dialogStack.size();
      } catch (Exception e) {
         e.printStackTrace();
         return 0;
      }
   }

   /**
    * Removes dismissed dialogs from the top until a live one is found, and only that dialog gets
    * the result. remove(dialog) takes out the first equal entry, which is the top one, because
    * pushDialog keeps entries distinct.
    */
   public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
      try {
         Stack<ManagedDialog> dialogStack = getStack(activity);
         if (dialogStack == null) {
            return;
         }

         while (!dialogStack.empty()) {
            ManagedDialog dialog = dialogStack.peek();
            if (dialog == null) {
               break;
            }

            if (!dialog.isDismissed()) {
               dialog.onActivityResult(requestCode, resultCode, data);
               break;
            }

            dialogStack.remove(dialog);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public static void dismissTopDialog(Activity activity) {
      try {
         popDialog(activity);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Unlike closeAllDialogs, this does nothing when the Activity has no stack entry, so the
    * Activity is backed out of only if it has one.
    */
   public static void closeIfStacked(Activity activity) {
      try {
         Stack<ManagedDialog> dialogStack = getStack(activity);
         if (dialogStack == null) {
            return;
         }

         closeAllDialogs(activity);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Uses the same top-down scan as dispatchActivityResult, delivering the intent only to the
    * topmost live dialog.
    */
   public static void dispatchNewIntent(Activity activity, Intent intent) {
      try {
         Stack<ManagedDialog> dialogStack = getStack(activity);
         if (dialogStack == null) {
            return;
         }

         while (!dialogStack.empty()) {
            ManagedDialog dialog = dialogStack.peek();
            if (dialog == null) {
               break;
            }

            if (!dialog.isDismissed()) {
               dialog.onNewIntent(intent);
               break;
            }

            dialogStack.remove(dialog);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Clears the shared flag, so a dialog shown before the next resume is not resumed by
    * showDialogAnimated.
    */
   public static void onActivityPaused(Activity activity) {
      resumed = false;
      pauseTopDialog(activity);
   }

   /**
    * Sets the flag even when the Activity has no stack, then resumes only the topmost live dialog.
    */
   public static void onActivityResumed(Activity activity) {
      try {
         resumed = true;
         Stack<ManagedDialog> dialogStack = getStack(activity);
         if (dialogStack == null) {
            return;
         }

         while (!dialogStack.empty()) {
            ManagedDialog dialog = dialogStack.peek();
            if (dialog == null) {
               break;
            }

            if (!dialog.isDismissed()) {
               dialog.onResume();
               break;
            }

            dialogStack.remove(dialog);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Pauses only the topmost live dialog, dropping dismissed entries above it.
    */
   private static void pauseTopDialog(Activity activity) {
      try {
         Stack<ManagedDialog> dialogStack = getStack(activity);
         if (dialogStack == null) {
            return;
         }

         while (!dialogStack.empty()) {
            ManagedDialog dialog = dialogStack.peek();
            if (dialog == null) {
               break;
            }

            if (!dialog.isDismissed()) {
               dialog.onPause();
               break;
            }

            dialogStack.remove(dialog);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Takes the dialog out wherever it sits, without closing it. The map entry stays even if the
    * stack becomes empty.
    */
   public static synchronized void removeDialog(Activity activity, ManagedDialog dialog) {
      try {
         Stack<ManagedDialog> dialogStack = getStack(activity);
         if (dialogStack == null) {
            return;
         }

         if (dialog != null && dialogStack.contains(dialog)) {
            dialogStack.remove(dialog);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Closes the current entry and removes it through the caller's iterator only when its class
    * name exactly equals dialogClass's, so subclasses do not match. A live dialog of another class
    * is left in place, while null or dismissed entries are removed whatever their class.
    */
   private static synchronized void closeMatchingDialog(Iterator<ManagedDialog> it,
         ManagedDialog dialog, Class<? extends ManagedDialog> dialogClass) {
      try {
         if (dialog != null && !dialog.isDismissed()) {
            if (!dialog.getClass().getName().equals(dialogClass.getName())) {
               return;
            }

            closeDialog(dialog);
         }

         it.remove();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Resumes and shows the topmost live dialog after dropping dismissed entries above it; nothing
    * below it is shown.
    */
   public static void showTopDialog(Activity activity) {
      try {
         Stack<ManagedDialog> dialogStack = getStack(activity);
         if (dialogStack == null) {
            return;
         }

         while (!dialogStack.empty()) {
            ManagedDialog dialog = dialogStack.peek();
            if (dialog == null) {
               break;
            }

            if (!dialog.isDismissed()) {
               dialog.onResume();
               dialog.show();
               break;
            }

            dialogStack.remove(dialog);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Without animation, the previous top is paused at once and kept on the stack.
    */
   public static void showDialog(final Activity activity, Class<? extends BaseDialog2> dialogClass, Map<String, Object> params) {
      showDialogAnimated(activity, dialogClass, params, false);
   }

   /**
    * The dialog is built, given its params and views, and resumed if the flag is set, all before
    * it is shown and pushed; afterShow runs only once the dialog is on the stack. dialogClass
    * needs a public constructor taking an Activity, or getConstructor throws and nothing is shown.
    */
   public static void showDialogAnimated(final Activity activity, Class<? extends BaseDialog2> dialogClass, Map<String, Object> params, boolean animate) {
      try {
         removeDismissedDialogs(activity);
         final BaseDialog2 dialog = dialogClass.getConstructor(Activity.class).newInstance(activity);
         dialog.setParams(params);
         dialog.initViews();
         if (resumed) {
            dialog.onResume();
         }

         // Read before the push, so it is the dialog being covered, not the new one.
         final ManagedDialog top = peekDialog(activity);
         if (top != null) {
            // With animate, the covered dialog is fully closed 500 ms later instead of only being
            // paused. In both branches it stays in the stack under the new dialog.
            if (animate) {
               dialog.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                     DialogManager.closeDialog(top);
                  }
               }, 500L);
            } else {
               top.onPause();
            }
         }

         dialog.show();
         pushDialog(activity, dialog);
         dialog.afterShow();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public static class ParamMap<K, V> extends HashMap<K, V> {
      /**
       * Calls put and returns the same map so that calls can be chained.
       */
      public DialogManager.ParamMap<K, V> putChained(K key, V value) {
         super.put(key, value);
         return this;
      }

      public ParamMap() {
      }
   }
}
