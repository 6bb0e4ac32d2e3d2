/*
 * Passes every write, flush and close to a BufferedOutputStream wrapped around the given stream,
 * so single-byte writes are batched before they reach it. Bytes are only sure to arrive after
 * flush or close.
 */
package com.bravero.framework.storageimpl;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 *  对文件输出流的包装
 *
 */
public class HZFOutputStream extends OutputStream {
    /**
     * Holds the buffered wrapper, not the stream passed in.
     */
    public OutputStream outputStream;

    public HZFOutputStream(OutputStream outputStream) {
        this.outputStream = new BufferedOutputStream(outputStream);
    }

    @Override
    public void write(int b) throws IOException {
        outputStream.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        outputStream.write(b, off, len);
    }

    @Override
    public void flush() throws IOException {
        outputStream.flush();
    }

    @Override
    public void close() throws IOException {
        outputStream.close();
    }
}
