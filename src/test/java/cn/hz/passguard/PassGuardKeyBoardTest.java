/*
 * Robolectric tests that put a PassGuardEdit into an Activity, tap its keyboard keys by tag, and
 * check what the edit shows, what the sync listener receives and what each encrypted output
 * decrypts to. aesDecrypt expects Base64 of a 16-byte IV followed by AES-CBC data under
 * CIPHER_KEY. The public-key outputs are checked against RSA and SM2 key pairs generated inside
 * the test, and the SM4 envelope is checked with the SM2 private key. The counters synced and
 * hidden belong to the test instance, which JUnit creates fresh for each test.
 */
package cn.hz.passguard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The secure keyboard, driven through PassGuardEdit; outputs are read behind the refused licence. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PassGuardKeyBoardTest {
    /**
     * 32 ASCII bytes, so aesDecrypt uses a 256-bit AES key; the RSA and SM2 tests expect this key
     * placed in front of the typed text.
     */
    private static final String CIPHER_KEY = "abcdefghijklmnopqrstuvwxyz123456";

    private Activity activity;
    /**
     * Collects each string the keyboard passes to setSynKeyboardInput, one "*" per accepted
     * character in the first test.
     */
    private final List<String> synced = new ArrayList<>();
    /**
     * Counts calls to doActionFunction; the first test expects exactly one, after the "done" key.
     */
    private int hidden;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Each call replaces the activity's content view, and the cipher key and callbacks are set
     * before any test calls initPassGuardKeyBoard.
     */
    private PassGuardEdit newEdit() {
        PassGuardEdit edit = new PassGuardEdit(activity, null);
        LinearLayout content = new LinearLayout(activity);
        content.addView(edit);
        activity.setContentView(content);
        edit.setCipherKey(CIPHER_KEY);
        edit.setKeyBoardHideAction(new doAction() {
            public void doActionFunction() { hidden++; }
            public void doSubmit() { }
            public void dosubmit1() { }
            public void dosubmit2() { }
        });
        edit.setSynKeyboardInput(synced::add);
        return edit;
    }

    /**
     * A missing tag makes findViewWithTag return null and fails with a NullPointerException; the
     * "no key" message appears only when performClick returns false because the view has no click
     * listener.
     */
    private static void press(PassGuardEdit edit, String... tags) {
        for (String tag : tags) {
            View key = edit.PassGuardKeyBoardImp.rootLayout.findViewWithTag(tag);
            assertTrue("no key " + tag, key.performClick());
        }
    }

    /**
     * The first 16 decoded bytes are the IV and the rest is the cipher text; for example, 48
     * decoded bytes leave two 16-byte blocks to decrypt.
     */
    private static String aesDecrypt(String b64) throws Exception {
        byte[] all = Base64.getDecoder().decode(b64);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CIPHER_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(all, 0, 16));
        return new String(c.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
    }

    @Test
    public void typedPasswordIsHeldEncryptedAndOutputsStayBehindTheLicence() throws Exception {
        PassGuardEdit edit = newEdit();
        edit.initPassGuardKeyBoard();
        edit.StartPassGuardKeyBoard();
        assertTrue(edit.isKeyBoardShowing());

        // "shift" turns the next letter to upper case and "changenumber" opens the digit keys, so
        // the text is "aB3"; "done" then hides the keyboard and calls the hide action.
        press(edit, "a", "shift", "B", "changenumber", "3", "done");

        assertEquals("***", edit.getText().toString());
        assertEquals(Arrays.asList("*", "*", "*"), synced);
        assertFalse(edit.isKeyBoardShowing());
        assertEquals(1, hidden);
        // The plaintext is never kept in clear by the keyboard.
        assertFalse(edit.PassGuardKeyBoardImp.cipherText.contains("aB3"));

        // Both licence strings of the app are refused, so every output is null.
        PassGuardEdit.setLicense("YOUR_PASSGUARD_LICENSE");
        assertFalse(PassGuardVerify.getInstance().isLicenseValid(activity));
        PassGuardEdit.setLicense("RjA1NnZlMitVL3RVclviBlyMZ7WrzOYRI1KTGykjFx0wHByyfkV5HBOhRGZsXLFWS660JVeFuoV8");
        assertNull(edit.getOutput0());
        assertNull(edit.getOutput1());
        assertNull(edit.getOutput2());
        assertNull(edit.getSM2SM4Ciphertext());
        assertNull(edit.getInputText());

        // Behind the check: the keyboard's own outputs.
        PassGuardKeyBoard kb = edit.PassGuardKeyBoardImp;
        // The keyboard object itself returns its outputs without the licence check that
        // PassGuardEdit applies.
        assertEquals("aB3", aesDecrypt(kb.getCipherText()));
        assertEquals(Hex.toHexString(MessageDigest.getInstance("MD5").digest("aB3".getBytes())), kb.getMd5());
        // Three characters score 0 even with three kinds of character, unlike the eight-character
        // cases in passLevelCountsKindsOfCharacters.
        assertArrayEquals(new int[]{0, 3}, kb.getPasswordLevel());
    }

    @Test
    public void lengthRegexAndBackspaceRulesApplyToTheEncryptedText() throws Exception {
        PassGuardEdit edit = newEdit();
        // With a maximum of 3 the fourth letter is dropped, the input regex rejects anything
        // outside lower-case letters and digits, and the match regex needs letters followed by one
        // digit.
        edit.setMaxLength(3);
        edit.setInputRegex("[a-z0-9]");
        edit.setMatchRegex("[a-z]+\\d");
        edit.initPassGuardKeyBoard();
        PassGuardKeyBoard kb = edit.PassGuardKeyBoardImp;

        press(edit, "a", "b", "c", "d");
        assertEquals("abc", kb.getPlainText());
        // "abc" ends without a digit, so the match regex fails.
        assertFalse(kb.checkMatchRegex());

        // Backspace removes "c", and "!" is refused by the input regex, so the text stays "ab"
        // with two masked characters.
        press(edit, "backspace", "changespecial", "!");
        assertEquals("ab", kb.getPlainText());
        assertEquals("**", edit.getText().toString());

        press(edit, "changenumber", "7");
        // Adding "7" gives "ab7", which is within the length limit and now satisfies the match
        // regex.
        assertEquals("ab7", aesDecrypt(kb.getCipherText()));
        assertTrue(edit.checkMatch());
        assertArrayEquals(new int[]{0, 3}, kb.getPasswordLevel());
    }

    @Test
    public void passLevelCountsKindsOfCharacters() {
        // Lower case alone gives 1 and lower case with digits gives 2; lower case, upper case, a
        // digit and a symbol together give 3.
        assertArrayEquals(new int[]{1, 3}, PassGuardEncrypt.passlevel("abcdefgh"));
        assertArrayEquals(new int[]{2, 3}, PassGuardEncrypt.passlevel("abc12345"));
        assertArrayEquals(new int[]{3, 3}, PassGuardEncrypt.passlevel("aB3$xyzw"));
    }

    /**
     * Walks each row's Button children, skipping the "." key, and asserts each label equals its
     * tag, so a shuffle must move label and tag together.
     */
    private static List<String> digitOrder(LinearLayout group) {
        List<String> order = new ArrayList<>();
        for (int r = 0; r < group.getChildCount(); r++) {
            LinearLayout row = (LinearLayout) group.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                if (row.getChildAt(i) instanceof Button) {
                    Button b = (Button) row.getChildAt(i);
                    if (!".".equals(b.getTag())) {
                        assertEquals(b.getTag(), b.getText().toString());
                        order.add((String) b.getTag());
                    }
                }
            }
        }
        return order;
    }

    @Test
    public void digitKeysKeepTheirOrderUnlessShuffleIsAsked() {
        List<String> natural = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "0");
        PassGuardEdit plain = newEdit();
        plain.initPassGuardKeyBoard();
        // Without a reorder setting, the digit keys stay in keypad order with 0 last.
        assertEquals(natural, digitOrder(plain.PassGuardKeyBoardImp.numberGroup));

        PassGuardEdit shuffled = newEdit();
        shuffled.setReorder(PassGuardEdit.KEY_CHAOS_SWITCH_VIEW);
        shuffled.initPassGuardKeyBoard();
        // Only visible number keys are shuffled: opening the number tab does it.
        press(shuffled, "changenumber");
        List<String> order = digitOrder(shuffled.PassGuardKeyBoardImp.numberGroup);
        assertNotEquals(natural, order);
        List<String> sorted = new ArrayList<>(order);
        // Sorting shows the shuffled keys are still exactly the ten digits, each once.
        sorted.sort(null);
        assertEquals(Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9"), sorted);
    }

    @Test
    public void pricePadTypesDecimalsAndReshufflesOnEveryKey() throws Exception {
        PassGuardEdit edit = newEdit();
        edit.useNumberPad(true);
        edit.setNumberPadType(PassGuardEdit.NUMPAD_TYPE_PRICE);
        // The keys reshuffle after every press; press finds keys by tag, so their positions do not
        // matter.
        edit.setReorder(PassGuardEdit.KEY_CHAOS_PRESS_KEY);
        edit.initPassGuardKeyBoard();
        PassGuardKeyBoard kb = edit.PassGuardKeyBoardImp;
        assertEquals(View.VISIBLE, kb.numberPadGroup.getVisibility());
        // On the price pad, the "." key is an ImageButton, so digitOrder's Button check would not
        // include it.
        assertTrue(kb.rootLayout.findViewWithTag(".") instanceof ImageButton);

        press(edit, "1", ".", "5", "0");
        // The decimal point is accepted and kept, so trailing zeros survive as "1.50".
        assertEquals("1.50", aesDecrypt(kb.getCipherText()));
    }

    @Test
    public void publicKeyAndSmOutputsDecryptWithTheMatchingPrivateKeys() throws Exception {
        // A 1024-bit key with PKCS#1 v1.5 padding can carry up to 117 bytes, enough for the
        // 34-byte key-plus-text plaintext.
        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
        rsa.initialize(1024);
        KeyPair pair = rsa.generateKeyPair();
        RSAPublicKey pub = (RSAPublicKey) pair.getPublic();
        X9ECParameters p = GMNamedCurves.getByName("sm2p256v1");
        ECDomainParameters dom = new ECDomainParameters(p.getCurve(), p.getG(), p.getN(), p.getH());
        ECKeyPairGenerator gen = new ECKeyPairGenerator();
        gen.init(new ECKeyGenerationParameters(dom, new SecureRandom()));
        AsymmetricCipherKeyPair sm2 = gen.generateKeyPair();
        ECPublicKeyParameters q = (ECPublicKeyParameters) sm2.getPublic();

        PassGuardEdit edit = newEdit();
        // Passed as hex of the PKCS#1 RSAPublicKey structure (modulus and exponent), not of an
        // X.509 SubjectPublicKeyInfo.
        edit.setPublicKey(Hex.toHexString(new org.bouncycastle.asn1.pkcs.RSAPublicKey(
                pub.getModulus(), pub.getPublicExponent()).getEncoded()));
        // Given as "x|y" in lower-case hex; toString(16) drops leading zeros, so a coordinate may
        // be shorter than 64 hex digits.
        edit.setEccKey(q.getQ().getAffineXCoord().toBigInteger().toString(16) + "|"
                + q.getQ().getAffineYCoord().toBigInteger().toString(16));
        edit.initPassGuardKeyBoard();
        press(edit, "k", "9");
        PassGuardKeyBoard kb = edit.PassGuardKeyBoardImp;

        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertEquals(CIPHER_KEY + "k9", new String(c.doFinal(Hex.decode(kb.getPublicEncryptedText())), StandardCharsets.UTF_8));

        // The keyboard's SM2 cipher text must use the C1C3C2 component order for this engine to
        // decrypt it.
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(false, sm2.getPrivate());
        byte[] ecc = Hex.decode(kb.getEccEncryptedText());
        assertEquals(CIPHER_KEY + "k9", new String(engine.processBlock(ecc, 0, ecc.length), StandardCharsets.UTF_8));

        // Hex of the SM2-wrapped SM4 key, a comma, then hex of a 16-byte IV followed by the
        // SM4-CBC body, which holds only the typed text.
        String[] envelope = kb.getCipher2Text().split(",");
        byte[] wrapped = Hex.decode(envelope[0]);
        byte[] sm4Key = engine.processBlock(wrapped, 0, wrapped.length);
        byte[] body = Hex.decode(envelope[1]);
        PaddedBufferedBlockCipher sm4 = new PaddedBufferedBlockCipher(new CBCBlockCipher(new SM4Engine()));
        sm4.init(false, new ParametersWithIV(new KeyParameter(sm4Key), body, 0, 16));
        // getOutputSize gives an upper bound, and n counts the bytes actually produced once
        // padding is removed.
        byte[] out = new byte[sm4.getOutputSize(body.length - 16)];
        int n = sm4.processBytes(body, 16, body.length - 16, out, 0);
        n += sm4.doFinal(out, n);
        assertEquals("k9", new String(out, 0, n, StandardCharsets.UTF_8));
    }

    @Test
    public void savedStateMovesTheInputToANewKeyboardsKey() throws Exception {
        PassGuardEdit first = newEdit();
        first.initPassGuardKeyBoard();
        press(first, "x", "y");
        Parcelable state = first.onSaveInstanceState();

        PassGuardEdit second = newEdit();
        second.initPassGuardKeyBoard();
        // Each keyboard draws its own encryptKey, so the restore has to carry the input over to a
        // keyboard with a different key.
        assertNotEquals(first.PassGuardKeyBoardImp.encryptKey, second.PassGuardKeyBoardImp.encryptKey);
        second.onRestoreInstanceState(state);
        assertEquals("xy", aesDecrypt(second.PassGuardKeyBoardImp.getCipherText()));
    }

    @Test
    public void clipboardIsClearedOnTouchWhenPastingIsOff() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Seeds the clipboard with non-empty text so that clearing it can be observed.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "secret"));
        PassGuardEdit edit = newEdit();
        edit.setClip(false);
        edit.initPassGuardKeyBoard();
        edit.performClick();
        // With pasting off, touching the edit replaces the primary clip with one whose first item
        // is empty text.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
