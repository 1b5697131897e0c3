package com.ralsatec.common;

/**
 * The points where plugins are called. The argument layout of each node is fixed:
 * ON_APPLICATION_ATTACH (context); ON_APPLICATION_CREATE (application); BEFORE_INIT (activity);
 * AFTER_INIT, AFTER_LOGIN, AFTER_LOGOUT (activity, status); BEFORE_PAY (activity, orderInfo);
 * AFTER_PAY success / cancel (activity, status, cpOrderId, orderInfo), failure (activity, status,
 * cpOrderId, message, orderInfo); ON_CREATE .. ON_DESTROY (activity); ON_NEW_INTENT (activity,
 * intent); ON_ACTIVITY_RESULT (activity, requestCode, resultCode, data);
 * ON_REQUEST_PERMISSION_RESULT (activity, requestCode, permissions, grantResults);
 * ON_CONFIGURATION_CHANGED (activity, newConfig); AD_OPERATION (activity, status[, info]).
 */
public enum PluginNode {
    ON_APPLICATION_ATTACH,
    ON_APPLICATION_CREATE,
    BEFORE_INIT,
    AFTER_INIT,
    AFTER_LOGIN,
    AFTER_LOGOUT,
    BEFORE_PAY,
    AFTER_PAY,
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_RESTART,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY,
    ON_NEW_INTENT,
    ON_ACTIVITY_RESULT,
    ON_REQUEST_PERMISSION_RESULT,
    ON_CONFIGURATION_CHANGED,
    AD_OPERATION
}
