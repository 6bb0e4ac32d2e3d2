/*
 * HZFFile backed by an ordinary java.io.File. Its streams come wrapped in HZFInputStream and
 * HZFOutputStream. FileNotFoundException becomes HZFException IO_FileNotFound. Writing creates
 * missing parent folders, and listing builds child objects by joining the folder path and the
 * entry name with "/".
 */
package com.bravero.framework.storageimpl;

import com.bravero.framework.common.exception.HZFErrTable;
import com.bravero.framework.common.exception.HZFException;
import com.bravero.framework.storage.HZFFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 *  普通文件
 *
 */
public class HZFRegularFile extends HZFBaseFile<File> {

    /**
     * constructor.
     *
     * @param path
     */
    public HZFRegularFile(String path) {
        file = new File(path);
    }

    @Override
    public List<HZFFile> getAllFiles() {
        return getAllFiles(null);
    }

    @Override
    public InputStream getInputStream() throws HZFException {
        InputStream is = null;

        try {
            // The FileInputStream is opened first and then wrapped, so a missing file fails before
            // any wrapper exists.
            is=new FileInputStream(file);
            is = new HZFInputStream(is);
        } catch (FileNotFoundException e) {
            throw new HZFException(HZFErrTable.IO_FileNotFound, e);
        }

        return is;
}

    @Override
    public OutputStream getOutputStream() throws HZFException {
        OutputStream os = null;

        // A bare name such as "x.txt" has no parent path, so the folder-creation step is skipped
        // for it. The mkdirs result is ignored; a missing folder shows up as FileNotFoundException
        // when opening the stream.
        if (file.getParent() != null) {
            getParent().getLowLevelFile().mkdirs();
        }

        try {
            os = new FileOutputStream(file);
            os = new HZFOutputStream(os);
        } catch (FileNotFoundException e) {
            throw new HZFException(HZFErrTable.IO_FileNotFound, e);
        }

        return os;
    }

    @Override
    public HZFFile getParent() {
        return new HZFRegularFile(file.getParent());
    }

    @Override
    public HZFFile touch(String filePath) {
        return new HZFRegularFile(filePath);
    }

    @Override
    public List<HZFFile> getAllFiles(String ext) {
        List<HZFFile> result = new ArrayList<HZFFile>();
        // list returns null when this is not a folder or cannot be read, and that case yields an
        // empty result list.
        String[] all = file.list(new HZFExtFilter(ext));

        if (all != null) {
            String parentpath;
            parentpath = file.getPath();
            // Adds the separator only once: "dir" and "dir/" with entry "a.txt" both give
            // "dir/a.txt".
            if (!parentpath.endsWith("/")) {
                parentpath += "/";
            }

            for (int i = 0; i < all.length; i++) {
                result.add(new HZFRegularFile(parentpath + all[i]));
            }
        }

        return result;
    }
}
