// Stand-in for the Facebook SDK's logging behaviors (not the real library): only the value the
// callers use.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
