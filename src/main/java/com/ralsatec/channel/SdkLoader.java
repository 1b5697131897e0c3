package com.ralsatec.channel;

import android.util.Log;

import com.ralsatec.error.ErrorUtils;
import com.ralsatec.utils.DeviceInfo;

import java.util.Locale;

/**
 * Loads the build's channel named by the settings' channel_name: the class
 * com.ralsatec.channel.[name in lower case].[name]Channel, which has a public no-argument
 * constructor and implements the channel parts.
 */
public class SdkLoader {

    private static final String TAG = "frameLib.loader";

    private Channel channel;

    private static String getChannelClassName(String channelName) {
        return "com.ralsatec.channel." + channelName.toLowerCase(Locale.ROOT) + "." + channelName + "Channel";
    }

    /**
     * A fresh channel each start; on failure there is no channel and the cause is logged.
     */
    public void load() {
        channel = null;
        String name = DeviceInfo.getInstance().getChannelName();
        try {
            Object impl = Class.forName(getChannelClassName(name)).getDeclaredConstructor().newInstance();
            channel = new Channel((IChannelSdk) impl, (IChannelUser) impl, (IChannelPay) impl);
            Log.d(TAG, "channel loaded: " + name);
        } catch (Throwable e) {
            Log.e(TAG, "channel not loaded: " + name);
            ErrorUtils.printExceptionInfo(e);
        }
    }

    public Channel getChannel() {
        return channel;
    }

    /**
     * @throws IllegalStateException when no channel is loaded
     */
    public IChannelSdk getSdk() {
        if (channel == null) {
            throw new IllegalStateException("no channel loaded");
        }
        return channel.getSdk();
    }
}
