package com.bravero.framework.storageimpl.sandbox;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sandbox low level file.
 * File operations are delegated to the sandbox, which maps the virtual path to a real one.
 */
public class HZFSandBoxLowLevelFile extends File {

	public static final long serialVersionUID = -5705458233706881741L;

	/**
	 * Constructs a new HZFSandBoxLowLevelFile instance from a virtual pathname.
	 * @param path
	 *            (String) the path
	 */
	public HZFSandBoxLowLevelFile(String path) {
		// The path is kept as given. The I/O overrides map it through HZFSandBox.inst(), which
		// must be initialized first.
		super(path);
	}

	/**
	 * Creates a new empty virtual file with the filename specified by this virtual file if and only if a file with this filename does not exist yet.
	 * @return boolean the successful status of the file system
	 */
	@Override
	public boolean createNewFile() {
		return HZFSandBox.inst().createNewFile(this);
	}

	/**
	 * Deletes the file that this virtual file represents.
	 * @return boolean the successful status of the file system
	 */
	@Override
	public boolean delete() {
		return HZFSandBox.inst().delete(this);
	}

	/**
	 * Schedules the file denoted by this virtual file for deletion when the virtual machine exits.
	 */
	@Override
	public void deleteOnExit() {
		HZFSandBox.inst().deleteOnExit(this);
	}

	/**
	 * Check whether the other object is a sandbox file with the same absolute path.
	 * @return boolean the two abstract pathnames are equal or not
	 * @param other (Object) the other object
	 */
	@Override
	public boolean equals(Object other) {
		if ((other instanceof HZFSandBoxLowLevelFile) == false) {
			return false;
		}
		// Only another sandbox file can be equal. A plain File with the same path never is.
		return ((HZFSandBoxLowLevelFile) other).getAbsolutePath().equals(this.getAbsolutePath());
	}

	/**
	 * Returns whether or not the virtual file or directory denoted by this virtual file exists.
	 * @return boolean the virtual file exist or not
	 */
	@Override
	public boolean exists() {
		return HZFSandBox.inst().exists(this);
	}

	/**
	 * Returns an absolute virtual file constructed from this virtual file base the current working directory.
	 * @return (File) the absolute file
	 */
	@Override
	public File getAbsoluteFile() {
		// Wrapped again so that the absolute form still maps through the sandbox.
		return new HZFSandBoxLowLevelFile(this.getAbsolutePath());
	}

	/**
	 * Return a new file instance which represents the canonical form of this abstract pathname.
	 * @return (File) the file
	 * @throws IOException
	 *             exception
	 */
	@Override
	public File getCanonicalFile() throws IOException {
		// Wrapped again so that the canonical form still maps through the sandbox.
		return new HZFSandBoxLowLevelFile(this.getCanonicalPath());
	}

	/**
	 * Return the free space in bytes that remains on the device that stores the file represented by this object's pathname.
	 * @return long the free space of the file is bytes
	 */
	@Override
	public long getFreeSpace() {
		return HZFSandBox.inst().getFreeSpace(this);
	}

	/**
	 * Gets the parent directory of this file.
	 * @return (File) parent directory
	 */
	@Override
	public File getParentFile() {
		return this.getParent() == null ? null : new HZFSandBoxLowLevelFile(this.getParent());
	}

	/**
	 * Return the size, in bytes, of the partition named by this object's pathname.
	 * @return long the total space of this file
	 */
	@Override
	public long getTotalSpace() {
		return HZFSandBox.inst().getTotalSpace(this);
	}

	/**
	 * Return the number of bytes available to this virtual machine on the partition named by this abstract pathname.
	 * @return long the usable space of this file
	 */
	@Override
	public long getUsableSpace() {
		return HZFSandBox.inst().getUsableSpace(this);
	}

	/**
	 * Check whether this file is a directory.
	 * @return boolean this file is a directory
	 */
	@Override
	public boolean isDirectory() {
		return HZFSandBox.inst().isDirectory(this);
	}

	/**
	 * Check whether this file is a file.
	 * @return boolean this file is a file
	 */
	@Override
	public boolean isFile() {
		return HZFSandBox.inst().isFile(this);
	}

	/**
	 * Get the time of this modified.
	 * @return long the time of this file modified
	 */
	@Override
	public long lastModified() {
		return HZFSandBox.inst().lastModified(this);
	}

	/**
	 * Get the length of the file.
	 * @return long this length of the file
	 */
	@Override
	public long length() {
		return HZFSandBox.inst().length(this);
	}

	/**
	 * Get the list of this file.
	 * @return String[] the list of this file
	 */
	@Override
	public String[] list() {
		return HZFSandBox.inst().list(this);
	}

