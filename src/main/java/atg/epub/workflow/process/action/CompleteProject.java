/*
 * Process action that marks the running project complete: executeAction fetches the project
 * through getProject and calls complete on it. Each caught failure, from lookup, workflow,
 * transaction or messaging code, is rethrown as a ProcessException, so the process layer sees one
 * exception type.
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
 * This Action will complete a Project. 
 **/
public class CompleteProject extends PublishingAction {

  // Revision Information 
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/workflow/process/action/CompleteProject.java#2 $$Change: 651448 $";

  protected void executeAction(ProcessExecutionContext pContext)
    throws ProcessException {

      try {
	  Project project = getProject(pContext);
          
	  // Nothing is completed when the lookup above throws, since control leaves the try block
	  // before this call.
	  project.complete();
      }
      catch(FinderException e) {
	  throw new ProcessException(e);
      }
      catch(WorkflowException e) {
	  throw new ProcessException(e);
      }
      catch(TransactionDemarcationException e) {
	  throw new ProcessException(e);
      }
      catch(JMSException e) {
	  throw new ProcessException(e);
      }
      catch(EJBException e) {
	  // The EJB wrapper is dropped, when it has a cause, so the cause reaches the process layer.
	  throw new ProcessException(e.getCausedByException() != null ? e.getCausedByException() : e);
      } 
  }
  

  /**
   * Returns the fixed identifier of this action, which is the class name with a lowercase first
   * letter.
   */
  public String getActionName() {
    return "completeProject";
  }
}
