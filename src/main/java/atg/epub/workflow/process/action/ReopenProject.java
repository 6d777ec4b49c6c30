package atg.epub.workflow.process.action;

import atg.epub.PublishingException;
import atg.epub.project.Project;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.versionmanager.exceptions.VersionException;

import javax.ejb.EJBException;
import javax.ejb.FinderException;

/**
 * This Action reopens the current Project.
 *
 **/
public class ReopenProject extends PublishingAction {

    /** Class version string. */
    public static String CLASS_VERSION =
        "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/workflow/process/action/ReopenProject.java#2 $$Change: 651448 $";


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
            // The Project is reached through the current Process, and a missing Process raises
            // FinderException.
            Project project = getProject(pContext);
            project.reopen();
        } catch (FinderException e) {
            throw new ProcessException(e);
        } catch (VersionException e) {
            throw new ProcessException(e);
        } catch (PublishingException e) {
            throw new ProcessException(e);
        } catch(EJBException e){
            // This wraps the EJBException itself, not its cause as most sibling actions do.
            throw new ProcessException(e);
        }
    }

    /**
     * Get the name of this action as it should be used in the getAction method
     * of ActionFactory.
     * @return the name of this action.
     */
    public String getActionName() {
        return "reopenProject";
    }
}
