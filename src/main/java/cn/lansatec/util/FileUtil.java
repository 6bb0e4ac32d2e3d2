/*
 * Deletes files or whole directory trees, and reads an entire file into a byte array.
 */
package cn.lansatec.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件处理工具类
 */

public class FileUtil {

    /**
     * 递归删除文件
     */
    public static boolean deleteRecursively(File file){
        // A null or missing file returns false; the result reflects only the deletion of the
        // top-level entry, not of its children.
        if(file != null && file.exists()){
            if(file.isFile()){
                return file.delete();
            }else if(file.isDirectory()){
                File[] childFile = file.listFiles();
                if(childFile != null && childFile.length > 0) {
                    for (File f : childFile) {
                        deleteRecursively(f);
                    }
                    // Children go first because File.delete fails on a directory that still has
                    // entries.
                    return file.delete();
                } else {
                    return file.delete();
                }
            }
        }
        return false;
    }

    /**
     * 读取路径数据
     */
    public static byte[] readFileBytes(String filePath) {
        //用于读取文件数据的输入流
        InputStream inStream = null;
        //用于存放输出文件的字节流
        ByteArrayOutputStream outPutStream = new ByteArrayOutputStream();
        //读写字节流
        int length;
        byte[] buff = new byte[1024];
        try {
            // A missing file or read error is swallowed and the bytes read so far are returned: an
            // empty array for a missing file, never null.
            inStream = new FileInputStream(filePath);
            // Reads in 1024-byte chunks, writing only the length each read returns.
            while ((length = inStream.read(buff, 0, buff.length)) != -1) {
                outPutStream.write(buff, 0, length);
            }
            outPutStream.flush();
        } catch (FileNotFoundException e) {
            //读取失败时返回已读到的数据
        } catch (IOException e) {
            //读取失败时返回已读到的数据
        } finally{
            if(inStream != null){
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return outPutStream.toByteArray();
    }
}
