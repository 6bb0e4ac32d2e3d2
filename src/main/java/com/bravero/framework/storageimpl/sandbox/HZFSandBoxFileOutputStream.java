package com.bravero.framework.storageimpl.sandbox;

import com.bravero.framework.common.exception.HZFException;
import com.bravero.framework.common.miscutils.HZFLogUtil;
import com.bravero.framework.storageimpl.HZFRegularFile;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Sandbox file output stream.
 */
public class HZFSandBoxFileOutputStream extends OutputStream {

	/**
	 * A file for write.
	 */
	public HZFSandBoxLowLevelFile file;
	/**
	 * Aes output stream.
	 */
	public HZFAesOutputStream stream;

	/**
	 * Constructor.
	 * @param file (HZFSandBoxLowLevelFile) the sandbox low level file or the directory
	 * @throws HZFException exception
	 */
	public HZFSandBoxFileOutputStream(HZFSandBoxLowLevelFile file) throws HZFException {
		// Requires HZFSandBox to be initialized. Writes go to the real file under hostPath through
		// the sandbox encryption, and no directories are created here.
		this.file = file;
		stream = new HZFAesOutputStream(
				new HZFRegularFile(HZFSandBox.inst().virtual2Real(this.file.getAbsolutePath())),
				HZFSandBox.inst().hzfEncrypt);
	}

	/**
	 * Close this output stream and write data to disk.
	 * @throws IOException exception
	 */
	@Override
	public void close() throws IOException {
		stream.close();
	}

	/**
	 * Flushes all data in cache to disk.
	 * @throws IOException exception
	 */
	@Override
	public void flush() throws IOException {
		stream.flush();
	}

	/**
	 * Write(int).
	 * @param oneByte
	 *            (int) one byte
	 * @throws IOException exception
	 */
	@Override
	public void write(int oneByte) throws IOException {
		byte[] buf = new byte[1];
		buf[0] = (byte) oneByte;
		// A single byte goes through the same array path as bulk writes.
		write(buf);
	}

	/**
	 * Write(byte[]).
	 * @param bytes
	 *            (byte[]) byte array
	 */
	@Override
	public void write(byte[] bytes) {
		this.write(bytes, 0, bytes.length);
	}

	/**
	 * Write(byte[], int, int).
	 * @param bytes
	 *            (byte[]) byte array
	 * @param offset
	 *            (int) the offset
	 * @param len
	 *            (int) the length
	 */
	@Override
	public void write(byte[] bytes, int offset, int len) {
		try {
			stream.write(bytes, offset, len);
		} catch (IOException e) {
			// Write errors are logged and rethrown unchecked, so the caller sees the write failed.
			HZFLogUtil.ex(e);
			throw new RuntimeException(e);
		}
	}
}
