/*
 * Fastjson deserializer that reads a float token and rescales it by the screen width against a
 * 750-pixel reference, with no density division.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;

/**
 * fastJson WithPx的反序列化
 */
public class WeexWidthPxDeserializer implements ObjectDeserializer {
    public DisplayMetrics metrics;

    public WeexWidthPxDeserializer() {
        // Width is read once from the system display metrics when the deserializer is created.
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
            // With widthPixels 1500 the factor is 2, so an input of 10 becomes 20; a null input is
            // returned as null.
            result = result.floatValue() * (float) (metrics.widthPixels / 750.0);
        }
        return (T)result;
    }
}
