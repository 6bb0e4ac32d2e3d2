/*
 * Base for HZFFile implementations that wrap a java.io.File subtype held in the public field.
 * Size, name, path, date, existence, delete and type checks delegate straight to that object.
 * Subclasses supply the streams, touch, getParent and listing. copy and move resolve their
 * destination through touch, so the target is the same concrete file kind as the source.
 */
package com.bravero.framework.storageimpl;

import com.bravero.framework.common.miscutils.HZFIoUtil;
import com.bravero.framework.common.miscutils.HZFLogUtil;
import com.bravero.framework.storage.HZFFile;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 *  抽象类。文件类的基类
 *
 */
public abstract class HZFBaseFile<T extends File> implements HZFFile {
    /**
     * Assigned by subclass constructors. Every delegating method below reads it, so it must be set
     * before any call.
     */
    public T file;

    @Deprecated
    public static String getParent(String path) {
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        int position = path.lastIndexOf('/');
        if (position == -1)
            return null;
        if (position == 0) {
            return "/";
        }
        return path.substring(0, position);
    }


    /**
     * The output is closed before the input. Any exception, from opening either stream or from
     * copying, is logged and turned into false.
     */
    public boolean copy(String newPath) {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = getInputStream();
            os = touch(newPath).getOutputStream();
            HZFIoUtil.streamCopy(is, os);
            return true;
        } catch (Exception e) {
            HZFLogUtil.ex(e);
            return false;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                HZFLogUtil.ex(e);
            }
        }
    }

    public boolean delete() {
        return file.delete();
    }

    public boolean exist() {
        return file.exists();
    }

    public String getFileName() {
        return file.getName();
    }

    public String getFilePath() {
        return file.getAbsolutePath();
    }

    public long getFileSize() {
        return file.length();
    }

    public Date getLastModificationDate() {
        return new Date(file.lastModified());
    }

    public File getLowLevelFile() {
        return file;
    }

    public boolean isFile() {
        return file.isFile();
    }

    public boolean isFolder() {
        return file.isDirectory();
    }

    public boolean isReadOnly() {
        return !file.canWrite();
    }

    public boolean isRoot() {
        // Only an absolute path exactly equal to "/" counts as root.
        return (file.getAbsolutePath().equals("/"));
    }

    public boolean move(String newPath) {
        // Returns the plain renameTo result. A failed rename gives false, with no copy-and-delete
        // fallback.
        return file.renameTo(touch(newPath).getLowLevelFile());
    }

    /**
     * No-op here. Streams returned by getInputStream and getOutputStream are closed by whoever
     * receives them.
     */
    public void close() {
    }
}
