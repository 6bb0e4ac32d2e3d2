package com.bravero.framework.hzfmodulestudio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bravero.framework.MainLooperWait;
import com.bravero.framework.network.ClientUtil;
import com.bravero.framework.network.HZFRespModel;
import com.bravero.framework.securityimpl.HZFNaS;
import com.bravero.framework.storageimpl.HZFRegularFile;
import com.bravero.framework.storageimpl.sandbox.HZFSandBox;
import com.bravero.framework.storageimpl.sandbox.HZFSandBoxFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** hzbmr://module/action through the router to the network, storage and security modules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HZFModuleRouterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void securityModuleActions() {
        // MD5 of "abc" as lowercase hex, a widely used test vector.
        assertEquals("900150983cd24fb0d6963f7d28e17f72",
                HZFModuleRouter.createUri("hzbmr://security/md5").addObject("data", "abc".getBytes()).queryObjectByUri());
        byte[] key = "0123456789abcdef".getBytes();
        // Encrypting and then decrypting with the same 16-byte key must give back the input bytes.
        byte[] enc = (byte[]) HZFModuleRouter.createUri("hzbmr://security/aes").addObject("data", "x".getBytes())
                .addObject("key", key).queryObjectByUri();
        assertArrayEquals("x".getBytes(), (byte[]) HZFModuleRouter.createUri("hzbmr://security/aesdecode")
                .addObject("data", enc).addObject("key", key).queryObjectByUri());
        assertTrue(HZFModuleRouter.createUri("hzbmr://security/getnas").queryObjectByUri() instanceof HZFNaS);
        // An unknown module answers null rather than throwing.
        assertNull(HZFModuleRouter.createUri("hzbmr://nosuch/thing").queryObjectByUri());
    }

    @Test
    public void storageModuleInitWriteReadAndGetFile() {
        String host = tmp.getRoot() + "/sb";
        // The sandbox root is placed in the temporary folder. The isFile check below shows that
        // "/n.txt" maps to n.txt under it.
        HZFModuleRouter.createUri("hzbmr://storage/init").addObject("path", host).queryObjectByUri();
        assertTrue(HZFSandBox.isInited());
        assertEquals(true, HZFModuleRouter.createUri("hzbmr://storage/writefile").addObject("path", "/n.txt")
                .addObject("enc", true).addObject("data", "note".getBytes()).queryObjectByUri());
        assertEquals("note", HZFModuleRouter.createUri("hzbmr://storage/readfilestring").addObject("path", "/n.txt")
                .addObject("enc", true).queryObjectByUri());
        assertTrue(new File(host, "n.txt").isFile());
        // getfile with enc true yields a sandbox file. Without enc, the path is used as a plain
        // filesystem path and returned as given.
        Object enc = HZFModuleRouter.createUri("hzbmr://storage/getfile").addObject("path", "/n.txt").addObject("enc", true).queryObjectByUri();
        assertTrue(enc instanceof HZFSandBoxFile);
        Object plain = HZFModuleRouter.createUri("hzbmr://storage/getfile").addObject("path", host + "/p.txt").queryObjectByUri();
        assertTrue(plain instanceof HZFRegularFile);
        assertEquals(host + "/p.txt", ((HZFRegularFile) plain).getFilePath());
    }

    @Test
    public void networkModuleGetAndGetFile() throws Exception {
        ClientUtil.getInstance().setClient(new OkHttpClient());
        MockWebServer server = new MockWebServer();
        // Replies are served in order: the first answers network/get and the second answers
        // network/getfile.
        server.enqueue(new MockResponse().setBody("hello"));
        server.enqueue(new MockResponse().setBody("file content"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            // One slot per call, so each wait watches only its own callback.
            Object[] res = new Object[2];
            HZFModuleRouter.createUri("hzbmr://network/get").addObject("url", server.url("/h").toString())
                    .queryByUri(r -> res[0] = r);
            MainLooperWait.until(() -> res[0] != null);
            assertEquals("hello", ((HZFRespModel) res[0]).getData());

            String path = tmp.getRoot() + "/dl/f.txt";
            HZFModuleRouter.createUri("hzbmr://network/getfile").addObject("url", server.url("/f").toString())
                    .addObject("file", path).queryByUri(r -> res[1] = r);
            MainLooperWait.until(() -> res[1] != null);
            HZFRespModel model = (HZFRespModel) res[1];
            assertTrue(model.isSucc());
            // For getfile, data holds the target path, and the file has the downloaded body even
            // though the dl directory did not exist beforehand.
            assertEquals(path, model.getData());
            assertEquals("file content", new String(Files.readAllBytes(new File(path).toPath())));
        } finally {
            server.shutdown();
        }
    }
}
