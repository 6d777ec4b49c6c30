package atg.epub.project;

/**
 * Thrown when an asset cannot be used in a project.
 */
public class InvalidAssetException extends Exception {

    /** Class version string. */
    public static String CLASS_VERSION =
        "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/project/InvalidAssetException.java $";

    /**
     * Constructs the exception with its message.
     */
    public InvalidAssetException(String pMessage) {
        super(pMessage);
    }
}
