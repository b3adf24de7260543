package mx.com.prinorix.cryptoUtilsExceptions;

/**
 * <p>Class CodesCryptoUtilsException represents a failure of the cryptoUtils algorithms.</p>
 * <p> With a cause, its message carries the cause's text.  </p>
 */
public class CodesCryptoUtilsException extends Exception {

    public CodesCryptoUtilsException(String message) {
        super(message);
    }

    /**
     * The message becomes the cause's toString(), so it includes the cause's class name and text.
     */
    public CodesCryptoUtilsException(Throwable cause) {
        super(cause);
    }
}
