// Stand-in for the host application server: one deployment of projects to a target.
package atg.deployment.server;

/**
 * A deployment of projects, with its status and the user who started it.
 */
public class Deployment {

  String mId;
  String[] mProjectIDs;
  String mUser;
  DeploymentStatus mStatus = new DeploymentStatus(0);

  /** Constructs the deployment. */
  public Deployment(String pId, String[] pProjectIDs, String pUser) {
    mId = pId;
    mProjectIDs = pProjectIDs;
    mUser = pUser;
  }

  /** @return the deployment id */
  public String getId() { return mId; }

  /** @return the ids of the deployed projects */
  public String[] getProjectIDs() { return mProjectIDs; }

  /** @return the deployment's status */
  public DeploymentStatus getStatus() { return mStatus; }

  /** @return the user who started the deployment */
  public String getUser() { return mUser; }
}
