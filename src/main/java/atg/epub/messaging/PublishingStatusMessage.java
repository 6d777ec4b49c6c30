package atg.epub.messaging;

import javax.jms.JMSException;

/**
 * Tells the listeners of type atg.epub.PublishingStatus that a project's status changed.
 */
public class PublishingStatusMessage extends PublishingMessage {

    /** Class version string. */
    public static String CLASS_VERSION =
        "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/messaging/PublishingStatusMessage.java $";

    /** The message type. */
    public static final String TYPE = "atg.epub.PublishingStatus";

    /**
     * @param pStatus the new status of the project
     * @param pProjectId the id of the project
     * @param pProcessId the id of the project's process
     */
    public PublishingStatusMessage(int pStatus, String pProjectId, String pProcessId) {
        super(pStatus, pProjectId, pProcessId);
    }

    /**
     * Sends a project status message.
     *
     * @param pStatus the new status of the project
     * @param pProjectId the id of the project
     * @param pProcessId the id of the project's process
     */
    public static void sendMessage(int pStatus, String pProjectId, String pProcessId)
            throws JMSException {
        send(TYPE, new PublishingStatusMessage(pStatus, pProjectId, pProcessId));
    }
}
