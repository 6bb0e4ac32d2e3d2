/*
 * Fastjson deserializer that reads a float token and rescales it by the screen height against a
 * 1334-pixel reference. The result is then divided by the system's scaled density.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;

/**
 *  fastJson SizePx反序列化
 */
public class WeexSizePxDeserializer implements ObjectDeserializer{
    public DisplayMetrics metrics;

    public WeexSizePxDeserializer(){
        // Metrics come from the system resources once, at construction, so later display changes
        // are not seen.
        metrics = Resources.getSystem().getDisplayMetrics();
    }

    @Override
    public int getFastMatchToken() {
        return JSONToken.LITERAL_FLOAT;
    }

    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        Float result = parser.parseObject(Float.class);
        if(result != null){
            // With heightPixels 2668 and scaledDensity 2, an input of 10 gives 10 × 2 / 2 = 10; a
            // null input passes through as null.
            result = result.floatValue() * (float) (metrics.heightPixels / 1334.0) / metrics.scaledDensity;
        }
        return (T)result;
    }
}
