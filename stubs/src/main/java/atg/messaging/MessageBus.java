// Stand-in for the host application server: its message bus.
package atg.messaging;

import atg.nucleus.GenericService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.jms.JMSException;

/**
 * Hands each message to the listeners in the order added.
 */
public class MessageBus extends GenericService {

  static MessageBus sMessageBus;

  List<MessageListener> mListeners = new CopyOnWriteArrayList<MessageListener>();

  /** @return the started message bus, or null */
  public static MessageBus getMessageBus() { return sMessageBus; }

  /** Registers this bus as the started one. */
  public void doStartService() { sMessageBus = this; }

  /** Adds a listener. */
  public void addMessageListener(MessageListener pListener) { mListeners.add(pListener); }

  /** Hands the message to each listener in order. */
  public void sendMessage(String pType, Object pMessage) throws JMSException {
    for (MessageListener listener : mListeners) {
      listener.receiveMessage(pType, pMessage);
    }
  }
}
