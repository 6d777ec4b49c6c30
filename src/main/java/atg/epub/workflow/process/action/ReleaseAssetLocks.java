package atg.epub.workflow.process.action;

import atg.epub.PublishingException;
import atg.epub.project.AssetLockException;
import atg.epub.project.Project;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.versionmanager.exceptions.VersionException;

import javax.ejb.EJBException;
import javax.ejb.FinderException;

/**
 * This Action releases AssetLocks from all Assets
 * locked as part of the current Project. It does not delete
 * the Project.
 *
 **/
public class ReleaseAssetLocks extends PublishingAction {

    /** Class version string. */
    public static String CLASS_VERSION =
        "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/workflow/process/action/ReleaseAssetLocks.java#2 $$Change: 651448 $";

    /**
     * Executes the work unit represented by this object.
     * @param pContext ProcessExecutionContext which can contain additional
     * parameters needed to perform the work unit.
     * @throws ProcessException if the work unit could not
     * successfully complete.
     */
    protected void executeAction(ProcessExecutionContext pContext)
        throws ProcessException {
        try {
            // A missing Process surfaces as FinderException and is wrapped like the other
            // failures.
            Project project = getProject(pContext);

            // Only the locks are released; the Project is kept, unlike in DeleteProject.
            project.releaseAssetLocks();

        } catch (FinderException e) {
            throw new ProcessException(e);
        } catch (VersionException e) {
            throw new ProcessException(e);
        } catch (AssetLockException e) {
            throw new ProcessException(e);
        } catch (PublishingException e) {
            throw new ProcessException(e);
        } catch(EJBException e){
            // The cause of the EJBException is wrapped, or the EJBException itself when it has none.
            throw new ProcessException(e.getCausedByException() != null ? e.getCausedByException() : e);
        }
    }

    /**
     * Get the name of this action as it should be used in the getAction method
     * of ActionFactory.
     * @return the name of this action.
     */
    public String getActionName() {
        return "releaseAssetLocks";
    }

}
