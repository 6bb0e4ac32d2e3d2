package com.bravero.im.helper;

import android.content.Context;

import com.bravero.im.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public enum  PropertiesHelper {
    /**
     * 单例实现
     */
    INSTANCE;

    PropertiesHelper() {
    }

    public Properties mProperties;

    /**
     * 获取配置文件的值
     *
     * @param key props's key
     * @return value
     */
    private String getConfigProperties(Context context, String key) {
        return getPropertiesValue(context, "bravero.oa.config.properties", key);
    }

    /**
     * 获取Config Boolean
     *
     * @param context Context
     * @param key     key
     * @return boolean
     */
    public boolean getConfigBoolean(Context context, String key) {
        return Boolean.parseBoolean(getConfigProperties(context, key));
    }

    /**
     * 获取Config string
     *
     * @param context Context
     * @param key     String
     * @return string
     */
    public String getConfigString(Context context, String key) {
        return getConfigProperties(context, key);
    }

    /**
     * Properties config 文件读取
     *
     * @param context  Context
     * @param fileName String
     * @param key      String
     * @return String
     */
    public String getPropertiesValue(Context context, String fileName, String key) {
        if (context == null) {
            return "";
        }
        if (mProperties != null) {
            return mProperties.getProperty(key);
        }
        InputStream inputStream = null;
        try {
            mProperties = new Properties();
            inputStream = context.getAssets()
                    .open(fileName);
            mProperties.load(inputStream);
            return mProperties.getProperty(key);
        } catch (IOException e) {
            Logger.w("Properties 读取异常");
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                Logger.e(e.getMessage());
            }
        }

        return "";
    }

}
