package com.syvinor.market.third;

import android.content.Context;

import com.syvinor.market.third.interfaces.IThird;

import java.lang.reflect.Constructor;
import java.util.Map;

public class ThirdFactory {
    /**
     * Returns null or a partly built adapter. If init throws, the instance is still returned. The
     * class needs a public constructor taking a Context. Errors here are printed and go no
     * further.
     */
    public static IThird createThird(Context context, Class<? extends BaseThird> thirdClass, Map<String, Object> thirdConfig) {
        BaseThird third = null;
        try {
            Constructor<? extends BaseThird> constructor =
                    thirdClass.getConstructor(Context.class);
            third = constructor.newInstance(context);
            third.init(thirdConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return third;
    }

    public static IThird createThird(Context context, ThirdChannel channel,
            Map<String, Object> thirdConfig) {
        BaseThird third = null;
        try {
            Class<? extends BaseThird> thirdClass = channel.getThirdClass();
            // A channel with no adapter class yields null, which callers cache.
            if (thirdClass == null) return null;
            Constructor<? extends BaseThird> constructor =
                    thirdClass.getConstructor(Context.class);
            third = constructor.newInstance(context);
            third.init(thirdConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return third;
    }
}
