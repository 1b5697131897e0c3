package com.ralsatec.global.host.page.navigation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.ralsatec.global.ui.dialog.manger.BaseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens the login module's pages (BaseDialog subclasses) over an activity and keeps them in a stack
 * per activity. A page opened with "key_overlay" = true stays over the page below; otherwise it
 * replaces the top page. The pages hear their activity's resume and close with it.
 */
public class ActivityNavigator {
    private static final String TAG = "hgsdk";

    public static class NavigationParams<K, V> extends HashMap<K, V> {
    }

    private static final Map<Activity, List<BaseDialog>> pages = new HashMap<>();
    private static final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            for (BaseDialog page : stack(activity)) {
                page.onResume();
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            for (BaseDialog page : stack(activity)) {
                page.dismiss();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };
    private static Application registeredTo;

    /**
     * The page class needs a public constructor taking the Activity. Runs on the caller's thread,
     * which must be the UI thread.
     */
    public static void openPage(Context context, Class<? extends BaseDialog> pageClass, NavigationParams<String, Object> params) {
        Activity activity = (Activity) context;
        if (registeredTo != activity.getApplication()) {
            registeredTo = activity.getApplication();
            registeredTo.registerActivityLifecycleCallbacks(callbacks);
        }
        try {
            BaseDialog page = pageClass.getConstructor(Activity.class).newInstance(activity);
            page.setParams(params);
            if (params == null || !Boolean.TRUE.equals(params.get("key_overlay"))) {
                finishPage(activity);
            }
            synchronized (pages) {
                List<BaseDialog> list = pages.get(activity);
                if (list == null) {
                    list = new ArrayList<>();
                    pages.put(activity, list);
                }
                list.add(page);
            }
            page.show();
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "cannot open " + pageClass.getName(), e);
        }
    }

    /**
     * Closes the activity's top page.
     */
    public static void finishPage(Activity activity) {
        List<BaseDialog> list = stack(activity);
        if (!list.isEmpty()) {
            list.get(list.size() - 1).dismiss();
        }
    }

    /**
     * The activity's pages, bottom first (a copy).
     */
    public static List<BaseDialog> stack(Activity activity) {
        synchronized (pages) {
            List<BaseDialog> list = pages.get(activity);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    /**
     * Called by a page as it goes away.
     */
    public static void onPageClosed(Activity activity, BaseDialog page) {
        synchronized (pages) {
            List<BaseDialog> list = pages.get(activity);
            if (list != null) {
                list.remove(page);
                if (list.isEmpty()) {
                    pages.remove(activity);
                }
            }
        }
    }
}
