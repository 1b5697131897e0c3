package com.ralsatec.channel.ultraglobal;

import android.app.Application;

/**
 * The Application base of this build's channel (UltraGlobal). The channel needs no start of its
 * own at application level: SdkApplication, its subclass, runs the SDK's bootstrap.
 */
public class ChannelApplication extends Application {
}
