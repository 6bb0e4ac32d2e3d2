package com.bravero.framework.storageimpl.memfile;

import com.bravero.framework.common.exception.HZFErrTable;
import com.bravero.framework.common.exception.HZFException;
import com.bravero.framework.storage.HZFFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;

/**
 * Independent implementation for memory file. The content of file is byte array.
 */
public class HZFIndepMemFile implements HZFFile {

	/**
	 * The buffer storing file data.
	 */
	public byte[] data = null;

	/**
	 * Constructor.
	 */
	public HZFIndepMemFile() {
	}

	/**
	 * Delete memory file.
	 * @return boolean delete memory file status
	 */
	@Override
	public boolean delete() {
		// Dropping the buffer makes exist() false and getInputStream() throw until a stream
		// publishes data again.
		data = null;
		return true;
	}

	/**
	 * Memory file exists once data has been written to it.
	 * @return boolean true if the file holds data
	 */
	@Override
	public boolean exist() {
		return data != null;
	}

	/**
	 * Get a memory InputStream.
	 * @return InputStream stream
	 * @throws HZFException exception
	 */
	@Override
	public InputStream getInputStream() throws HZFException {
		if (data == null) {
			throw new HZFException(HZFErrTable.IO_FileNotFound);
		}
		// Each call gets a new stream over the current buffer, reading from the start.
		return new ByteArrayInputStream(data);
	}

	/**
	 * Memory file has no modification date, so the current date is returned.
	 * @return current date time
	 */
	@Override
	public Date getLastModificationDate() {
		return new Date();
	}

	/**
	 * Get OutputStream for memory to store data.
	 * @return OutputStream for memory to store data
	 * @throws HZFException exception
	 */
	@Override
	public OutputStream getOutputStream() throws HZFException {
		// Nothing is stored until the returned stream is flushed or closed, and each stream starts
		// empty, so its contents replace data as a whole.
		return new MemOutputStream();
	}

	/**
	 * Memory file holds no resources, so there is nothing to close.
	 */
	@Override
	public void close() {
	}

	@Override
	public boolean copy(String dstFileString) {
		return false;
	}

	@Override
	public List<HZFFile> getAllFiles() {
		return null;
	}

	@Override
	public List<HZFFile> getAllFiles(String filterStr) {
		return null;
	}

	@Override
	public String getFileName() {
		return "memfile";
	}

	@Override
	public String getFilePath() {
		return "/mem";
	}

	@Override
	public long getFileSize() {
		return 0;
	}

	@Override
	public File getLowLevelFile() {
		return null;
	}

	@Override
	public HZFFile getParent() {
		return null;
	}

	@Override
	public boolean isFile() {
		return false;
	}

	@Override
	public boolean isFolder() {
		return false;
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public boolean move(String targetPath) {
		return false;
	}

	@Override
	public HZFFile touch(String newFileName) {
		return null;
	}

	/**
	 * Stream that copies everything written so far into the enclosing file's data on flush, close
	 * or toByteArray.
	 */
	public class MemOutputStream extends ByteArrayOutputStream {
		@Override
		public void close() throws IOException {
			toByteArray();
			super.close();
		}

		@Override
		public void flush() {
			toByteArray();
		}

		@Override
		public synchronized byte[] toByteArray() {
			// Each call stores a new copy of all bytes written so far, so flushing and then
			// writing more still leaves the full content after close.
			data = super.toByteArray();
			return data;
		}
	}
}
