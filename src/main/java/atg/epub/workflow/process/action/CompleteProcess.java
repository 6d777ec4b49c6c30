package atg.epub.workflow.process.action;

import atg.dtm.TransactionDemarcationException;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;

import javax.ejb.EJBException;
import javax.ejb.FinderException;

/**
 * This Action will complete a Process.
 **/
public class CompleteProcess extends PublishingAction {

  // Revision Information 
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/workflow/process/action/CompleteProcess.java#2 $$Change: 651448 $";

  /**
   * Completes the process bound to the context, as opposed to CompleteProject, which completes its
   * project.
   */
  protected void executeAction(ProcessExecutionContext pContext)
    throws ProcessException {
      try {
        atg.epub.project.Process process = getProcess(pContext);
	  process.complete();
      }
      catch(FinderException e) {
	  throw new ProcessException(e);
      }
      catch(TransactionDemarcationException e) {
	  throw new ProcessException(e);
      }
      catch(EJBException e) {
	  // The EJB wrapper is unwrapped to its cause, when it has one, before being rethrown.
	  throw new ProcessException(e.getCausedByException() != null ? e.getCausedByException() : e);
      }
  }

  public String getActionName() {
    return "completeProcess";
  }
}
