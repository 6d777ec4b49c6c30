package atg.epub.project;

/**
 * Constants of the process and project model, and the entry point to its homes.
 */
public class ProjectConstants {

    /** Class version string. */
    public static String CLASS_VERSION =
        "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/project/ProjectConstants.java $";

    /** Status of an open process or project. */
    public static final int STATUS_OPEN = 0;

    /** Status of an abandoned project. */
    public static final int STATUS_ABANDONED = 2;

    /** Status of a deleted project. */
    public static final int STATUS_DELETED = 3;

    /** Status of a completed process or project. */
    public static final int STATUS_COMPLETED = 4;

    private static final PersistentHomes sPersistentHomes = new PersistentHomes();

    /**
     * Returns the homes that find and create processes and projects.
     */
    public static PersistentHomes getPersistentHomes() {
        return sPersistentHomes;
    }
}
