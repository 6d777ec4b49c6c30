package atg.epub.messaging;

import atg.messaging.MessageBus;

import javax.jms.JMSException;

/**
 * A status message about a publishing process and its project, sent on the message bus.
 */
public abstract class PublishingMessage {

    /** Class version string. */
    public static String CLASS_VERSION =
        "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/messaging/PublishingMessage.java $";

    private final int mStatus;
    private final String mProjectId;
    private final String mProcessId;

    /**
     * @param pStatus the status the message reports
     * @param pProjectId the id of the project
     * @param pProcessId the id of the process
     */
    protected PublishingMessage(int pStatus, String pProjectId, String pProcessId) {
        mStatus = pStatus;
        mProjectId = pProjectId;
        mProcessId = pProcessId;
    }

    /** Returns the status the message reports. */
    public int getStatus() {
        return mStatus;
    }

    /** Returns the id of the project. */
    public String getProjectId() {
        return mProjectId;
    }

    /** Returns the id of the process. */
    public String getProcessId() {
        return mProcessId;
    }

    /**
     * Sends the message with its type on the started message bus.
     *
     * @throws JMSException if no message bus is started or the send fails
     */
    static void send(String pType, PublishingMessage pMessage) throws JMSException {
        MessageBus bus = MessageBus.getMessageBus();
        if (bus == null) {
            throw new JMSException("No message bus is started to send " + pType);
        }
        bus.sendMessage(pType, pMessage);
    }
}
