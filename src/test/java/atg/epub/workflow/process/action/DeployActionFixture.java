/*
 * Shared base for the deployment action tests. Before each test it starts a host, creates a
 * process with a new project, checks one new article out in that project's workspace, and looks up
 * the Staging and Production targets. The helpers run an action with an optional target against
 * the shared context, capture an expected failure, deploy the project, and read its approved
 * targets. The after hook clears any current user profile a test set.
 */
package atg.epub.workflow.process.action;

import atg.adapter.gsa.GSARepository;
import atg.deployment.server.Target;
import atg.epub.PublishingConfiguration;
import atg.epub.project.Project;
import atg.process.ProcessExecutionContext;
import atg.process.action.ActionException;
import atg.process.action.ActionImpl;
import atg.repository.MutableRepositoryItem;
import atg.servlet.ServletUtil;
import atg.workflow.WorkflowMessage;
import example.ProcessFixture;
import example.PublishingExample;
import java.util.*;
import org.junit.After;
import org.junit.Before;

/** A started host with a process whose new project has one checked-out article. */
abstract class DeployActionFixture {
  GSARepository pub;
  PublishingConfiguration config;
  /**
   * Context given to every run; a test may replace it, for example with a message that has no
   * user.
   */
  ProcessExecutionContext ctx;
  Project project;
  MutableRepositoryItem process, article;
  Target staging, production;

  @Before
  public void start() throws Exception {
    PublishingExample.startHost(3_600_000);
    pub = PublishingExample.get("/atg/epub/PublishingRepository");
    config = PublishingExample.get("/atg/epub/Configuration");
    process = ProcessFixture.process();
    // The message carries the admin directory user, which the actions take as the acting user.
    ctx = context(new WorkflowMessage(config.getUserDirectory().findUserByPrimaryKey("admin")));
    project = ProcessFixture.project(process);
    GSARepository content = PublishingExample.get(PublishingExample.CONTENT);
    article = content.createItem("article");
    content.addItem(article);
    // The article is checked out in the workspace whose name the project holds, so the project
    // starts with one asset.
    config.getVersionManager().getWorkspaceByName(project.getWorkspace()).checkOut(article);
    staging = config.getDeploymentServer().getTargetByName("Staging");
    production = config.getDeploymentServer().getTargetByName("Production");
  }

  @After
  public void reset() {
    // The current user profile is set through a static call, so it would otherwise stay set for
    // the next test.
    ServletUtil.setCurrentUserProfile(null);
  }

  ProcessExecutionContext context(Object pMessage) {
    // The third argument names the message type; the fourth is left null.
    return new ProcessExecutionContext(process, pMessage, "atg.workflow.WorkflowMessage", null);
  }

  void run(ActionImpl pAction, String pTarget) throws Exception {
    Map<String, Object> params = new HashMap<>();
    // A null target leaves the parameter out, as the all-targets actions are run without one.
    if (pTarget != null) params.put("target", pTarget);
    PublishingExample.run(pAction, params, ctx);
  }

  /** Runs the action expecting it to fail. */
  ActionException fails(ActionImpl pAction, String pTarget) throws Exception {
    try {
      run(pAction, pTarget);
    } catch (ActionException e) {
      // Returns the exception so callers can check its error code or cause.
      return e;
    }
    // An action that returns normally becomes an assertion failure naming it.
    throw new AssertionError(pAction.getActionName() + " did not fail");
  }

  /** Runs the action expecting it to fail; returns the message the engine gets. */
  String message(ActionImpl pAction, String pTarget) throws Exception {
    // The message checked is that of the cause wrapped by the ActionException.
    return fails(pAction, pTarget).getCause().getMessage();
  }

  void deploy(Target... pTargets) throws Exception {
    // Deploys only this project's id, to each target in turn.
    for (Target target : pTargets) target.deployProjects(new String[] { project.getId() }, false, null, null);
  }

  Set approved() throws Exception {
    // Reads the item fresh from the repository by id, so it shows what the actions stored.
    return (Set) pub.getItem(project.getId(), "project").getPropertyValue("approvedTargets");
  }
}
