// Stand-in for the host application server: its deployment server holding the targets.
package atg.deployment.server;

import atg.nucleus.GenericService;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the deployment targets.
 */
public class DeploymentServer extends GenericService {

  List<Target> mTargets = new ArrayList<Target>();

  /** Adds a target. */
  public void addTarget(Target pTarget) { mTargets.add(pTarget); }

  /** @return the target with the name, or null */
  public Target getTargetByName(String pName) {
    for (Target target : mTargets) {
      if (target.getName().equals(pName)) {
        return target;
      }
    }
    return null;
  }

  /** @return the target with the id, or null */
  public Target getTargetByID(String pId) {
    for (Target target : mTargets) {
      if (target.getID().equals(pId)) {
        return target;
      }
    }
    return null;
  }

  /** @return all targets */
  public Target[] getTargets() { return mTargets.toArray(new Target[0]); }
}
