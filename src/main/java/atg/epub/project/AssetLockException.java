package atg.epub.project;

/**
 * Thrown when an asset is locked by another project's workspace.
 */
public class AssetLockException extends Exception {

    /** Class version string. */
    public static String CLASS_VERSION =
        "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/project/AssetLockException.java $";

    /**
     * Constructs the exception with its message.
     */
    public AssetLockException(String pMessage) {
        super(pMessage);
    }
}
