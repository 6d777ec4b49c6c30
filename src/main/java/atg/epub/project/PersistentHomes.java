package atg.epub.project;

import atg.epub.PublishingConfiguration;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import javax.ejb.EJBException;
import javax.ejb.RemoveException;

/**
 * Gives the homes of processes and projects. Both work on the publishing repository of the
 * started PublishingConfiguration.
 */
public class PersistentHomes {

    /** Class version string. */
    public static String CLASS_VERSION =
        "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/project/PersistentHomes.java $";

    private final ProcessHome mProcessHome = new ProcessHome();
    private final ProjectHome mProjectHome = new ProjectHome();

    /**
     * Returns the home that finds processes.
     */
    public ProcessHome getProcessHome() {
        return mProcessHome;
    }

    /**
     * Returns the home that finds and creates projects.
     */
    public ProjectHome getProjectHome() {
        return mProjectHome;
    }

    static PublishingConfiguration getConfiguration() {
        return PublishingConfiguration.getPublishingConfiguration();
    }

    static MutableRepository getRepository() {
        return (MutableRepository) getConfiguration().getPublishingRepository();
    }

    /** Finds an item of the publishing repository; a repository failure is an EJBException. */
    static MutableRepositoryItem findItem(String pId, String pType) {
        try {
            return (MutableRepositoryItem) getRepository().getItem(pId, pType);
        } catch (RepositoryException e) {
            throw new EJBException(e);
        }
    }

    /** Saves an item; a repository failure is an EJBException. */
    static void update(RepositoryItem pItem) {
        try {
            getRepository().updateItem((MutableRepositoryItem) pItem);
        } catch (RepositoryException e) {
            throw new EJBException(e);
        }
    }

    /** Removes an item of the given type. */
    static void remove(RepositoryItem pItem, String pType) throws RemoveException {
        try {
            getRepository().removeItem(pItem.getRepositoryId(), pType);
        } catch (RepositoryException e) {
            throw new RemoveException(e.getMessage());
        }
    }
}
