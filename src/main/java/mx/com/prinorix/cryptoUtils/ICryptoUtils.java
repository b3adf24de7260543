/*
 * Declares the string-level contract that CryptoUtils fulfils: AES and Triple DES encryption and
 * decryption over Base64 text, SHA-256 digests, a web-service password digest, and key loading
 * from a path or a stream.
 */
package mx.com.prinorix.cryptoUtils;

import java.io.InputStream;

public interface ICryptoUtils {

    
    public abstract String encryptAES256(String text,  byte[] keyBytes);
    
    public abstract String decryptAES256(String text,  byte[] keyBytes);
    
    public abstract String encryptTDES(String text,  byte[] keyBytes);
    
    public abstract String decryptTDES(String text,  byte[] keyBytes);
    
    public abstract String digestSHA256(String text);
    
    public abstract String generarWS_Password(String password, String timeStamp);

    public abstract byte[] getAESKey(String path);

    public abstract byte[] getAESKey(InputStream is);
    
    public abstract byte[] getTDESKey(String path);
    
    public abstract byte[] getTDESKey(InputStream is);

}
