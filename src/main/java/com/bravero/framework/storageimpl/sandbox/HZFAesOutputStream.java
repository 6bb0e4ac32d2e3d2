package com.bravero.framework.storageimpl.sandbox;

import com.bravero.framework.common.exception.HZFException;
import com.bravero.framework.common.miscutils.HZFIoUtil;
import com.bravero.framework.security.HZFEncrypt;
import com.bravero.framework.storage.HZFFile;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encrypted output stream, used by sandbox. Plain bytes are buffered up to MAX_SIZE; each full
 * buffer, and what is left on flush or close, is written as a 4-byte big-endian length followed by
 * that many encrypted bytes (the block format HZFAesInputStream reads).
 */
public class HZFAesOutputStream extends OutputStream {

	public static final int MAX_SIZE = HZFAesInputStream.MAX_SIZE;

	public HZFEncrypt encrypt;
	public OutputStream outputStream;
	public byte[] cache = new byte[MAX_SIZE];
	public int cur = 0;

	public HZFAesOutputStream(HZFFile file, HZFEncrypt tmpEncrypt) throws HZFException {
		encrypt = tmpEncrypt;
		outputStream = file.getOutputStream();
	}

	private void writeBlock() throws IOException {
		if (cur == 0) {
			return;
		}
		try {
			byte[] block = encrypt.enc2Bin(cache, 0, cur);
			outputStream.write(HZFIoUtil.intToByte(block.length));
			outputStream.write(block);
		} catch (HZFException e) {
			throw new IOException(e);
		}
		cur = 0;
	}

	@Override
	public void write(int oneByte) throws IOException {
		write(new byte[]{(byte) oneByte}, 0, 1);
	}

	@Override
	public void write(byte[] buffer, int offset, int length) throws IOException {
		while (length > 0) {
			int n = Math.min(length, MAX_SIZE - cur);
			System.arraycopy(buffer, offset, cache, cur, n);
			cur += n;
			offset += n;
			length -= n;
			if (cur == MAX_SIZE) {
				writeBlock();
			}
		}
	}

	@Override
	public void flush() throws IOException {
		writeBlock();
		outputStream.flush();
	}

	@Override
	public void close() throws IOException {
		try {
			writeBlock();
		} finally {
			outputStream.close();
		}
	}
}
