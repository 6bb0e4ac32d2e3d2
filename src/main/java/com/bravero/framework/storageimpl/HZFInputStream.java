/*
 * InputStream wrapper that buffers a source stream and forwards reads to it. Its toString reads
 * the remaining bytes out as text.
 */
package com.bravero.framework.storageimpl;

import com.bravero.framework.common.exception.HZFException;
import com.bravero.framework.common.miscutils.HZFIoUtil;
import com.bravero.framework.common.miscutils.HZFLogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 *  对文件输入流的包装
 *
 */
public class HZFInputStream extends InputStream {
    public final boolean ENABLE_BUFFER = true;
    public InputStream inputStream;

    public HZFInputStream(InputStream inputStream) {
            // Every source is wrapped in a BufferedInputStream, so close also closes the original.
            this.inputStream = new BufferedInputStream(inputStream);
    }

    public void close() throws IOException {
        inputStream.close();
    }

    public int read(byte[] buffer) throws IOException {
        return inputStream.read(buffer);
    }

    /**
     * Drains the rest of the stream into memory, so nothing is left to read afterwards. The bytes
     * are decoded with the default charset, and a copy failure returns null.
     */
    public String toString() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            HZFIoUtil.streamCopy(inputStream, bos);

            return bos.toString();
        }
        catch (HZFException e) {
            HZFLogUtil.ex(e);
        }

        return null;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return inputStream.read(b, off, len);
    }

    @Override
    public int read() throws IOException {
        byte[] data = new byte[1];
        // Masking with 0xFF turns byte 0xFF into 255, so it cannot be mistaken for the -1
        // end-of-stream value.
        if (read(data) == 1)
            return data[0] & 0xFF;
        return -1;
    }
}
