/*
 * Tests the actions that approve and deploy a project. The single-target form deploys only to the
 * named target, as the user carried on the workflow message. The all-targets form deploys to both
 * targets and, when the message has no directory user, uses the directory user matching the
 * current request profile. It also checks the messages reported for a busy target and for a server
 * with no targets.
 */
package atg.epub.workflow.process.action;

import static org.junit.Assert.*;

import atg.deployment.server.DeploymentServer;
import atg.deployment.server.Target;
import atg.repository.RepositoryItemImpl;
import atg.servlet.ServletUtil;
import atg.userdirectory.User;
import atg.workflow.WorkflowMessage;
import org.junit.Test;

public class ApproveAndDeployProjectTest extends DeployActionFixture {

  @Test
  public void deploysUnderContextUser() throws Exception {
    // The fixture's message carries admin, who becomes the deployment's user; production stays
    // untouched.
    run(new ApproveAndDeployProject(), "Staging");
    assertArrayEquals(new String[] { project.getId() }, staging.getCurrentDeployment().getProjectIDs());
    assertEquals("admin", staging.getCurrentDeployment().getUser());
    assertNull(production.getCurrentDeployment());
    // no directory user on the message: the request profile's user
    config.getUserDirectory().addUser(new User("u2", "bob"));
    ServletUtil.setCurrentUserProfile(new RepositoryItemImpl("u2", null));
    // A message with no user forces the fallback to the request profile.
    ctx = context(new WorkflowMessage(null));
    run(new ApproveAndDeployProjectForAllTargets(), null);
    for (Target target : new Target[] { staging, production }) {
      assertEquals("bob", target.getCurrentDeployment().getUser());
      assertTrue(target.isDeployedActive(project.getId()));
    }
  }

  @Test
  public void deploymentFailures() throws Exception {
    staging.deployProjects(new String[] { "other" }, false, null, null);
    // An unrelated deployment whose status state is 3 makes both action forms report staging as
    // busy, naming that deployment's id.
    staging.getCurrentDeployment().getStatus().setState(3);
    String busy = "Target Staging is busy with deployment " + staging.getCurrentDeployment().getId();
    assertEquals(busy, message(new ApproveAndDeployProject(), "Staging"));
    assertEquals(busy, message(new ApproveAndDeployProjectForAllTargets(), null));
    // A fresh DeploymentServer has no targets, so the all-targets form cannot run.
    config.setDeploymentServer(new DeploymentServer());
    assertEquals("No deployment targets are defined.", message(new ApproveAndDeployProjectForAllTargets(), null));
  }
}
