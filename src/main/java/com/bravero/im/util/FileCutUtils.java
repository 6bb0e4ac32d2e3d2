/*
 * Splits a file into numbered pieces of at most splitSize bytes in a sibling "_cut" folder and
 * keeps the piece files in a list that callers read and later delete. Each split first deletes the
 * pieces of the previous one, so one instance tracks one split at a time.
 */
package com.bravero.im.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 大文件切片上传：把文件切成固定大小的小文件，上传后删除。
 */
public class FileCutUtils {

    private final List<File> littlefilelist = new ArrayList<>();

    /**
     * 按 splitSize 字节切片，小文件放在原文件旁的 "文件名_cut" 目录。返回片数，失败返回 0。
     */
    public int getSplitFile(File file, long splitSize) {
        deleteLittlelist();
        File dir = new File(file.getParentFile(), file.getName() + "_cut");
        if (!dir.exists() && !dir.mkdirs()) {
            return 0;
        }
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(file)) {
            int index = 0;
            int n = 0;
            // n becomes -1 only when a read hits end of file; until then a new piece is opened
            // each pass. A 250-byte file with splitSize 100 gives .1 and .2 of 100 bytes and .3 of
            // 50.
            while (n >= 0) {
                File piece = new File(dir, file.getName() + "." + (++index));
                long written = 0;
                littlefilelist.add(piece);
                try (OutputStream out = new FileOutputStream(piece)) {
                    // A splitSize of zero or less never reads, so the first piece is empty, gets
                    // removed and the method returns 0.
                    while (written < splitSize
                            && (n = in.read(buffer, 0, (int) Math.min(buffer.length, splitSize - written))) > 0) {
                        out.write(buffer, 0, n);
                        written += n;
                    }
                }
                // An empty piece appears when the length is an exact multiple of splitSize: 200
                // bytes with splitSize 100 gives .1, .2 and an empty .3 removed here.
                if (written == 0) {
                    piece.delete();
                    littlefilelist.remove(piece);
                    break;
                }
            }
        } catch (IOException e) {
            Logger.e(e.getMessage());
            deleteLittlelist();
            return 0;
        }
        return littlefilelist.size();
    }

    public List<File> getLittlefilelist() {
        return littlefilelist;
    }

    /** 删除切片 */
    public void deleteLittlelist() {
        for (File file : littlefilelist) {
            file.delete();
        }
        if (!littlefilelist.isEmpty()) {
            // All pieces share one folder, so deleting the first piece's parent removes the "_cut"
            // folder once the pieces are gone.
            littlefilelist.get(0).getParentFile().delete();
        }
        littlefilelist.clear();
    }
}
