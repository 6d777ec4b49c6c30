package atg.epub;

/**
 * Thrown when a publishing operation on a project fails.
 */
public class PublishingException extends Exception {

    /** Class version string. */
    public static String CLASS_VERSION =
        "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/PublishingException.java $";

    /**
     * Constructs the exception with its message.
     */
    public PublishingException(String pMessage) {
        super(pMessage);
    }
}
