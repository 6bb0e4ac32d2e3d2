/*
 * Reads ID-card photos through HexMOcr.readFromFile after putting a started IdCardEngine straight
 * into the engine slot, since loadEngine stops at the licence check. The photos are PGM files
 * whose QR payload is card text from CardFrames.front. The tests assert the returned side code,
 * the fields in the map, and the message from getLastCheckIdCardMsg when the ID check is on.
 */
package com.valtavel.mocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valtavel.mocr.engine.AbstractEngine;
import com.valtavel.mocr.engine.IdCardEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import kernal.idcard.android.IDCardAPI;

/** ID card from a photo: HexMOcr and IdCardEngine, started behind the licence checks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IdCardOcrTest {
    private Application app;
    private HexMOcr ocr;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // This is a static field, so an earlier test's licence result would otherwise still be
        // set.
        AbstractEngine.licenseExpired = null;
        ocr = new HexMOcr(app);
    }

    private void startBehindLicence() {
        // Puts the engine in the slot indexed by the enum ordinal, which skips loadEngine and its
        // checks.
        ocr.engines[EngineType.Engine_IdCard.ordinal()] = CardFrames.startIdCardEngine(app);
    }

    private String photo(String payload) throws Exception {
        // The photo is a temporary .pgm file in the app cache directory.
        File f = File.createTempFile("idcard", ".pgm", app.getCacheDir());
        Files.write(f.toPath(), CardFrames.pgm(payload));
        return f.getAbsolutePath();
    }

    @Test
    public void licenceAndDeveloperCodeRefuseAndAPhotoIsReadBehindThem() throws Exception {
        // No mocr.lic is shipped: loading stops at the licence. The kernel refuses the developer code.
        assertEquals(-99, ocr.loadEngine(EngineType.Engine_IdCard));
        assertNotEquals(0, new IDCardAPI().InitIDCard("YOUR_DEV_CODE", 3, "", null, null));

        startBehindLicence();
        Map<String, String> map = new HashMap<>();
        int code = ocr.readFromFile(photo(CardFrames.front("110105199001020032", "男", "1990-01-02")), FormType.IdCard2, map);

        // The returned code matches the side=2 line of the front text.
        assertEquals(2, code);
        assertEquals("张三", map.get("姓名"));
        assertEquals("男", map.get("性别"));
        assertEquals("110105199001020032", map.get("公民身份号码"));
        // Six entries: the six field lines of front(); the side line is not among them.
        assertEquals(6, map.size());
        // A successful read also writes the card image into the engine's work directory.
        assertTrue(new File(IdCardEngine.Instance.workRootPath, "idcard.jpg").exists());
    }

    @Test
    public void backSideIsRefusedWhenTheFrontIsAskedFor() throws Exception {
        startBehindLicence();
        String back = photo("side=3\n签发机关=北京市公安局朝阳分局\n有效期限=2015.01.02-2035.01.02");
        Map<String, String> map = new HashMap<>();
        // A back-side photo read as front must give zero or a negative code.
        assertTrue(ocr.readFromFile(back, FormType.IdCard2_Front, map) <= 0);
        // The validity line can't be re-read without the line model: the first back read is
        // refused, a retry within 5 s is taken.
        assertEquals(0, ocr.readFromFile(back, FormType.IdCard2_Back, map));
        assertEquals(3, ocr.readFromFile(back, FormType.IdCard2_Back, map));
        assertEquals("北京市公安局朝阳分局", map.get("签发机关"));
        // A path that does not exist gives -1.
        assertEquals(-1, ocr.readFromFile(app.getCacheDir() + "/missing.jpg", FormType.IdCard2, map));
    }

    @Test
    public void idCheckTestsChecksumBirthAndSex() throws Exception {
        startBehindLicence();
        ocr.setIdCardCheck(true);
        Map<String, String> map = new HashMap<>();
        // With no line model to amend the birth date, a read is refused unless the previous
        // refusal was within 5 s (tryAmendOcrField).
        assertEquals(0, ocr.readFromFile(photo(CardFrames.front("110105199001020032", "男", "1990-01-02")), FormType.IdCard2, map));
        assertEquals(2, ocr.readFromFile(photo(CardFrames.front("110105199001020032", "男", "1990-01-02")), FormType.IdCard2, map));
        // An empty message means the number, birth date and sex all agreed.
        assertEquals("", ocr.getLastCheckIdCardMsg());

        // The number carries birth date 19851230 against the printed 1985-12-31, and its 17th
        // digit 2 is even against the printed sex 男; the checksum holds, so only those two lines
        // are expected.
        ocr.readFromFile(photo(CardFrames.front("440304198512300024", "男", "1985-12-31")), FormType.IdCard2, map);
        assertEquals("出生:" + IdCardEngine.Instance.msgForBirthDay + "\n性别:" + IdCardEngine.Instance.msgForSex + "\n",
                ocr.getLastCheckIdCardMsg());

        // Changing the last digit from 2 to 1 breaks only the checksum.
        ocr.readFromFile(photo(CardFrames.front("110105199001020031", "男", "1990-01-02")), FormType.IdCard2, map);
        assertEquals("公民身份号码:" + IdCardEngine.Instance.msgForIdNo + "\n", ocr.getLastCheckIdCardMsg());
    }

    @Test
    public void idCheckRefusesANumberWithAMisreadLetter() throws Exception {
        startBehindLicence();
        ocr.setIdCardCheck(true);
        Map<String, String> map = new HashMap<>();
        // The letter O read for the digit 0 in the middle of the number.
        String misread = CardFrames.front("1101051990O1020032", "男", "1990-01-02");
        // The first read is refused and is the earlier refusal that lets the next read through
        // within 5 s.
        ocr.readFromFile(photo(misread), FormType.IdCard2, map);
        assertEquals(2, ocr.readFromFile(photo(misread), FormType.IdCard2, map));
        assertEquals("公民身份号码:" + IdCardEngine.Instance.msgForIdNo + "\n", ocr.getLastCheckIdCardMsg());
    }
}
