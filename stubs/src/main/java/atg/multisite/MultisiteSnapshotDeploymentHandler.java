// Stand-in for the host application server: the handler of site changes brought by a deployment.
package atg.multisite;

import atg.nucleus.GenericService;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the deployments whose site changes it was asked to handle.
 */
public class MultisiteSnapshotDeploymentHandler extends GenericService {

  List<String> mHandledDeploymentIds = new ArrayList<String>();

  /** Records that the deployment's site changes were handled. */
  public void handleMultisiteChangeEvent(String pDeploymentId) { mHandledDeploymentIds.add(pDeploymentId); }

  /** @return the handled deployment ids in order */
  public List<String> getHandledDeploymentIds() { return mHandledDeploymentIds; }
}
