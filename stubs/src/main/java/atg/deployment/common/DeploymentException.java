// Stand-in for the host application server: the failure of a deployment operation.
package atg.deployment.common;

/**
 * Thrown when a deployment operation fails; may carry a message for the user.
 */
public class DeploymentException extends Exception {

  String mUserMessage;

  /** Constructs the exception. */
  public DeploymentException(String pMessage) { super(pMessage); }

  /** Constructs the exception with a message for the user. */
  public DeploymentException(String pMessage, String pUserMessage) {
    super(pMessage);
    mUserMessage = pUserMessage;
  }

  /** @return the message for the user, or null when none */
  public String createUserMessage() { return mUserMessage; }
}
