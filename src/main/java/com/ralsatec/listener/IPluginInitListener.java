package com.ralsatec.listener;

import com.ralsatec.common.PluginUtils;

/**
 * Entry class of a plugin named in the settings; it hooks its listeners on the nodes.
 */
public interface IPluginInitListener {
    void registerPlugins(PluginUtils pluginUtils);
}
