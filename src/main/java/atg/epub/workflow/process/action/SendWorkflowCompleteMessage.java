package atg.epub.workflow.process.action;

import atg.dtm.TransactionDemarcationException;
import atg.epub.messaging.PublishingWorkflowMessage;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.repository.RepositoryItem;

import java.util.Iterator;
import java.util.Map;

import javax.ejb.FinderException;
import javax.jms.JMSException;

/**
 * This action sends the workflow complete notification message.
 * Any objects that are monitoring this message are notified
 * of the status of the workflow completion.
 *
 */
public class SendWorkflowCompleteMessage
  extends PublishingAction
{
  // constants
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/workflow/process/action/SendWorkflowCompleteMessage.java#2 $$Change: 651448 $";

  ///////////////////////////////////////////////////////////////////////////
  // initialization
  ///////////////////////////////////////////////////////////////////////////
  // method: initialize()
  //-------------------------------------
  /**
   * Initializes this action.  Extracts the runtime parameter information
   * from the configuration and stores it in optimized structures for later
   * runtime use.
   * 
   * @param pParameters a {@link Map} of name/{@link Object} pairs
   * indicating the static parameter data for this action.
   * 
   * @exception ProcessException if there is an error processing
   * the configuration information.
   */
  public void initialize(Map pParameters)
    throws ProcessException
  {
    // The status is stored as a String and parsed to an int on every execution, so the configured
    // value must be a decimal number such as "0".
    storeRequiredParameter(pParameters, "status", String.class);
  }

  //-------------------------------------
  // method: executeAction()
  //-------------------------------------
  /**
   * Performs this action in the context presented.
   * 
   * @param pContext the {@link ProcessExecutionContext} in which the action
   * is to be executed.
   * 
   * @exception ProcessException if there was an error executing
   * the action.
   */
  protected void executeAction(ProcessExecutionContext pContext)
    throws ProcessException
  {
    String status = (String)getParameterValue("status", pContext);
    // A non-numeric status throws NumberFormatException here, before any message is sent or any
    // workflow id is changed.
    int statusInt = Integer.parseInt(status);
    // The three checked failures are all rethrown as ProcessException with the original as cause,
    // so the process engine sees a single failure type.
    try
      {
        // send the message
        atg.epub.messaging.PublishingWorkflowMessage.sendMessage(
          statusInt, getProject(pContext).getId(),
          pContext.getSubject().getRepositoryId());
        // Only status 0 repoints the project's workflow id, and only after the message has been
        // sent. With any other status the project is left unchanged.
        if (statusInt == 0) {
        	atg.epub.project.Process prc = getProcess(pContext);
         	Iterator iter = prc.getWorkflowInstances().iterator();
         	// set the project's workflow id to the first instance other than the process workflow
         	while (iter.hasNext()) {
         		RepositoryItem inst = (RepositoryItem) iter.next();
         		// The first instance in iteration order whose id differs from the process workflow
         		// id wins. If there are no instances, or all of them are the process workflow
         		// itself, the project keeps its current workflow id.
         		if (!inst.getRepositoryId().equals(prc.getWorkflowId())) {
         			prc.getProject().setWorkflowId(inst.getRepositoryId());
         			break;
         		}
         	}
        }
      }
    catch (TransactionDemarcationException ex)
      {
        // otherwise, some other error.  Throw exception.
        throw new ProcessException(ex);
      }
    catch (JMSException ex)
      {
        // otherwise, some other error.  Throw exception.
        throw new ProcessException(ex);
      }
    catch (FinderException ex)
      {
      	// otherwise, some other error.  Throw exception.
      	throw new ProcessException(ex);
      }
  }
  
  //-------------------------------------
  // method: getActionName()
  //-------------------------------------
  /**
   * Returns the name of this action.
   */
  public String getActionName()
  {
    // return the action name
    return("sendWorkflowCompleteMessage");
  }
}
