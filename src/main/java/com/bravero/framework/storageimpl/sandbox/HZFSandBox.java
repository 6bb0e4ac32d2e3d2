package com.bravero.framework.storageimpl.sandbox;

import com.bravero.framework.common.miscutils.HZFLogUtil;
import com.bravero.framework.security.HZFEncrypt;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sandbox.
 */
public class HZFSandBox {

	/**
	 * The single sandbox instance.
	 */
	public static HZFSandBox sandBox = null;
	public static String TAG = "com.bravero.framework.storageimpl.sandbox.HZFSandBox";

	/**
	 * Initialize the sandbox on the given host path, creating it if needed.
	 * @param hostPath (String) host path
	 * @param tmpEncrypt (HZFEncrypt) aseEncrypt
	 * @return boolean the status of the host path is directory or not
	 */
	public static boolean init(String hostPath, HZFEncrypt tmpEncrypt) {
		// An existing host path must be a directory. A missing one is created only one level deep
		// with mkdir, so a missing parent makes init fail.
		File hostPathFile = new File(hostPath);
		if (hostPathFile.exists()) {
			if (!hostPathFile.isDirectory()) {
				return false;
			}
		} else {
			if (!hostPathFile.mkdir()) {
				return false;
			}
			HZFLogUtil.d(TAG, "Created sandbox host path : " + hostPath);

		}
		// The instance is replaced only after the host path checks pass; when they fail, any
		// earlier instance stays in place.
		sandBox = new HZFSandBox();
		sandBox.hostPath = hostPath;
		sandBox.hzfEncrypt = tmpEncrypt;
		return true;
	}

	/**
	 * Get the sandbox instance.
	 * @return HZFSandBox the sandbox instance
	 */
	public static HZFSandBox inst() {
		// Null until init succeeds. Every sandbox file operation and stream goes through this
		// instance.
		return sandBox;
	}

	/**
	 * Check whether the sandbox has been initialized.
	 * @return boolean true if the sandbox and its encryption are set
	 */
	public static boolean isInited() {
		// The encryption can still be null after init. The sandbox streams take hzfEncrypt from
		// here, so this check covers more than inst() being non-null.
		if (sandBox == null || sandBox.hzfEncrypt == null) {
			return false;
		}
		return true;
	}

	/**
	 * Host path.
	 */
	public String hostPath;

	/**
	 * Aes encryption.
	 */
	public HZFEncrypt hzfEncrypt;

	/**
	 * Create a new empty file with the filename.
	 * @param file (HZFSandBoxLowLevelFile) the sandbox low level file
	 * @return boolean the successful status of the file system
	 */
	public boolean createNewFile(HZFSandBoxLowLevelFile file) {
		try {
			File realFile = getRealFile(file);
			// Returns false when the real file already exists. An IOException is logged and also
			// reported as false.
			return realFile.createNewFile();
		} catch (IOException e) {
			HZFLogUtil.ex(e);
			return false;
		}
	}

	/**
	 * Delete the file on disk.
	 * @param file (HZFSandBoxLowLevelFile) the sandbox low level file
	 * @return boolean the successful status of the file system
	 */
	public boolean delete(HZFSandBoxLowLevelFile file) {
		File realFile = getRealFile(file);
		return realFile.delete();
	}

	/**
	 * Delete file on exit.
	 * @param file (HZFSandBoxLowLevelFile) the sandbox low level file
	 */
	public void deleteOnExit(HZFSandBoxLowLevelFile file) {
		File realFile = getRealFile(file);
		// Registered on the real path, so the file under hostPath is removed when the JVM exits.
		realFile.deleteOnExit();
	}

	/**
	 * Check whether the file exists.
	 * @param file (HZFSandBoxLowLevelFile) the sandbox low level file
	 * @return boolean the file exist or not
	 */
	public boolean exists(HZFSandBoxLowLevelFile file) {
		File realFile = getRealFile(file);
		return realFile.exists();
	}

	/**
	 *  Return the free space in bytes that remains on the device that stores the file represented by this object's pathname.
	 * @param file (HZFSandBoxLowLevelFile) the sandbox low level file
	 * @return long the free space of the file is bytes
	 */
	public long getFreeSpace(HZFSandBoxLowLevelFile file) {
		File realFile = getRealFile(file);
		return realFile.getFreeSpace();
	}

	/**
	 * Get the real file under the host path.
	 * @param file (HZFSandBoxLowLevelFile) the sandbox low level file
	 * @return File real file
	 */
	public File getRealFile(HZFSandBoxLowLevelFile file) {
		// The sandbox file's absolute path is the virtual path. java.io.File makes a relative path
		// absolute against the process working directory before it is mapped.
		String path = file.getAbsolutePath();
		String realPath = virtual2Real(path);
		File realFile = new File(realPath);
		return realFile;
	}

	/**
	 * Return the size, in bytes, of the partition named by this object's pathname.
	 * @param file (HZFSandBoxLowLevelFile) the sandbox low level file
	 * @return long the total space of this file
	 */
	public long getTotalSpace(HZFSandBoxLowLevelFile file) {
		File realFile = getRealFile(file);
		return realFile.getTotalSpace();
	}

	/**
	 * Return the number of bytes available to this virtual machine on the partition named by this abstract pathname.
	 * @param file (HZFSandBoxLowLevelFile) the sandbox low level file
	 * @return long the usable space of this file
	 */
	public long getUsableSpace(HZFSandBoxLowLevelFile file) {
		File realFile = getRealFile(file);
		return realFile.getUsableSpace();
	}

