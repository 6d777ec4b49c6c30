// Stand-in for the host application server: a receiver of messages from its message bus.
package atg.messaging;

/**
 * Receives messages sent on the bus.
 */
public interface MessageListener {
  /** Receives a message of a type. */
  void receiveMessage(String pType, Object pMessage);
}
