// Stand-in for the Adjust attribution SDK's log levels (not the real library): only the levels the
// callers use.
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE,
    SUPRESS
}
