package mx.com.prinorix.cryptoUtils;

import java.security.MessageDigest;

/**
 * <p>Class SHA represents  a Secure Hash Algorithm .</p>
 * <p></p>
 * <p> Each digest method provide a MessageDigest loaded with the algorithm and
 * input parameters and return an array of bytes. </p>
 */

class SHA {

    /**
     * type is a MessageDigest algorithm name such as "SHA-256". An unknown name throws
     * NoSuchAlgorithmException.
     */
    public static byte[] digest(String type, byte[] input) throws Exception {

        MessageDigest instance = MessageDigest.getInstance(type);
        instance.reset();

        return instance.digest(input);
    }
}
