/*
 * Static read and write helpers that pick HZFSandBoxFile when isEnc is set and HZFRegularFile
 * otherwise. readFileString builds on readFile, readFile builds on readFileStream, and the
 * byte-array writeFile wraps the stream overload. Failures are logged, not thrown: reads return
 * null and writes return false.
 */
package com.bravero.framework.storageimpl;

import com.bravero.framework.common.exception.HZFException;
import com.bravero.framework.common.miscutils.HZFIoUtil;
import com.bravero.framework.common.miscutils.HZFLogUtil;
import com.bravero.framework.storage.HZFFile;
import com.bravero.framework.storageimpl.sandbox.HZFSandBoxFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *  文件相关操作函数类
 *
 */
public class HZFFileUtil {
    public static byte[] readFile(String path, boolean isEnc) {
        byte[] fileData = null;
        // A null stream means the file could not be opened; readFile then returns null without
        // reading.
        InputStream is = readFileStream(path, isEnc);
        if (is != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            try {
                HZFIoUtil.streamCopy(is, bos);
                fileData = bos.toByteArray();
            } catch (HZFException e) {
                HZFLogUtil.ex(e);
            } finally {
                try {
                    // Both streams are closed here whether the copy succeeded or not; a failed
                    // copy leaves fileData null.
                    bos.close();
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        return fileData;
    }

    public static InputStream readFileStream(String path, boolean isEnc) {
        InputStream inputStream = null;
        try {
            HZFFile file;
            if (isEnc) {
                file = new HZFSandBoxFile(path);
            } else {
                file = new HZFRegularFile(path);
            }

            inputStream = file.getInputStream();
        } catch (HZFException e) {
            HZFLogUtil.ex(e);
        }

        return inputStream;
    }

    public static String readFileString (String path, boolean isEnc) {
        byte[] bytes = readFile(path, isEnc);
        // Bytes are decoded with the platform default charset.
        return bytes == null ? null : new String(bytes);
    }

    public static boolean writeFile(String path, boolean isEnc, byte[] content) {
        // This overload owns the stream it creates and closes it once the write finishes.
        ByteArrayInputStream bis = new ByteArrayInputStream(content);
        boolean res = writeFile(path, isEnc, bis);
        try {
            bis.close();
        } catch (IOException e) {

        }

        return res;
    }

    public static boolean writeFile(String path, boolean isEnc, InputStream inputStream) {
        OutputStream os = null;
        try {
            HZFFile file;
            if (isEnc) {
                file = new HZFSandBoxFile(path);
            } else {
                file = new HZFRegularFile(path);
            }

            os = file.getOutputStream();

            // The caller's input stream is not closed here; only the output stream is.
            HZFIoUtil.streamCopy(inputStream, os);
        } catch (HZFException e) {
            HZFLogUtil.ex(e);
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    HZFLogUtil.ex(e);
                }
            }
        }

        // Reached only when opening and copying raised no HZFException.
        return true;
    }
}
