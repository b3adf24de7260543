/*
 * Checks CryptoUtils and AES against fixed expected outputs: AES-256 and TDES round trips, SHA-256
 * digests, a password digest, and key loading from files and streams. A failing call must return
 * null and leave its reason in getErrorMsg, so each message assertion sits right after the failing
 * call it checks. Every key is a slice of one shared byte sequence, so trimming or shifting that
 * sequence gives a key of the wrong length or the wrong value.
 */
package mx.com.prinorix.cryptoUtils;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import mx.com.prinorix.cryptoUtilsExceptions.CodesCryptoUtilsException;

import org.junit.Test;

public class CryptoUtilsTest {

    // Expected ciphertexts and digests computed with openssl.
    private static final byte[] KEY_BYTES = new byte[40];
    static {
        // Fills the bytes 0, 1, ..., 39, so the key file holds more bytes than either key needs.
        for (int i = 0; i < KEY_BYTES.length; i++) KEY_BYTES[i] = (byte) i;
    }
    /**
     * Bytes 0 to 31 form the 32-byte AES-256 key, and bytes 0 to 23 below form the 24-byte TDES
     * key.
     */
    private static final byte[] AES_KEY = Arrays.copyOf(KEY_BYTES, 32);
    private static final byte[] TDES_KEY = Arrays.copyOf(KEY_BYTES, 24);

    private final CryptoUtils crypto = new CryptoUtils();

    @Test
    public void aesEncryptsToKnownCiphertextAndBack() {
        assertEquals("hNiNRR59Im6ta2GLePeZfS==", crypto.encryptAES256("Hola mundo", AES_KEY));
        assertEquals("Hola mundo", crypto.decryptAES256("hNiNRR59Im6ta2GLePeZfS==", AES_KEY));
        // A null plaintext round-trips to an empty string.
        assertEquals("", crypto.decryptAES256(crypto.encryptAES256(null, AES_KEY), AES_KEY));
    }

    @Test
    public void aesFailuresReturnNullWithTheReason() {
        // Bytes 1 to 32 give a key of the right length but the wrong value, so the known
        // ciphertext must not decrypt.
        assertNull(crypto.decryptAES256("hNiNRR59Im6ta2GLePeZfS==", Arrays.copyOfRange(KEY_BYTES, 1, 33)));
        assertTrue(crypto.getErrorMsg().startsWith("Decrypting Error"));
        // A 15-byte key is rejected, and the error text includes the cause's own message.
        assertNull(crypto.encryptAES256("Hola mundo", Arrays.copyOf(KEY_BYTES, 15)));
        assertTrue(crypto.getErrorMsg().startsWith("Encrypting Error"));
        assertTrue(crypto.getErrorMsg().contains("Invalid AES key length"));
    }

    @Test
    public void aesKeySizeIsOnly128192Or256() throws CodesCryptoUtilsException {
        AES aes = new AES(128);
        aes.setKeySize(192);
        aes.setKeySize(256);
        try {
            aes.setKeySize(512);
            fail("512 accepted");
        } catch (CodesCryptoUtilsException ex) {
            assertEquals("The key size must be 128,192 or 256", ex.getMessage());
        }
    }

    @Test
    public void tdesEncryptsToKnownCiphertextAndBack() {
        assertEquals("bijwgpKGETaxf/WSZlaI9w==", crypto.encryptTDES("Hola mundo", TDES_KEY));
        assertEquals("Hola mundo", crypto.decryptTDES("bijwgpKGETaxf/WSZlaI9w==", TDES_KEY));
    }

    @Test
    public void tdesFailuresReturnNullWithTheReason() {
        assertNull(crypto.encryptTDES("Hola mundo", Arrays.copyOf(KEY_BYTES, 16)));
        assertTrue(crypto.getErrorMsg().startsWith("Encrypting Error"));
        // Bytes 8 to 31 are 24 bytes long but differ from TDES_KEY.
        assertNull(crypto.decryptTDES("bijwgpKGETaxf/WSZlaI9w==", Arrays.copyOfRange(KEY_BYTES, 8, 32)));
        assertTrue(crypto.getErrorMsg().startsWith("Decrypting Error"));
        // The error text also carries stack-trace lines.
        assertTrue(crypto.getErrorMsg().contains("\n at "));
    }

    @Test
    public void digestSHA256GivesBase64OfTheDigest() {
        assertEquals("ungWv48Bz+pBQUDeXa4iI7ADYaOWF3qctBD/YfIAFa0=", crypto.digestSHA256("abc"));
        assertNull(crypto.digestSHA256(null));
    }

    @Test
    public void generarWS_PasswordDigestsTheDigestPlusTimeStamp() {
        // The expected value follows from the timestamp as well as the secret, so changing either
        // string changes it.
        assertEquals("SblhKufhg1TXhDVTSRjANORdh6zhC1YomW2MpJq2dSw=",
                crypto.generarWS_Password("secreto", "2026-12-11T10:00:00Z"));
    }

    @Test
    public void getAESKeyReadsTheFirst32Bytes() throws Exception {
        assertArrayEquals(AES_KEY, crypto.getAESKey(keyFile().getPath()));
        assertArrayEquals(AES_KEY, crypto.getAESKey(new ByteArrayInputStream(KEY_BYTES)));
        // A missing file gives null rather than an exception.
        assertNull(crypto.getAESKey(new File(keyFile().getParentFile(), "missing.key").getPath()));
        assertTrue(crypto.getErrorMsg().startsWith("Getting AES 256 Key Error"));
    }

    @Test
    public void getTDESKeyReadsTheFirst24Bytes() throws Exception {
        assertArrayEquals(TDES_KEY, crypto.getTDESKey(keyFile().getPath()));
        assertArrayEquals(TDES_KEY, crypto.getTDESKey(new ByteArrayInputStream(KEY_BYTES)));
        assertNull(crypto.getTDESKey(new File(keyFile().getParentFile(), "missing.key").getPath()));
        assertTrue(crypto.getErrorMsg().startsWith("Getting TDES Key Error"));
    }

    /**
     * Each call writes a new temporary file that is deleted when the JVM exits. The stream is
     * closed before the path is returned, so the file is fully written.
     */
    private static File keyFile() throws Exception {
        File f = File.createTempFile("crypto", ".key");
        f.deleteOnExit();
        FileOutputStream out = new FileOutputStream(f);
        out.write(KEY_BYTES);
        out.close();
        return f;
    }
}
