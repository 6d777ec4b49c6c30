package atg.epub.messaging;

import atg.dtm.TransactionDemarcationException;

import javax.jms.JMSException;

/**
 * Tells the listeners of type atg.epub.WorkflowStatus how a process's workflow completed.
 */
public class PublishingWorkflowMessage extends PublishingMessage {

    /** Class version string. */
    public static String CLASS_VERSION =
        "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/messaging/PublishingWorkflowMessage.java $";

    /** The message type. */
    public static final String TYPE = "atg.epub.WorkflowStatus";

    /**
     * @param pStatus the workflow status
     * @param pProjectId the id of the project
     * @param pProcessId the id of the process
     */
    public PublishingWorkflowMessage(int pStatus, String pProjectId, String pProcessId) {
        super(pStatus, pProjectId, pProcessId);
    }

    /**
     * Sends a workflow status message.
     *
     * @param pStatus the workflow status
     * @param pProjectId the id of the project
     * @param pProcessId the id of the process
     */
    public static void sendMessage(int pStatus, String pProjectId, String pProcessId)
            throws JMSException, TransactionDemarcationException {
        send(TYPE, new PublishingWorkflowMessage(pStatus, pProjectId, pProcessId));
    }
}