	/**
	 * Get the List of a file which is a directory.
	 * @return (File[]) File list
	 */
	@Override
	public File[] listFiles() {
		String[] fileNames = list();
		if (fileNames == null) {
			return null;
		}
		HZFSandBoxLowLevelFile[] res = new HZFSandBoxLowLevelFile[fileNames.length];
		for (int i = 0; i < fileNames.length; i++) {
			res[i] = new HZFSandBoxLowLevelFile(new File(this, fileNames[i]).getPath());
		}
		return res;
	}

	/**
	 * Create the directory.
	 * @return boolean the directory was created or not
	 */
	@Override
	public boolean mkdir() {
		return HZFSandBox.inst().mkdir(this);
	}

	/**
	 * Create the directory including missing parents.
	 * @return boolean the directories were created or not
	 */
	@Override
	public boolean mkdirs() {
		return HZFSandBox.inst().mkdirs(this);
	}

	/**
	 * Rename this file.
	 * @param newName
	 *            (File) the new file, must be a sandbox file
	 * @return boolean the name of the file is changed or not
	 */
	@Override
	public boolean renameTo(File newName) {
		// Only a sandbox file is accepted as the target, so both ends map under the host path. A
		// plain File target returns false.
		if ((newName instanceof HZFSandBoxLowLevelFile) == false) {
			return false;
		}
		return HZFSandBox.inst().renameTo(this, (HZFSandBoxLowLevelFile) newName);
	}

	/**
	 * Set the modified time to the newTime.
	 * @param newTime
	 *            (long) the new time
	 * @return boolean status the time is set successful or not
	 */
	@Override
	public boolean setLastModified(long newTime) {
		return HZFSandBox.inst().setLastModified(this, newTime);
	}

	@Override
	public int compareTo(File pathname) {
		// By absolute path, as equals compares.
		return this.getAbsolutePath().compareTo(pathname.getAbsolutePath());
	}

	@Override
	public boolean canExecute() {
		// Permissions are fixed: read and write are always true, execute and hidden are always
		// false.
		return false;
	}

	/**
	 * Check whether the file can be read or not.
	 * @return boolean the status of the file can be read or not
	 */
	@Override
	public boolean canRead() {
		return true;
	}

	/**
	 * Check whether the file can be written or not.
	 * @return boolean the status of the file can be written or not
	 */
	@Override
	public boolean canWrite() {
		return true;
	}

	/**
	 * Check whether the file is a hidden file.
	 * @return boolean status the status of the file is hidden file
	 */
	@Override
	public boolean isHidden() {
		return false;
	}

	/**
	 * Sandbox files do not support permission changes, so every setter reports failure.
	 */
	@Override
	public boolean setWritable(boolean writable, boolean ownerOnly) {
		return false;
	}

	@Override
	public boolean setExecutable(boolean executable, boolean ownerOnly) {
		return false;
	}

	@Override
	public boolean setReadable(boolean readable, boolean ownerOnly) {
		return false;
	}

	@Override
	public boolean setExecutable(boolean executable) {
		return false;
	}

	@Override
	public boolean setReadOnly() {
		return false;
	}

	@Override
	public boolean setReadable(boolean readable) {
		return false;
	}

	@Override
	public boolean setWritable(boolean writable) {
		return false;
	}

	/**
	 * The filter receives this virtual file as the directory. A null listing is returned as null.
	 */
	@Override
	public String[] list(FilenameFilter filter) {
		List<String> nameList = new ArrayList<String>();
		String[] res = list();
		if (res == null) {
			return null;
		}
		for (int i = 0; i < res.length; i++) {
			if (filter.accept(this, res[i])) {
				nameList.add(res[i]);
			}
		}
		return nameList.toArray(new String[nameList.size()]);
	}

	@Override
	public File[] listFiles(FileFilter filter) {
		List<File> nameList = new ArrayList<File>();
		File[] res = listFiles();
		if (res == null) {
			return null;
		}
		for (int i = 0; i < res.length; i++) {
			if (filter.accept(res[i])) {
				nameList.add(res[i]);
			}
		}
		return nameList.toArray(new File[nameList.size()]);
	}

	@Override
	public File[] listFiles(FilenameFilter filter) {
		String[] fileNames = list(filter);
		if (fileNames == null) {
			return null;
		}
		HZFSandBoxLowLevelFile[] res = new HZFSandBoxLowLevelFile[fileNames.length];
		for (int i = 0; i < fileNames.length; i++) {
			res[i] = new HZFSandBoxLowLevelFile(new File(this, fileNames[i]).getPath());
		}
		return res;
	}
}
