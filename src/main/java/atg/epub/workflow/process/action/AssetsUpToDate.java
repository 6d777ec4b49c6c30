package atg.epub.workflow.process.action;

import atg.epub.project.Project;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.versionmanager.exceptions.VersionException;

import javax.ejb.EJBException;
import javax.ejb.FinderException;

/**
 * This Action will ensure that all of the Assets on a Project
 * are up to date, and throws a ProcessException if they are not.
 **/
public class AssetsUpToDate extends PublishingAction {

  // Revision Information 
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/workflow/process/action/AssetsUpToDate.java#2 $$Change: 651448 $";

  /**
   * Pure check with no changes to the project. Out-of-date assets raise a ProcessException with
   * condition code 1000.
   */
  protected void executeAction(ProcessExecutionContext pContext)
    throws ProcessException {     

    try {
      Project project = getProject(pContext);

      if(!project.assetsUpToDate()) {
        // 1000 is the condition error code
        throw new ProcessException(getResource("assetsOutOfDate",
					       new String[] { project.getDisplayName() }),
                                   1000);
      }
    } 
    catch(FinderException e) {
      // Lookup and version failures are wrapped rather than treated as out-of-date.
      throw new ProcessException(e);
    }
    catch(VersionException e) {
      throw new ProcessException(e);
    } catch (EJBException ee) {
      // The EJB wrapper is unwrapped, when it has a cause, so the cause is reported.
      throw new ProcessException(ee.getCausedByException() != null ? ee.getCausedByException() : ee);
    }
  }

  public String getActionName() {
    return "assetsUpToDate";
  }
}
