package atg.epub.project;

import atg.repository.MutableRepositoryItem;

import javax.ejb.FinderException;

/**
 * Finds the processes of the publishing repository.
 */
public class ProcessHome {

    /** Class version string. */
    public static String CLASS_VERSION =
        "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/project/ProcessHome.java $";

    /**
     * Returns the process with the given id.
     *
     * @throws FinderException if there is no such process
     */
    public Process findById(String pId) throws FinderException {
        MutableRepositoryItem item = PersistentHomes.findItem(pId, "process");
        if (item == null) {
            throw new FinderException("No process with id " + pId);
        }
        return new Process(item);
    }
}
