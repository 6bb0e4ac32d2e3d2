package com.bravero.framework.storageimpl.sandbox;

import com.bravero.framework.common.exception.HZFException;
import com.bravero.framework.storage.HZFFile;
import com.bravero.framework.storageimpl.HZFBaseFile;
import com.bravero.framework.storageimpl.HZFExtFilter;
import com.bravero.framework.storageimpl.HZFInputStream;
import com.bravero.framework.storageimpl.HZFOutputStream;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Sandbox file system.
 */
public class HZFSandBoxFile extends HZFBaseFile<HZFSandBoxLowLevelFile>
{
	/**
	 * Constructor.
	 *
	 * @param absolutePath file path
	 */
	public HZFSandBoxFile(String absolutePath)
	{
		super();
		// The path is virtual. It is mapped below the sandbox host path only when the low level
		// file performs an operation.
		file = new HZFSandBoxLowLevelFile(absolutePath);
	}

	/**
	 * Get all files.
	 *
	 * @return file list
	 */
	@Override
	public List<HZFFile> getAllFiles()
	{
		return getAllFiles(null);
	}

	/**
	 * Get input stream.
	 *
	 * @return file input stream
	 *
	 * @throws HZFException exception.
	 */
	@Override
	public InputStream getInputStream() throws HZFException{
		HZFSandBoxFileInputStream istream = new HZFSandBoxFileInputStream(this.file);
		// The stream reads the real file through HZFAesInputStream, so callers get decrypted
		// bytes.
		return new HZFInputStream(istream);
	}

	/**
	 * Get output stream.
	 *
	 * @return file output stream
	 *
	 * @throws HZFException exception.
	 */
	@Override
	public OutputStream getOutputStream() throws HZFException{
		// Parent directories are created inside the sandbox first, so writing to a new nested path
		// can open. The mkdirs result is ignored.
		if (file.getParent() != null) {
			File parent = getParent().getLowLevelFile();
			parent.mkdirs();
		}
		HZFSandBoxFileOutputStream ostream = new HZFSandBoxFileOutputStream(this.file);
		return new HZFOutputStream(ostream);
	}

	/**
	 * Get parent's file.
	 *
	 * @return parent's file
	 */
	@Override
	public HZFFile getParent()
	{
		return new HZFSandBoxFile(file.getParent());
	}

	/**
	 * Get file.
	 *
	 * @param string string
	 *
	 * @return file
	 */
	@Override
	public HZFFile touch(String string)
	{
		return new HZFSandBoxFile(string);
	}

	/**
	 * Get the files in this directory matching an extension filter.
	 *
	 * @param string extension filter
	 *
	 * @return file list
	 */
	@Override
	public List<HZFFile> getAllFiles(String string)
	{
		List<HZFFile> filesList = new ArrayList<HZFFile>();
		String[] fileNames = file.list(new HZFExtFilter(string));
		if (fileNames != null) {
			String dirPath = file.getPath();
			// Children are built by appending each name to this directory's path, adding "/" if it
			// is missing. "/docs" with "a.txt" gives "/docs/a.txt".
			if (!dirPath.endsWith("/")) {
				dirPath = dirPath + "/";
			}
			for (int i = 0; i < fileNames.length; i++) {
				filesList.add(new HZFSandBoxFile(dirPath + fileNames[i]));
			}
		}
		return filesList;
	}
}
