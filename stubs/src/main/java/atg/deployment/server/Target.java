// Stand-in for the host application server: a deployment target.
package atg.deployment.server;

import atg.deployment.common.DeploymentException;
import atg.epub.project.Project;
import atg.epub.project.ProjectConstants;

import javax.ejb.FinderException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A target that projects are deployed to; keeps its current deployment and deployed-active projects.
 */
public class Target {

  static int sDeploymentCount;

  String mID;
  String mName;
  boolean mOneOff;
  Map mDestinations;
  Deployment mCurrentDeployment;
  List<String> mDeployedActiveProjectIds = new ArrayList<String>();

  /** Constructs the target. */
  public Target(String pId, String pName, boolean pOneOff) {
    mID = pId;
    mName = pName;
    mOneOff = pOneOff;
  }

  /** @return the target id */
  public String getID() { return mID; }

  /** @return the target name */
  public String getName() { return mName; }

  /** @return whether this is a one-off target */
  public boolean isOneOff() { return mOneOff; }

  /** @return versioned repository path to target repository path */
  public Map getDestinations() throws DeploymentException { return mDestinations; }

  /** Sets versioned repository path to target repository path. */
  public void setDestinations(Map pDestinations) { mDestinations = pDestinations; }

  /** Deploys the projects as a finished deployment; fails while the current one is still running. */
  public String deployProjects(String[] pProjectIds, boolean pFull, Object pUnused, String pUser)
    throws DeploymentException {
    if (mCurrentDeployment != null && mCurrentDeployment.getStatus().getState() != 7) {
      String message = "Target " + mName + " is busy with deployment " + mCurrentDeployment.getId();
      throw new DeploymentException(message, message);
    }
    Deployment deployment;
    synchronized (Target.class) {
      deployment = new Deployment("dep" + (++sDeploymentCount), pProjectIds, pUser);
    }
    deployment.getStatus().setState(7);
    mCurrentDeployment = deployment;
    for (String projectId : pProjectIds) {
      if (!mDeployedActiveProjectIds.contains(projectId)) {
        mDeployedActiveProjectIds.add(projectId);
      }
    }
    return deployment.getId();
  }

  /** @return the deployed-active projects from pStart, pCount of them (-1 for all); missing ones are skipped */
  public Project[] getDeployedActiveProjects(int pStart, int pCount) throws DeploymentException {
    List<Project> projects = new ArrayList<Project>();
    for (String projectId : mDeployedActiveProjectIds) {
      try {
        Project project = ProjectConstants.getPersistentHomes().getProjectHome().findById(projectId);
        if (project != null) {
          projects.add(project);
        }
      }
      catch (FinderException e) {
        // a project that cannot be found is skipped
      }
    }
    int start = Math.min(Math.max(pStart, 0), projects.size());
    int end = pCount < 0 ? projects.size() : Math.min(start + pCount, projects.size());
    return projects.subList(start, end).toArray(new Project[0]);
  }

  /** @return whether the project is deployed active on this target */
  public boolean isDeployedActive(String pProjectId) { return mDeployedActiveProjectIds.contains(pProjectId); }

  /** @return the last deployment, or null */
  public Deployment getCurrentDeployment() throws DeploymentException { return mCurrentDeployment; }

  /** Takes the project off the deployed-active list. */
  public void revertProject(String pProjectId, String pUser) throws DeploymentException {
    mDeployedActiveProjectIds.remove(pProjectId);
  }
}
