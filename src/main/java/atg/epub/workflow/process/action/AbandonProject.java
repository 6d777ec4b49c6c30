/*
 * Process action that abandons the project of the running workflow: executeAction fetches the
 * project with getProject and calls abandon on it. Each failure caught here is rethrown as a
 * ProcessException, so the process layer receives a single exception type.
 */
package atg.epub.workflow.process.action;

import atg.dtm.TransactionDemarcationException;
import atg.epub.project.Project;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.workflow.WorkflowException;

import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.jms.JMSException;

/**
 * This Action will abandon a Project. 
 **/

public class AbandonProject extends PublishingAction {

  // Revision Information 
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/workflow/process/action/AbandonProject.java#2 $$Change: 651448 $";

  protected void executeAction(ProcessExecutionContext pContext)
    throws ProcessException {

      try {
	  // If this lookup throws FinderException, abandon is never reached and the exception is
	  // rewrapped below.
	  Project project = getProject(pContext);
          
	  project.abandon();
      }
      catch(FinderException e) {
	  throw new ProcessException(e);
      }
      catch(WorkflowException e) {
	  throw new ProcessException(e);
      }
      catch(JMSException e) {
	  throw new ProcessException(e);
      }
      catch(TransactionDemarcationException e) {
	  throw new ProcessException(e);
      }
      catch(EJBException e) {
	  // The EJB wrapper is dropped, when it has a cause, so the ProcessException carries the underlying cause.
	  throw new ProcessException(e.getCausedByException() != null ? e.getCausedByException() : e);
      }
  }
  

  /**
   * Returns the fixed identifier of this action, which is the class name with a lowercase first
   * letter.
   */
  public String getActionName() {
    return "abandonProject";
  }
}
