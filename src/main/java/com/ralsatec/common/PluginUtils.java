package com.ralsatec.common;

import android.content.Context;
import android.util.Log;

import com.ralsatec.error.ErrorUtils;
import com.ralsatec.listener.IPluginInitListener;
import com.ralsatec.listener.IPluginListener;
import com.ralsatec.utils.DeviceInfo;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the plugins that the settings name and calls the plugins hooked on a node.
 */
public class PluginUtils {

    private static final String TAG = "frameLib.plugin";

    private static volatile PluginUtils instance;

    private final Map<PluginNode, List<IPluginListener>> plugins = new EnumMap<>(PluginNode.class);

    public static PluginUtils getInstance() {
        if (instance == null) {
            synchronized (PluginUtils.class) {
                if (instance == null) {
                    instance = new PluginUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Creates each class of the settings' "plugins" list and lets it register. A start drops what
     * an earlier start registered. A class that cannot be loaded is logged and skipped.
     */
    public synchronized void initPlugin(Context context) {
        plugins.clear();
        JSONArray names = DeviceInfo.getInstance().getConfig().optJSONArray("plugins");
        if (names == null) {
            Log.d(TAG, "no plugins");
            return;
        }
        for (int i = 0; i < names.length(); i++) {
            String name = names.optString(i);
            try {
                IPluginInitListener plugin = (IPluginInitListener) Class.forName(name).getDeclaredConstructor().newInstance();
                plugin.registerPlugins(this);
                Log.d(TAG, "plugin loaded: " + name);
            } catch (Throwable e) {
                Log.e(TAG, "plugin not loaded: " + name);
                ErrorUtils.printExceptionInfo(e);
            }
        }
    }

    public synchronized void addPlugin(PluginNode node, IPluginListener listener) {
        List<IPluginListener> list = plugins.get(node);
        if (list == null) {
            list = new ArrayList<>();
            plugins.put(node, list);
        }
        list.add(listener);
    }

    /**
     * Calls every plugin of the node, in the order they registered, with the node's argument
     * layout. A failing plugin is logged and the next one still runs.
     */
    public void invokePlugin(PluginNode node, Object... args) {
        List<IPluginListener> list;
        synchronized (this) {
            list = plugins.containsKey(node) ? new ArrayList<>(plugins.get(node)) : new ArrayList<IPluginListener>();
        }
        Log.d(TAG, "invoke " + node + ", plugins: " + list.size());
        for (IPluginListener listener : list) {
            try {
                listener.invokePlugin(args);
            } catch (Throwable e) {
                ErrorUtils.printExceptionInfo(e);
            }
        }
    }
}
