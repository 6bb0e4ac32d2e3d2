/*
 * Tests HZFConfig, a key-value store written under the app's files directory and encrypted with
 * the cipher handed to init, along with HZFLogUtil's pluggable output. Each store test calls init
 * again to reopen the file and check what persisted. The log test routes lines into a list and
 * resets the output in finally.
 */
package com.bravero.framework.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.bravero.framework.common.exception.HZFException;
import com.bravero.framework.common.miscutils.HZFLogUtil;
import com.bravero.framework.securityimpl.HZFNaS;
import com.bravero.framework.securityimpl.HZFSDIBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The encrypted config store and the log facade. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HZFConfigTest {
    Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void valuesPersistEncryptedAcrossOpens() throws Exception {
        HZFConfig.init(ctx, new HZFNaS());
        assertTrue(HZFConfig.getInstance().putString("emailData", "secret-value-123").commit());
        HZFConfig.getInstance().putString("HZVerify", "YES").commit();
        // ISO-8859-1 maps every byte to one char, so any plaintext occurrence of the value in the
        // file would show up in the string.
        String raw = new String(Files.readAllBytes(new File(ctx.getFilesDir(), HZFConfig.FILE_NAME).toPath()),
                StandardCharsets.ISO_8859_1);
        assertFalse(raw.contains("secret-value-123"));

        // A new HZFNaS instance must decrypt what the previous one wrote.
        HZFConfig.init(ctx, new HZFNaS());
        assertEquals("secret-value-123", HZFConfig.getInstance().getString("emailData", ""));
        // removed without commit, as the test settings screen does: still gone after reopening
        HZFConfig.getInstance().remove("HZVerify");
        assertTrue(HZFConfig.getInstance().remove("emailData").commit());
        HZFConfig.init(ctx, new HZFNaS());
        assertEquals("def", HZFConfig.getInstance().getString("HZVerify", "def"));
        assertEquals("", HZFConfig.getInstance().getString("emailData", ""));
    }

    @Test
    public void aStoreDoesNotOpenWithAnotherKey() throws Exception {
        // A 16-byte AES key, which means AES-128.
        HZFConfig.init(ctx, new HZFSDIBuilder().getEncrypt("AES").setKey("0123456789abcdef".getBytes()).create());
        HZFConfig.getInstance().putString("k", "v");
        try {
            // Reopening with a different 16-byte key must throw HZFException instead of returning
            // a store.
            HZFConfig.init(ctx, new HZFSDIBuilder().getEncrypt("AES").setKey("fedcba9876543210".getBytes()).create());
            fail("opened with the wrong key");
        } catch (HZFException expected) {
        }
    }

    @Test
    public void logLinesAndExceptionsGoToTheSetOutput() {
        List<String> lines = new ArrayList<>();
        // Captures tag and message. ex() is expected to use the EXCEPTION tag, with the exception
        // message followed by CRLF and the stack trace.
        HZFLogUtil.setOutput((tag, msg) -> lines.add(tag + ":" + msg));
        try {
            HZFLogUtil.d("T", "d");
            HZFLogUtil.w("T", "w");
            HZFLogUtil.ex(new IllegalStateException("boom"));
            assertEquals("T:d", lines.get(0));
            assertEquals("T:w", lines.get(1));
            assertTrue(lines.get(2).startsWith("EXCEPTION:boom\r\n\tat "));
        } finally {
            // Runs even when an assertion fails, so the capturing output does not stay in place
            // for other tests.
            HZFLogUtil.setOutput(null);
        }
    }
}
