package com.bravero.framework.storageimpl.sandbox;

import com.bravero.framework.common.exception.HZFErrTable;
import com.bravero.framework.common.exception.HZFException;
import com.bravero.framework.common.miscutils.HZFLogUtil;
import com.bravero.framework.storageimpl.HZFRegularFile;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sandbox file input stream.
 */
public class HZFSandBoxFileInputStream extends InputStream {
	/**
	 * A file which this file input stream will read.
	 */
	public HZFSandBoxLowLevelFile file;
	/**
	 * Aes input stream for read.
	 */
	public HZFAesInputStream stream;

	/**
	 * Constructor.
	 * @param f the HZFSandBoxLowLevelFile for read
	 * @throws HZFException exception
	 */
	public HZFSandBoxFileInputStream(HZFSandBoxLowLevelFile f) throws HZFException {
		// Existence is checked through the sandbox, so a missing mapped file fails here with
		// IO_FileNotFound rather than on the first read.
		if (!f.exists()) {
			throw new HZFException(HZFErrTable.IO_FileNotFound);
		}
		this.file = f;

		// Requires HZFSandBox to be initialized, because inst() is null before that. Reads the
		// real file under hostPath with the sandbox encryption.
		stream = new HZFAesInputStream(
				new HZFRegularFile(HZFSandBox.inst().virtual2Real(file.getAbsolutePath())),
				HZFSandBox.inst().hzfEncrypt);
	}

	/**
	 * Close the file input stream.
	 * @throws IOException exception
	 */
	@Override
	public void close() throws IOException {
		stream.close();
	}

	/**
	 * Reads data from this object and stores it in the byte array.
	 * @param bytes
	 *            (byte[]) the bytes
	 * @return int the count of characters added to the buffer
	 */
	@Override
	public int read(byte[] bytes) {
		return this.read(bytes, 0, bytes.length);
	}

	/**
	 * Reads data from this object and stores it in the byte array.
	 * @param bytes
	 *            (byte[ ]) the bytes
	 * @param offset
	 *            (int) the offset
	 * @param len
	 *            (int) the length
	 * @return int the count of characters added to the buffer
	 */
	@Override
	public int read(byte[] bytes, int offset, int len) {
		try {
			int rt = stream.read(bytes, offset, len);
			return rt;
		} catch (IOException e) {
			// Read errors are logged and rethrown unchecked, so callers never see them as end of
			// data.
			HZFLogUtil.ex(e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Override read.
	 * @throws IOException exception
	 * @return int the byte read, or -1 at end of stream
	 */
	@Override
	public int read() throws IOException {
		byte[] buf = new byte[1];
		if (read(buf) == 1) {
			// Masking makes byte 0xFF return 255 instead of -1.
			return buf[0] & 0xFF;
		}
		return -1;
	}
}
