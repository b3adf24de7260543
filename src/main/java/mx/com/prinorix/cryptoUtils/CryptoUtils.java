/*
 * Exposes string-friendly crypto helpers: plaintext is taken as UTF-8, encrypted by the package's
 * AES or TDES classes and returned as Base64, decryption reverses those steps, and SHA-256 digests
 * also come back as Base64. Key bytes come from getAESKey or getTDESKey and are passed back into
 * the encrypt and decrypt calls. For ordinary failures the public methods clear _errorMsg on
 * entry, store a message there and return null, so callers read getErrorMsg after a null result.
 * Because that field is shared by the instance, it holds only the outcome of the most recent call.
 */
package mx.com.prinorix.cryptoUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.spec.SecretKeySpec;

import mx.com.prinorix.cryptoUtilsExceptions.CodesCryptoUtilsException;

import org.apache.commons.codec.binary.Base64;

public class CryptoUtils implements ICryptoUtils {

    private String _errorMsg = "";
    /**
     * The very large line length keeps encoded output on a single line, so ciphertext and digests
     * travel as one string.
     */
    private Base64 _coder = new Base64(Integer.MAX_VALUE, "".getBytes());

    public String getErrorMsg() {
        return _errorMsg;
    }

    public String digestSHA256(String text) {
        _errorMsg = "";
        try {
            // A null text returns null with _errorMsg left empty, unlike a real failure, which
            // sets a message.
            if (text==null) {
                return null;
            }
            
            // A SHA-256 digest is 32 bytes, which Base64 turns into 44 characters ending in one
            // padding sign.
            return _coder.encodeToString(SHA.digest("SHA-256", text.getBytes("UTF-8")));

        } catch (Exception ex) {
            _errorMsg = "SHA Error: \n" + ex.getMessage();
            return null;
        }
    }

    public String encryptAES256(String plainText,  byte[] keyBytes) {

        _errorMsg = "";
        // Null plaintext is encrypted as an empty string instead of failing.
        if (plainText == null) {
            plainText = "";
        }

        try {

            AES aes = new AES(256);
            // Null or empty keyBytes make this constructor throw IllegalArgumentException, which
            // escapes this method because only IOException and CodesCryptoUtilsException are
            // caught.
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");

            if (key == null) {
                _errorMsg = "Encrypting Error: Can't load KeyFile, Contact the Administrator";
                return null;
            }

            // A key length other than 16, 24 or 32 bytes is rejected when the cipher is
            // initialised and reaches _errorMsg through CodesCryptoUtilsException.
            return _coder.encodeToString(
                    aes.encrypt(plainText.getBytes("UTF-8"), key.getEncoded()));

        } catch (IOException ex) {
            // UnsupportedEncodingException from getBytes is an IOException, so it lands here.
            _errorMsg = "Encrypting Error: \n" + ex.getMessage();
        } catch (CodesCryptoUtilsException ex) {
            _errorMsg = "Encrypting Error: \n" + ex.getMessage();
        }

        return null;
    }

    public String decryptAES256(String cypherText, byte[] keyBytes) {

        _errorMsg = "";
        if (cypherText == null) {
            cypherText = "";
        }

        try {
            // Create key and cipher
            AES aes = new AES(256);
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            if (key == null) {
                _errorMsg = "Decrypting Error: Can't load KeyFile, Contact the Administrator";
                return null;
            }

            // Steps run in the reverse order of encryptAES256: Base64 text to bytes, AES
            // decryption, then UTF-8 decoding.
            byte[] decodedText = _coder.decode(cypherText);
            byte[] encodedKey = key.getEncoded();
            byte[] result = aes.decrypt(decodedText, encodedKey);
            return new String(result, "UTF-8");

        } catch (CodesCryptoUtilsException ex) {
            _errorMsg = "Decrypting Error: \n" + ex.getMessage();
        } catch (Exception ex){
            // Any other failure, such as a bad key argument or a decoding error, also gets the
            // stack frames appended to help trace it.
            _errorMsg = "Decrypting Error: \n" + ex.getMessage() + exceptionStackTraceToString(ex);
        }

        return null;
    }

    //
    // getAESKey, obtiene la llave para ser usada en el algoritmo AES
    //
    public byte[] getAESKey(String keyFileName) {
        _errorMsg = "";
        try {
            AES aes = new AES(256);

            File f = new File(keyFileName);
            // A missing file comes back as null and is reported here; a short file fails inside
            // getKey with EOFException and is reported by the IOException branch.
            SecretKeySpec key = aes.getKey(f);
            if (key == null) {
                _errorMsg = "Getting AES 256 Key Error: Can't load KeyFile, Contact the Administrator";
                return null;
            }
            return key.getEncoded();

        } catch (IOException ex) {
            _errorMsg = "Getting AES 256 Key Error: \n" + ex.getMessage();
        } catch (NoSuchAlgorithmException ex) {
            _errorMsg = "Getting AES 256 Key Error: \n" + ex.getMessage();
        } catch (CodesCryptoUtilsException ex) {
            _errorMsg = "Getting AES 256 Key Error: \n" + ex.getMessage();
        }

        return null;   
    }
    
