package com.ralsatec.listener;

/**
 * One plugin hooked on a plugin node; the arguments follow the layout of that node.
 */
public interface IPluginListener {
    void invokePlugin(Object... objects);
}
