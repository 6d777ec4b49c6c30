// Stand-in for the host application server: the event of a deployment changing state.
package atg.deployment.common.event;

import java.util.Map;
import java.util.Set;

/**
 * A deployment's new state, its target and the repositories and item types it touches.
 */
public class DeploymentEvent {

  String mDeploymentID;
  int mNewState;
  String mTarget;
  int mDeploymentType;
  boolean mSwitchFirstApply;
  Set<String> mAffectedRepositories;
  Map<String, Set<String>> mAffectedItemTypes;

  /** Constructs the event. */
  public DeploymentEvent(String pDeploymentID, int pNewState, String pTarget, int pDeploymentType,
                         boolean pSwitchFirstApply, Set<String> pAffectedRepositories,
                         Map<String, Set<String>> pAffectedItemTypes) {
    mDeploymentID = pDeploymentID;
    mNewState = pNewState;
    mTarget = pTarget;
    mDeploymentType = pDeploymentType;
    mSwitchFirstApply = pSwitchFirstApply;
    mAffectedRepositories = pAffectedRepositories;
    mAffectedItemTypes = pAffectedItemTypes;
  }

  /** @return the deployment id */
  public String getDeploymentID() { return mDeploymentID; }

  /** @return the deployment's new state */
  public int getNewState() { return mNewState; }

  /** @return the target name */
  public String getTarget() { return mTarget; }

  /** @return the deployment type */
  public int getDeploymentType() { return mDeploymentType; }

  /** @return whether this is the first apply of a switch deployment */
  public boolean isSwitchFirstApply() { return mSwitchFirstApply; }

  /** @return the paths of the affected repositories */
  public Set<String> getAffectedRepositories() { return mAffectedRepositories; }

  /** @return the affected item types per repository */
  public Map<String, Set<String>> getAffectedItemTypes() { return mAffectedItemTypes; }

  /** @return a one-line description */
  public String toString() {
    return "DeploymentEvent[id=" + mDeploymentID + ", newState=" + mNewState + ", target=" + mTarget
      + ", type=" + mDeploymentType + ", switchFirstApply=" + mSwitchFirstApply
      + ", repositories=" + mAffectedRepositories + ", itemTypes=" + mAffectedItemTypes + "]";
  }
}
