package com.bravero.framework.storageimpl.sandbox;

import com.bravero.framework.common.exception.HZFException;
import com.bravero.framework.common.miscutils.HZFIoUtil;
import com.bravero.framework.common.miscutils.HZFLogUtil;
import com.bravero.framework.security.HZFEncrypt;
import com.bravero.framework.storage.HZFFile;

import java.io.IOException;
import java.io.InputStream;

/**
 * Another encrypted input stream, used by sandbox.
 */
public class HZFAesInputStream extends InputStream {

	/**
	 * Maximum size.
	 */
	public static final int MAX_SIZE = 64 * 1024;
	/**
	 * The decrypt for decrypting.
	 */
	public HZFEncrypt decrypt = null;
	/**
	 * The input stream.
	 */
	public InputStream inputStream = null;
	/**
	 * The cache.
	 */
	public byte[] cache = null;
	/**
	 * The current.
	 */
	public int cur = 0;

	/**
	 * Constructor.
	 * @param file (HZFFile) the file for read
	 * @param tmpDecrypt decrypt
	 * @throws HZFException exception
	 */
	public HZFAesInputStream(HZFFile file, HZFEncrypt tmpDecrypt) throws HZFException {
		decrypt = tmpDecrypt;
		inputStream = file.getInputStream();
	}

	/**
	 * Read and decrypt the next length-prefixed block into the cache.
	 * @return boolean true if a new block was loaded
	 * @throws IOException exception
	 */
	private boolean fillCache() throws IOException {
		// Each block is a 4-byte length followed by that many encrypted bytes, which decrypt into
		// the cache.
		byte[] szBuf = new byte[4];
		int len = 0;
		if (inputStream.read(szBuf) == -1) {
			return false;
		}
		try {
			len = HZFIoUtil.byteToInt(szBuf, 0);
		} catch (HZFException e) {
		}
		// Blocks longer than twice MAX_SIZE (131072 bytes) are treated as end of data rather than
		// allocated.
		if (len > MAX_SIZE * 2) {
			return false;
		}
		byte[] buf = new byte[len];
		// A block body shorter than its stated length ends the stream here.
		if (inputStream.read(buf, 0, len) == len) {
			try {
				cache = decrypt.dec2Bin(buf);
			} catch (HZFException e) {
				HZFLogUtil.ex(e);
				return false;
			}
			// Reading restarts at the beginning of the newly decrypted block.
			cur = 0;
			return true;
		}
		return false;
	}

	/**
	 * Close the input stream.
	 * @throws IOException exception
	 */
	@Override
	public void close() throws IOException {
		inputStream.close();
	}

	/**
	 * Reads data from this object and stores it in the byte array.
	 * @param buffer
	 *            the buffer
	 * @return int the count of bytes.
	 * @throws IOException
	 *             the exception
	 */
	@Override
	public int read(byte[] buffer) throws IOException {
		return read(buffer, 0, buffer.length);
	}

	/**
	 * Reads data from this object and stores it in the byte array.
	 * @param buffer
	 *            (byte[ ]) the buffer
	 * @param offset
	 *            (int) the offset
	 * @param length
	 *            (int) the length
	 * @return int the count of characters added to the buffer
	 * @throws IOException
	 *             exception
	 */
	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		// Copies from the cache and loads further blocks until length bytes are delivered. Fewer
		// bytes come back only when no further block can be loaded, and -1 only when nothing was
		// copied. Example: length 10 with 4 bytes left in the cache and a next block of 8 copies
		// 4, loads the block, then copies 6 and leaves cur at 6.
		int nsize = 0;
		while (true) {
			int remainSize = length - nsize;
			int cacheRemain = 0;
			if (cache != null) {
				cacheRemain = cache.length - cur;
			}
			if (cacheRemain >= remainSize) {
				System.arraycopy(cache, cur, buffer, offset + nsize, remainSize);
				cur += remainSize;
				return length;
			} else {
				if (cacheRemain != 0) {
					System.arraycopy(cache, cur, buffer, offset + nsize, cacheRemain);
					nsize += cacheRemain;
				}
				// The cache is cleared before loading, so a failed load leaves no old block
				// behind.
				cache = null;
				if (!fillCache()) {
					if (nsize > 0) {
						return nsize;
					}
					return -1;
				}
				if (nsize >= length || nsize < 0) {
					return length;
				}
			}
		}
	}

	/**
	 * Override read.
	 * @return int the byte read, or -1 at end of stream
	 */
	@Override
	public int read() throws IOException {
		byte[] buf = new byte[1];
		if (read(buf) == 1) {
			// Masking makes byte 0xFF return 255 instead of -1, which would read as end of stream.
			return buf[0] & 0xFF;
		}
		return -1;
	}
}
