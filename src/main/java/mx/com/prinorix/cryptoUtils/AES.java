/*
 * Wraps the JCE AES cipher for the package: it loads raw key bytes from a file or array into a
 * SecretKeySpec and encrypts or decrypts whole byte arrays in one call. The key size held by an
 * instance decides how many bytes getKey reads from a file, while encrypt and decrypt take the key
 * bytes as given, so their length (16, 24 or 32) selects AES-128, 192 or 256. Every checked JCE
 * exception is rewrapped as CodesCryptoUtilsException.
 */
package mx.com.prinorix.cryptoUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import mx.com.prinorix.cryptoUtilsExceptions.CodesCryptoUtilsException;

/**
 * <p>Class AES represents  a Rjindael algorithm implementation  block length=128 key length= 128,192,256.</p>
 * <p></p>
 * <p> The AES object need a nonencrypted key based on hexadecimal array of bytes.  </p>
 * <p> The encrypting and decrypting process will be executed by JCE.  </p>
 */
class AES {
    
    /**
     * Key length in bits, kept to 128, 192 or 256; it is 256 unless the constructor or setter is
     * given another of these.
     */
    private Integer _keySize;
    
    public AES() { 
        _keySize = 256; 
    }
    
    public AES(Integer keySize) throws CodesCryptoUtilsException { 
        setKeySize(keySize); 
    }
    
    public Integer getKeySize() { 
        return _keySize; 
    }
    
    /**
     * Any other size throws CodesCryptoUtilsException and leaves the old value in place; a null
     * argument fails with NullPointerException when it is unboxed for the comparison.
     */
    public void setKeySize(Integer keySize) throws CodesCryptoUtilsException {
        if (keySize != 128 && keySize != 192 && keySize != 256) 
            throw new CodesCryptoUtilsException("The key size must be 128,192 or 256");
        _keySize = keySize;
    }
    
    public SecretKeySpec getKey(File keyFile) throws IOException, NoSuchAlgorithmException {
        // One byte per eight bits, so a 256-bit size reads 32 bytes and a 128-bit size reads 16;
        // any bytes past that in the file are ignored.
        byte[] bytes = new byte[_keySize/8];
        SecretKeySpec spec = null;
        // A missing file yields null rather than an exception; a file shorter than the needed
        // bytes makes readFully throw EOFException.
        if (keyFile.exists()) {
            try (FileInputStream in = new FileInputStream(keyFile)) {
                new DataInputStream(in).readFully(bytes);
            }
            spec = new SecretKeySpec(bytes, "AES");
        }
        return spec;
    }
    
    public SecretKeySpec getKey(byte[] bytes) {
        return new SecretKeySpec(bytes, "AES");
    }
    
    public byte[] encrypt(byte[] input, byte[] key) throws CodesCryptoUtilsException { 
        return aes(input, key, Boolean.TRUE); 
    }
    
    public byte[] decrypt(byte[] input, byte[] key) throws CodesCryptoUtilsException { 
        return aes(input, key, Boolean.FALSE); 
    }
    
    private byte[] aes(byte[] input, byte[] key, Boolean encryptionMode) 
            throws CodesCryptoUtilsException {
        try {
            Key secretKey = new SecretKeySpec(key, "AES");
            // AES is currently available in three configurations as AES 128, AES 192, and AES 256.
            Cipher cipher = Cipher.getInstance("AES");
            // No mode or padding is named, so the provider's defaults for plain AES apply, and
            // decrypt relies on those same defaults to read what encrypt wrote.
            cipher.init(encryptionMode ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, secretKey);
            return cipher.doFinal(input);
        }
        catch (IllegalBlockSizeException ex) { 
            throw new CodesCryptoUtilsException(ex); 
        }
        catch (BadPaddingException ex) { 
            throw new CodesCryptoUtilsException(ex);
        }
        catch (InvalidKeyException ex) { 
            throw new CodesCryptoUtilsException(ex); 
        }
        catch(NoSuchAlgorithmException ex) { 
            throw new CodesCryptoUtilsException(ex); 
        }
        catch(NoSuchPaddingException ex) { 
            throw new CodesCryptoUtilsException(ex); 
        }
    }
}
