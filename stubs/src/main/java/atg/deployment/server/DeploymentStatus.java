// Stand-in for the host application server: the state of a deployment.
package atg.deployment.server;

/**
 * The state of a deployment; 7 is finished.
 */
public class DeploymentStatus {

  int mState;

  /** Constructs the status with a state. */
  public DeploymentStatus(int pState) { mState = pState; }

  /** @return the state */
  public int getState() { return mState; }

  /** Sets the state. */
  public void setState(int pState) { mState = pState; }
}