	/**
	 * Check whether this file is a directory.
	 * @param file (HZFSandBoxLowLevelFile) the sandbox low level file
	 * @return boolean this file is a directory
	 */
	public boolean isDirectory(HZFSandBoxLowLevelFile file) {
		File realFile = getRealFile(file);
		return realFile.isDirectory();
	}

	/**
	 * Check whether this file is a file.
	 * @param file (HZFSandBoxLowLevelFile) the sandbox low level file
	 * @return boolean this file is a file
	 */
	public boolean isFile(HZFSandBoxLowLevelFile file) {
		File realFile = getRealFile(file);
		return realFile.isFile();
	}

	/**
	 * Get the time of this modified.
	 * @param file (HZFSandBoxLowLevelFile) the sandbox low level file
	 * @return long the time of this file modified
	 */
	public long lastModified(HZFSandBoxLowLevelFile file) {
		File realFile = getRealFile(file);
		return realFile.lastModified();
	}

	/**
	 * Get the length of the file.
	 * @param file (HZFSandBoxLowLevelFile) the sandbox low level file
	 * @return long this length of the file
	 */
	public long length(HZFSandBoxLowLevelFile file) {
		File realFile = getRealFile(file);
		return realFile.length();
	}

	/**
	 * List the names of the entries in this directory.
	 * @param file (HZFSandBoxLowLevelFile) the sandbox low level file
	 * @return String[] the list of this file
	 */
	public String[] list(HZFSandBoxLowLevelFile file) {
		File realFile = getRealFile(file);
		return realFile.list();
	}

	/**
	 * Create the directory.
	 * @param file (HZFSandBoxLowLevelFile) the sandbox low level file
	 * @return boolean the directory was created or not
	 */
	public boolean mkdir(HZFSandBoxLowLevelFile file) {
		File realFile = getRealFile(file);
		return realFile.mkdir();
	}

	/**
	 * Create the directory including missing parents.
	 * @param file (HZFSandBoxLowLevelFile) the sandbox low level file
	 * @return boolean the directories were created or not
	 */
	public boolean mkdirs(HZFSandBoxLowLevelFile file) {
		File realFile = getRealFile(file);
		return realFile.mkdirs();
	}

	/**
	 * Convert a real path to a virtual path, or null if it lies outside the host path.
	 * @param absolutePath (String) the path of the file
	 * @return String virtual path
	 */
	public String real2Virtual(String absolutePath) {
		// Prefix test on a path boundary. With hostPath "/data/box", "/data/box/a" maps to "/a" and "/data/box"
		// itself maps to "/".
		if (absolutePath.startsWith(hostPath)) {
			String p = absolutePath.substring(hostPath.length());
			if (p.isEmpty()) {
				return "/";
			}
			if (p.charAt(0) == '/' || p.charAt(0) == File.separatorChar
					|| hostPath.endsWith("/") || hostPath.endsWith(File.separator)) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Rename this file.
	 * @param sourceFile (HZFSandBoxLowLevelFile) the sandbox low level file
	 * @param newName (HZFSandBoxLowLevelFile) the new file name
	 * @return boolean the name of the file is changed or not
	 */
	public boolean renameTo(HZFSandBoxLowLevelFile sourceFile, HZFSandBoxLowLevelFile newName) {
		File sourceNatrueFile = getRealFile(sourceFile);
		File newNatrueFile = getRealFile(newName);
		// Both ends are mapped, so the rename happens between real files under hostPath.
		return sourceNatrueFile.renameTo(newNatrueFile);
	}

	/**
	 * Set the modified time to the newTime.
	 * @param file (HZFSandBoxLowLevelFile) the sandbox low level file
	 * @return boolean status the time is set successful or not.
	 * @param newTime (long) the new time
	 */
	public boolean setLastModified(HZFSandBoxLowLevelFile file, long newTime) {
		File realFile = getRealFile(file);
		return realFile.setLastModified(newTime);
	}

	/**
	 * Convert a virtual path to the real path under the host path.
	 * @param absolutePath (String) the path of the file
	 * @return String real path
	 */
	public String virtual2Real(String absolutePath) {
		// Normalizing first keeps ".." from climbing above hostPath. "/a/../../b" becomes "/b",
		// which with hostPath "/data/box" gives "/data/box/b".
		String virtualPath = normalizeVirtualPath(absolutePath);
		if (virtualPath.equals("/")) {
			return hostPath;
		}
		return hostPath + virtualPath;
	}

	/**
	 * Resolve "." and ".." segments of a virtual path so that it stays below the virtual root.
	 * @param path (String) the virtual path
	 * @return String the normalized virtual path, starting with "/"
	 */
	private static String normalizeVirtualPath(String path) {
		List<String> parts = new ArrayList<String>();
		// Separators are unified to "/" so both separator styles split alike. Empty segments from
		// a leading slash or "//" are dropped.
		for (String seg : path.replace(File.separatorChar, '/').split("/")) {
			if (seg.isEmpty() || seg.equals(".")) {
				continue;
			}
			if (seg.equals("..")) {
				// A ".." at the virtual root is discarded, so the path never rises above "/".
				if (!parts.isEmpty()) {
					parts.remove(parts.size() - 1);
				}
				continue;
			}
			parts.add(seg);
		}
		// Empty input, or input made only of "." and ".." segments, maps to the root "/".
		if (parts.isEmpty()) {
			return "/";
		}
		StringBuilder sb = new StringBuilder();
		for (String seg : parts) {
			sb.append('/').append(seg);
		}
		return sb.toString();
	}

}
