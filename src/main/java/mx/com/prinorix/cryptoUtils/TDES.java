/*
 * Performs Triple DES (DESede) in CBC mode with PKCS5 padding through the JCE, loading 24-byte
 * keys from a file or array and encrypting or decrypting whole byte arrays. encrypt and decrypt
 * each build a fresh cipher with the same fixed eight-byte IV, so one key and one plaintext always
 * produce the same ciphertext, and decrypt reads only what was encrypted with that IV. Every
 * checked JCE exception is rewrapped in CodesCryptoUtilsException.
 */
package mx.com.prinorix.cryptoUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import mx.com.prinorix.cryptoUtilsExceptions.CodesCryptoUtilsException;

/**
 * <p>Class TDES represents  a Triple Data Encryption Standard - 3 keys. </p>
 * <p></p>
 * <p> The TDES object need a nonencrypted key based on hexadecimal array of bytes. 
 *  </p>
 * <p> The encrypting and decrypting process will be executed by JCE.  </p>
 */
class TDES {

    /**
     * 168 counts the three 56-bit DES keys without their parity bits, while key material is
     * handled as 24 bytes, eight per key.
     */
    private Integer _keySize;
    
    public TDES() {
        _keySize = 168;
    }

    /**
     * Returns null when the file is missing; otherwise it reads the first 24 bytes, throwing
     * EOFException if the file is shorter.
     */
    public SecretKeySpec getKey(File keyFile) throws IOException, NoSuchAlgorithmException {
        byte[] bytes = new byte[24];
        SecretKeySpec spec = null;
        if (keyFile.exists()) {
            try (FileInputStream in = new FileInputStream(keyFile)) {
                new DataInputStream(in).readFully(bytes);
            }
            spec = new SecretKeySpec(bytes, "DESede");
        }
        return spec;
    }
    
    public SecretKeySpec getKey(byte[] bytes) {
        return new SecretKeySpec(bytes, "DESede");
    }

    /**
     * The key length must suit DESede or init throws InvalidKeyException. With PKCS5 padding the
     * output is the input rounded up to the next multiple of 8 bytes and always grows by at least
     * one byte, so 5 bytes encrypt to 8 and 8 bytes to 16.
     */
    public byte[] encrypt(byte[] input, byte[] key) throws CodesCryptoUtilsException {
        try {
            Cipher encrypter = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            SecretKeySpec spec = new SecretKeySpec(key, "DESede");
            AlgorithmParameters algParams = AlgorithmParameters.getInstance("DESede");
            // CBC needs an IV, and both methods use this same fixed value, which lets decrypt
            // recover encrypt's output without an IV being stored beside the ciphertext.
            IvParameterSpec IV = new IvParameterSpec(
                    new byte[]{0x00, 0x00, 0x00, 0x00,
                                0x00, 0x00, 0x00, 0x00});
            algParams.init(IV);
            encrypter.init(Cipher.ENCRYPT_MODE, spec, algParams);
            return encrypter.doFinal(input);
        } catch (IllegalBlockSizeException ex) {
            throw new CodesCryptoUtilsException(ex);
        } catch (BadPaddingException ex) {
            throw new CodesCryptoUtilsException(ex);
        } catch (InvalidKeyException ex) {
            throw new CodesCryptoUtilsException(ex);
        } catch (InvalidAlgorithmParameterException ex) {
            throw new CodesCryptoUtilsException(ex);
        } catch (InvalidParameterSpecException ex) {
            throw new CodesCryptoUtilsException(ex);
        } catch (NoSuchAlgorithmException ex) {
            throw new CodesCryptoUtilsException(ex);
        } catch (NoSuchPaddingException ex) {
            throw new CodesCryptoUtilsException(ex);
        }
    }
    
    /**
     * Input must be a multiple of 8 bytes or doFinal throws IllegalBlockSizeException. A wrong key
     * or damaged data usually fails the padding check with BadPaddingException, and both are
     * rewrapped.
     */
    public byte[] decrypt(byte[] input, byte[] key) throws CodesCryptoUtilsException {
        try {
            Cipher decrypter = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            SecretKeySpec spec = new SecretKeySpec(key, "DESede");
            AlgorithmParameters algParams = AlgorithmParameters.getInstance("DESede");
            IvParameterSpec IV = new IvParameterSpec(
                    new byte[]{0x00, 0x00, 0x00, 0x00,
                                0x00, 0x00, 0x00, 0x00});
            algParams.init(IV);
            decrypter.init(Cipher.DECRYPT_MODE, spec, algParams);
            return decrypter.doFinal(input);
        } catch (IllegalBlockSizeException ex) {
            throw new CodesCryptoUtilsException(ex);
        } catch (BadPaddingException ex) {
            throw new CodesCryptoUtilsException(ex);
        } catch (InvalidParameterSpecException ex) {
            throw new CodesCryptoUtilsException(ex);
        } catch(InvalidKeyException ex){
            throw new CodesCryptoUtilsException(ex);
        } catch (InvalidAlgorithmParameterException ex) {
            throw new CodesCryptoUtilsException(ex);
        } catch (NoSuchAlgorithmException ex) {
            throw new CodesCryptoUtilsException(ex);
        } catch (NoSuchPaddingException ex) {
            throw new CodesCryptoUtilsException(ex);
        }
    }
    
}
