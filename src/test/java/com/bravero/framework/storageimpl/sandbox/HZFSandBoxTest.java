/*
 * Checks the encrypted sandbox and the plain and in-memory files. setUp points HZFSandBox at a
 * "box" folder under a JUnit temporary folder with a fixed-key AES encrypter. HZFFileUtil calls
 * with the encrypted flag true then map virtual paths such as "/docs/a.bin" under that folder. The
 * tests read the host files directly to confirm the on-disk block format, that ".." cannot leave
 * the host folder, and how missing or truncated data is reported. Because init sets static state,
 * every test starts from a fresh init on a new temporary root.
 */
package com.bravero.framework.storageimpl.sandbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.bravero.framework.common.exception.HZFErrTable;
import com.bravero.framework.common.exception.HZFException;
import com.bravero.framework.common.miscutils.HZFIoUtil;
import com.bravero.framework.securityimpl.HZFSDIBuilder;
import com.bravero.framework.security.HZFEncrypt;
import com.bravero.framework.storage.HZFFile;
import com.bravero.framework.storageimpl.HZFFileUtil;
import com.bravero.framework.storageimpl.HZFRegularFile;
import com.bravero.framework.storageimpl.memfile.HZFIndepMemFile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Random;

/** Encrypted sandbox storage and the plain and memory files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HZFSandBoxTest {
    /**
     * JUnit creates the folder before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File host;
    /**
     * It is kept so tests can decrypt the raw host bytes with the same key the sandbox uses.
     */
    HZFEncrypt aes;

    @Before
    public void setUp() throws Exception {
        host = new File(tmp.getRoot(), "box");
        aes = new HZFSDIBuilder().getEncrypt("AES").setKey("0123456789abcdef".getBytes()).create();
        assertTrue(HZFSandBox.init(host.getPath(), aes));
    }

    @Test
    public void writeThenReadBackInEncryptedBlocks() throws Exception {
        // 150 KiB of random data with a fixed seed, so every run writes the same bytes.
        byte[] data = new byte[150 * 1024];
        new Random(1).nextBytes(data);
        assertTrue(HZFFileUtil.writeFile("/docs/a.bin", true, data));
        assertArrayEquals(data, HZFFileUtil.readFile("/docs/a.bin", true));

        byte[] raw = Files.readAllBytes(new File(host, "docs/a.bin").toPath());
        int blocks = 0;
        int plain = 0;
        // Each block on disk is a 4-byte length read with HZFIoUtil.byteToInt, followed by that
        // many ciphertext bytes; the walk stops at the end of the file.
        for (int off = 0; off < raw.length; blocks++) {
            int len = HZFIoUtil.byteToInt(raw, off);
            byte[] block = aes.dec2Bin(java.util.Arrays.copyOfRange(raw, off + 4, off + 4 + len));
            assertTrue(block.length <= 64 * 1024);
            plain += block.length;
            off += 4 + len;
        }
        // With blocks of at most 64 KiB of plaintext, 150 KiB splits as 64 + 64 + 22, which gives
        // three blocks.
        assertEquals(3, blocks);
        assertEquals(data.length, plain);
        assertEquals(1, new HZFSandBoxFile("/docs").getAllFiles("bin").size());
        File child = new HZFSandBoxLowLevelFile("/docs").listFiles()[0];
        // Children are reported with virtual paths, not host paths.
        assertEquals("/docs/a.bin", child.getPath());
        assertTrue(child.isFile());
        assertTrue(new HZFSandBoxLowLevelFile("/docs").listFiles((java.io.FilenameFilter) (dir, name) -> true)[0].isFile());
        // Two names with the same hash code are still two files in order.
        assertEquals(2, new java.util.TreeSet<File>(java.util.Arrays.asList(new HZFSandBoxLowLevelFile("/Aa"), new HZFSandBoxLowLevelFile("/BB"))).size());
    }

    @Test
    public void dotDotStaysInsideTheHost() throws Exception {
        // Three ".." segments from "/a" would climb above the root; the write must still land
        // directly in the host folder and nothing may appear beside it.
        assertTrue(HZFFileUtil.writeFile("/a/../../../escape.txt", true, "x".getBytes()));
        assertTrue(new File(host, "escape.txt").isFile());
        assertFalse(new File(tmp.getRoot(), "escape.txt").exists());
        assertEquals("x", HZFFileUtil.readFileString("/escape.txt", true));
        // A leading ".." is dropped, so "/../b" maps to the host path plus "/b".
        assertEquals(host.getPath() + "/b", HZFSandBox.inst().virtual2Real("/../b"));
    }

    @Test
    public void missingFileAndTruncatedBlock() throws Exception {
        try {
            new HZFSandBoxFile("/none.txt").getInputStream();
            fail();
        } catch (HZFException e) {
            assertEquals(HZFErrTable.IO_FileNotFound, e.getCode());
        }
        assertNull(HZFFileUtil.readFile("/none.txt", true));
        assertNull(new HZFSandBoxLowLevelFile("/none").listFiles());
        assertNull(new HZFSandBoxLowLevelFile("/none").listFiles((java.io.FilenameFilter) (dir, name) -> true));
        // The virtual root has no parent.
        assertNull(new HZFSandBoxLowLevelFile("/").getParentFile());
        assertTrue(HZFFileUtil.writeFile("/t.txt", true, "hello".getBytes()));
        File real = new File(host, "t.txt");
        byte[] raw = Files.readAllBytes(real.toPath());
        // Dropping the last byte makes the block's length prefix promise more bytes than remain;
        // readFile then returns an empty array, not null.
        Files.write(real.toPath(), java.util.Arrays.copyOf(raw, raw.length - 1));
        assertEquals(0, HZFFileUtil.readFile("/t.txt", true).length);
    }

    @Test
    public void regularAndMemoryFiles() throws Exception {
        // "plain" does not exist yet, so writeFile with the flag false must create it.
        String dir = tmp.getRoot().getPath() + "/plain";
        assertTrue(HZFFileUtil.writeFile(dir + "/a.txt", false, "abc".getBytes()));
        HZFFile a = new HZFRegularFile(dir + "/a.txt");
        assertTrue(a.copy(dir + "/b.md"));
        assertEquals("abc", HZFFileUtil.readFileString(dir + "/b.md", false));
        new HZFRegularFile(dir + "/c.png").getOutputStream().close();
        // The pattern "txt|md" matches a.txt and b.md but not c.png, which gives 2.
        assertEquals(2, new HZFRegularFile(dir).getAllFiles("txt|md").size());

        // The memory file does not exist until it is written, and after delete, getInputStream
        // fails the same way as a missing disk file.
        HZFIndepMemFile mem = new HZFIndepMemFile();
        assertFalse(mem.exist());
        OutputStream os = mem.getOutputStream();
        HZFIoUtil.streamCopy(new java.io.ByteArrayInputStream("mem".getBytes()), os);
        assertArrayEquals("mem".getBytes(), mem.getInputStream().readAllBytes());
        mem.delete();
        try {
            mem.getInputStream();
            fail();
        } catch (HZFException e) {
            assertEquals(HZFErrTable.IO_FileNotFound, e.getCode());
        }
    }

    @Test
    public void initRefusesAFileOrAMissingParent() throws Exception {
        File f = tmp.newFile("plainfile");
        // A refused init leaves the earlier host path in place.
        assertFalse(HZFSandBox.init(f.getPath(), aes));
        assertFalse(HZFSandBox.init(tmp.getRoot() + "/no/such", aes));
        assertEquals(host.getPath(), HZFSandBox.inst().hostPath);
    }

    @Test
    public void aRelativeFileNameWithoutADirectoryCanBeWritten() throws Exception {
        // A bare relative name has no parent directory, so writeFile must cope with one; nanoTime
        // keeps the name unique and finally removes the file from the working directory.
        File rel = new File("hzf-relative-" + System.nanoTime() + ".txt");
        try {
            assertTrue(HZFFileUtil.writeFile(rel.getPath(), false, "r".getBytes()));
            assertEquals("r", HZFFileUtil.readFileString(rel.getPath(), false));
        } finally {
            rel.delete();
        }
    }
}
