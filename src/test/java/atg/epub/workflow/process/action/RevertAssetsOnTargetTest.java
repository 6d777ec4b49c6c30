/*
 * Checks the revert actions: the single-target forms undo the project's deployment only on the
 * named target, and the all-targets forms undo it on both targets, for both the plain and the
 * "Now" variants.
 */
package atg.epub.workflow.process.action;

import static org.junit.Assert.*;

import org.junit.Test;

public class RevertAssetsOnTargetTest extends DeployActionFixture {

  @Test
  public void revertsOnTheTarget() throws Exception {
    deploy(staging, production);
    run(new RevertAssetsOnTarget(), "Staging");
    assertFalse(staging.isDeployedActive(project.getId()));
    // Production is untouched by the staging revert.
    assertTrue(production.isDeployedActive(project.getId()));
    run(new RevertAssetsOnTargetNow(), "Production");
    assertFalse(production.isDeployedActive(project.getId()));
  }

  @Test
  public void revertsOnAllTargets() throws Exception {
    for (PublishingAction action : new PublishingAction[] { new RevertAssetsOnAllTargets(), new RevertAssetsOnAllTargetsNow() }) {
      // Deploys again before each variant, so each starts with the project active on both targets.
      deploy(staging, production);
      run(action, null);
      assertFalse(staging.isDeployedActive(project.getId()));
      assertFalse(production.isDeployedActive(project.getId()));
    }
  }
}
