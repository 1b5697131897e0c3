package com.ralsatec.global.global;

import java.util.EnumSet;
import java.util.Set;

/**
 * Process-wide state flags of the login module.
 */
public class GlobalFlags {

    public enum GlobalFlagKey {
        /** A login list is known (from the backend or the device's cache), so Global's flags hold. */
        Config,
        /** The login list request made at init (or any later one) succeeded in this process. */
        Init_Req_Succ
    }

    private static final Set<GlobalFlagKey> flags = EnumSet.noneOf(GlobalFlagKey.class);

    public static synchronized boolean isSet(GlobalFlagKey key) {
        return flags.contains(key);
    }

    public static synchronized void set(GlobalFlagKey key) {
        flags.add(key);
    }
}
