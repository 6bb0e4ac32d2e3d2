package com.bravero.framework.storage;

import com.bravero.framework.common.exception.HZFException;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;

/**
 *  文件接口
 *
 */
public interface HZFFile {
    /**
     *  复制文件
     * @param newPath 新文件路径
     * @return 是否成功
     */
    boolean copy(String newPath);

    /**
     *  删除文件
     * @return 是否成功
     */
    boolean delete();

    /**
     * 将对象转为InputStream
     * @return InputStream
     * @throws HZFException 异常
     */
    InputStream getInputStream() throws HZFException;

    /**
     *  将对象转为OutputStream
     * @return OutputStream
     * @throws HZFException 异常
     */
    OutputStream getOutputStream() throws HZFException;

    /**
     *  是否存在
     * @return 是否存在
     */
    boolean exist();

    /**
     *  获得所在目录下的所有文件
     * @return 所有文件列表
     */
    List<HZFFile> getAllFiles();

    /**
     *  获得所在目录下的所有指定扩展名文件
     * @param extName 扩展名
     * @return 所有文件列表
     */
    List<HZFFile> getAllFiles(String extName);

    /**
     *  获得父文件
     * @return 父文件
     */
    HZFFile getParent();

    /**
     *  获得文件名
     * @return 文件名
     */
    String getFileName();

    /**
     * 返回文件路径
     * @return 文件路径
     */
    String getFilePath();

    boolean isFile();

    boolean isFolder();

    boolean isReadOnly();

    /**
     *  获取文件大小
     * @return 文件大小
     */
    long getFileSize();

    Date getLastModificationDate();

    /**
     *  移动文件
     * @param newPath 新文件路径
     * @return 是否成功
     */
    boolean move(String newPath);

    /**
     *  获得底层文件
     * @return 底层文件
     */
    File getLowLevelFile();


    /**
     *  关闭文件流
     */
    void close();

    /**
     * 通过文件路径得到文件对象。
     *
     * @param filePath 文件路径
     * @return 文件路径对应的对象
     */
    HZFFile touch(String filePath);

    /**
     *  判断文件是否为根文件
     * @return 是否为根文件
     */
    boolean isRoot();
}