    //
    // getAESKey, obtiene la llave para ser usada en el algoritmo AES
    //
    public byte[] getAESKey(InputStream is) {
        _errorMsg = "";
        try {

            AES aes = new AES(256);
            byte[] bytes = new byte[256 / 8];
            // readFully needs exactly 32 bytes and throws EOFException if the stream ends sooner;
            // the stream is left open for the caller to close.
            new DataInputStream(is).readFully(bytes);
            return aes.getKey(bytes).getEncoded();

        } catch (IOException ex) {
            _errorMsg = "Getting AES 256 Key Error: \n" + ex.getMessage();
        } catch (CodesCryptoUtilsException ex) {
            _errorMsg = "Getting AES 256 Key Error: \n" + ex.getMessage();
        }

        return null;   
    }

    public String encryptTDES(String plainText, byte[] keyBytes) {

        _errorMsg = "";
        TDES tdes = new TDES();
        if (plainText == null) {
            plainText = "";
        }

        SecretKeySpec key = new SecretKeySpec(keyBytes, "DESede");
        if (key != null) {

            try {

                // Same flow as encryptAES256 but through TDES, whose fixed IV makes equal
                // plaintext and key give equal Base64 output.
                return _coder.encodeToString(
                        tdes.encrypt(plainText.getBytes("UTF-8"), key.getEncoded()));

            } catch (UnsupportedEncodingException ex) {
                _errorMsg = "Encrypting Error: \n" + ex.getMessage();
            } catch (CodesCryptoUtilsException ex) {
                _errorMsg = "Encrypting Error: \n" + ex.getMessage();
            }
            return null;

        } else {

            _errorMsg = "Encrypting Error: Can't load KeyFile, Contact the Administrator";
        }
        return null;
    }

    public String decryptTDES(String cypherText, byte[] keyBytes) {
        _errorMsg = "";
        TDES tdes = new TDES();
        if (cypherText == null) {
            cypherText = "";
        }

        SecretKeySpec key = new SecretKeySpec(keyBytes, "DESede");
        if (key != null) {


            try {

                byte[] decodedText = _coder.decode(cypherText);
                byte[] encodedKey = key.getEncoded();
                byte[] result = tdes.decrypt(decodedText, encodedKey);
                return new String(result, "UTF-8");

            } catch (CodesCryptoUtilsException ex) {
                // Unlike decryptAES256, a CodesCryptoUtilsException here also gets the stack trace
                // appended.
                _errorMsg = "Decrypting Error: \n" + ex.getMessage() + exceptionStackTraceToString(ex);
            } catch (Exception ex) { 
                _errorMsg = "Decrypting Error: \n" + ex.getMessage() + exceptionStackTraceToString(ex);
            }

            return null;

        } else {

            _errorMsg = "Decrypting Error: Can't load KeyFile, Contact the Administrator";
        }
        return null;
    }

    //
    // getTDESKey, obtiene la llave para ser usada en el algoritmo especificado
    //

    public byte[] getTDESKey(String keyFileName) {

        _errorMsg = "";
        try {

            TDES tdes = new TDES();

            File f = new File(keyFileName);
            // Only a missing file reaches the null check below; a file shorter than 24 bytes is
            // reported through the IOException branch.
            SecretKeySpec key = tdes.getKey(f);
            if (key == null) {
                _errorMsg = "Getting TDES Key Error: Can't load KeyFile, Contact the Administrator";
                return null;
            }
            return key.getEncoded();

        } catch (IOException ex) {
            _errorMsg = "Getting TDES Key Error: \n" + ex.getMessage();
        } catch (NoSuchAlgorithmException ex) {
            _errorMsg = "Getting TDES Key Error: \n" + ex.getMessage();
        }

        return null;   
    }
    
    //
    // getTDESKey, obtiene la llave para ser usada en el algoritmo especificado
    //

    public byte[] getTDESKey(InputStream is) {

        _errorMsg = "";
        try {

            TDES tdes = new TDES();

            byte[] bytes = new byte[24];
            // Exactly 24 bytes are read, and the stream stays open.
            new DataInputStream(is).readFully(bytes);
            return tdes.getKey(bytes).getEncoded();

        } catch (IOException ex) {
            _errorMsg = "Getting TDES Key Error: \n" + ex.getMessage();
            return null;
        }
    }
    
    /**
     * Builds a two-step digest: the password is hashed and Base64-encoded, the timestamp is
     * appended to that text, and the result is hashed and encoded again, so for password p and
     * timestamp t the output is Base64(SHA-256(Base64(SHA-256(p)) + t)). A null password gives a
     * null first digest, which string concatenation turns into the text null, and only the second
     * digest's error message survives.
     */
    public String generarWS_Password(String password, String timeStamp) {

        _errorMsg = "";
        String shaPassword = digestSHA256(password);
        return digestSHA256(shaPassword + timeStamp);
    }
    
    /**
     * Joins every stack frame of ex as a newline plus " at " plus the frame text; an exception
     * with no frames gives an empty string.
     */
    public static String exceptionStackTraceToString(Exception ex){

        String res = "";

        for (int i=0; i < ex.getStackTrace().length; i++) {
            res += "\n at " + ex.getStackTrace()[i].toString();
        }

        return res;
    }
}
