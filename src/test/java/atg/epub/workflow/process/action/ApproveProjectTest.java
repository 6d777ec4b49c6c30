/*
 * Tests the approve actions. Approval is recorded in the project's approvedTargets before the
 * asset check, so a run that fails with code 1000 on out-of-date assets still leaves its targets
 * approved. It also checks matching the target parameter by name or by id, and that a one-off
 * target is refused.
 */
package atg.epub.workflow.process.action;

import static org.junit.Assert.*;

import atg.deployment.server.Target;
import atg.versionmanager.Workspace;
import java.util.Set;
import org.junit.Test;

public class ApproveProjectTest extends DeployActionFixture {

  @Test
  public void approvesOneOrEveryTargetBeforeCheckingAssets() throws Exception {
    // another workspace checks the article in, so the project's working version is out of date
    Workspace other = config.getVersionManager().createWorkspace("other");
    other.checkOut(article);
    other.checkIn("admin", null);
    // The single-target form approves only staging even though it then fails.
    assertEquals(1000, fails(new ApproveProject(), "Staging").getErrorCode());
    assertEquals(Set.of("staging"), approved());
    // The all-targets form then adds production as well.
    assertEquals(1000, fails(new ApproveProjectForAllTargets(), null).getErrorCode());
    assertEquals(Set.of("staging", "production"), approved());
  }

  @Test
  public void targetRules() throws Exception {
    // By default the parameter is matched against target names, and "staging" does not match
    // "Staging".
    assertEquals("No deployment target is named staging.", message(new ApproveProject(), "staging"));
    // Switching to id lookup makes "production" valid and "Staging" invalid.
    config.setQueryWorkflowTargetByID(true);
    assertEquals("No deployment target has the id Staging.", message(new ApproveProject(), "Staging"));
    run(new ApproveProject(), "production");
    config.getDeploymentServer().addTarget(new Target("adhoc", "Adhoc", true));
    assertEquals("The one-off target Adhoc cannot be used in a workflow action.",
                 message(new ApproveProject(), "adhoc"));
    // Only the successful production approval is recorded; the refused calls add nothing.
    assertEquals(Set.of("production"), approved());
  }
}
