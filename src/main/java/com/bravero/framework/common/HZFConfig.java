/*
 * Holds settings in an ordered in-memory map that mirrors an encrypted file. init decrypts and
 * parses the file once into the shared instance, reads come from the map, and each putString or
 * remove rewrites the whole file. getInstance returns null until init succeeds, so init must run
 * first.
 */
package com.bravero.framework.common;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravero.framework.common.exception.HZFErrTable;
import com.bravero.framework.common.exception.HZFException;
import com.bravero.framework.common.miscutils.HZFLogUtil;
import com.bravero.framework.security.HZFEncrypt;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 加密键值配置：全部键值以JSON保存在一个文件中，整体经HZFEncrypt加密。
 * putString/remove立即生效并写入文件，commit返回最近一次写入是否成功。
 */
public class HZFConfig {
    public static final String FILE_NAME = "hzfconfig.dat";
    /**
     * Set only after a successful load, so a failed init leaves any earlier instance in place.
     */
    public static HZFConfig instance;

    public final File file;
    public final HZFEncrypt encrypt;
    public final Map<String, String> values = new LinkedHashMap<>();
    /**
     * Starts true, so commit before any change reports success.
     */
    public boolean lastSaved = true;

    private HZFConfig(File file, HZFEncrypt encrypt) {
        this.file = file;
        this.encrypt = encrypt;
    }

    /** Opens the store in the app's files directory; a file that does not decrypt throws. */
    public static void init(Context context, HZFEncrypt encrypt) throws HZFException {
        // The constructor is private, so this is the only place an instance is made.
        HZFConfig config = new HZFConfig(new File(context.getFilesDir(), FILE_NAME), encrypt);
        config.load();
        instance = config;
    }

    public static HZFConfig getInstance() {
        return instance;
    }

    private void load() throws HZFException {
        // A missing file means an empty store; the first save creates it.
        if (!file.exists()) {
            return;
        }
        try {
            byte[] plain = encrypt.dec2Bin(Files.readAllBytes(file.toPath()));
            JSONObject json = JSON.parseObject(new String(plain, StandardCharsets.UTF_8));
            for (String key : json.keySet()) {
                values.put(key, json.getString(key));
            }
        } catch (HZFException e) {
            throw e;
        } catch (Exception e) {
            throw new HZFException(HZFErrTable.SE_ENCDEC_ERROR, e);
        }
    }

    public synchronized String getString(String key, String def) {
        String value = values.get(key);
        return value == null ? def : value;
    }

    public synchronized HZFConfig putString(String key, String value) {
        // The map changes even when save fails, so reads see the new value while the file keeps
        // the old one; check commit.
        values.put(key, value);
        lastSaved = save();
        return this;
    }

    public synchronized HZFConfig remove(String key) {
        values.remove(key);
        lastSaved = save();
        return this;
    }

    /** whether the last change reached the file */
    public synchronized boolean commit() {
        return lastSaved;
    }

    private boolean save() {
        try {
            byte[] cipher = encrypt.enc2Bin(JSON.toJSONString(values).getBytes(StandardCharsets.UTF_8));
            // Written to a side file and renamed onto the target, so the target is never
            // overwritten by a partial write.
            File tmp = new File(file.getPath() + ".tmp");
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                out.write(cipher);
            }
            // A failed rename is reported as an unsaved change, not thrown.
            return tmp.renameTo(file);
        } catch (Exception e) {
            HZFLogUtil.ex(e);
            return false;
        }
    }
}
