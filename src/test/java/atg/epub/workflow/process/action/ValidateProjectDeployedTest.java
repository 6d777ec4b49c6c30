/*
 * Runs the ValidateProjectDeployed action for target Staging through the fixture helpers and
 * checks the messages it fails with: not deployed there, and then current deployment in state 3.
 */
package atg.epub.workflow.process.action;

import static org.junit.Assert.*;

import org.junit.Test;

public class ValidateProjectDeployedTest extends DeployActionFixture {

  @Test
  public void passesOnlyWhenDeployedAndNotDeploying() throws Exception {
    deploy(production);
    assertEquals("The project cannot advance: it is not deployed on target Staging.",
                 message(new ValidateProjectDeployed(), "Staging"));
    deploy(staging);
    run(new ValidateProjectDeployed(), "Staging");
    staging.getCurrentDeployment().getStatus().setState(3);
    assertEquals("The project cannot advance: it is being deployed to target Staging.",
                 message(new ValidateProjectDeployed(), "Staging"));
    // a running deployment of other projects does not hold it back
    staging.getCurrentDeployment().getStatus().setState(7);
    // Deploying project other makes a new current deployment, so state 3 set next marks only that
    // one as running, and the action passes.
    staging.deployProjects(new String[] { "other" }, false, null, null);
    staging.getCurrentDeployment().getStatus().setState(3);
    run(new ValidateProjectDeployed(), "Staging");
  }
}
