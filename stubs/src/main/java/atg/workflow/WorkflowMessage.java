// Stand-in for the host application server: a message sent to its workflow engine.
package atg.workflow;

import atg.userdirectory.User;

/**
 * A workflow message on behalf of a directory user.
 */
public class WorkflowMessage {

  User mDirectoryUser;

  /** Constructs the message. */
  public WorkflowMessage(User pDirectoryUser) { mDirectoryUser = pDirectoryUser; }

  /** @return the directory user the message is sent for */
  public User getDirectoryUser() { return mDirectoryUser; }
}
