// Stand-in for the host application server: the message telling a deployment's status.
package atg.deployment.server.messaging;

/**
 * The status of a deployment for a process on a target.
 */
public class DeploymentStatusMessage {

  String mProcessId;
  int mStatus;
  String mTargetId;

  /** Constructs the message. */
  public DeploymentStatusMessage(String pProcessId, int pStatus, String pTargetId) {
    mProcessId = pProcessId;
    mStatus = pStatus;
    mTargetId = pTargetId;
  }

  /** @return the process id */
  public String getProcessId() { return mProcessId; }

  /** @return the deployment status */
  public int getStatus() { return mStatus; }

  /** @return the target id */
  public String getTargetId() { return mTargetId; }
}
