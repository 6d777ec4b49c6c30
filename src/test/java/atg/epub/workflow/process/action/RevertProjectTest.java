/*
 * Checks that reverting a project undoes its deployment on both targets, deletes the project item
 * and clears the process's project, then ends the action set with error code 4.
 */
package atg.epub.workflow.process.action;

import static org.junit.Assert.*;

import atg.epub.project.ProjectConstants;
import org.junit.Test;

public class RevertProjectTest extends DeployActionFixture {

  @Test
  public void revertsDeletesAndEndsTheActionSet() throws Exception {
    deploy(staging, production);
    assertEquals(4, fails(new RevertProject(), null).getErrorCode());
    assertFalse(staging.isDeployedActive(project.getId()));
    assertFalse(production.isDeployedActive(project.getId()));
    assertNull(pub.getItem(project.getId(), "project"));
    // The process, looked up again through the persistent home, no longer has a project.
    assertNull(ProjectConstants.getPersistentHomes().getProcessHome().findById(process.getRepositoryId()).getProject());
  }
}
