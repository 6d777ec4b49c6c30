package atg.epub.project;

/**
 * Thrown when a process or project is not in a state that allows the operation.
 */
public class InvalidStateException extends Exception {

    /** Class version string. */
    public static String CLASS_VERSION =
        "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/project/InvalidStateException.java $";

    /**
     * Constructs the exception with its message.
     */
    public InvalidStateException(String pMessage) {
        super(pMessage);
    }
}
