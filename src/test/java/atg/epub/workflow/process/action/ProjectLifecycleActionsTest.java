/*
 * Runs each project-lifecycle action against a real process item, as the process engine would.
 * Setup creates a process named "Spring articles", starts the common workflow for it, stores the
 * instance id as workflowId, and builds a context whose message carries the admin user. Helpers
 * run actions from name/value parameter pairs, capture expected failures, and read state back
 * through the persistent process home, the publishing repository and the version manager. Tests
 * chain actions in order, such as create, check out, check in, release locks and reopen, and check
 * both the project item and its workspace.
 */
package atg.epub.workflow.process.action;

import static org.junit.Assert.*;

import atg.adapter.gsa.GSARepository;
import atg.epub.PublishingConfiguration;
import atg.epub.project.Process;
import atg.epub.project.Project;
import atg.epub.project.ProjectConstants;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.action.ActionException;
import atg.process.action.ActionImpl;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.servlet.ServletUtil;
import atg.userdirectory.User;
import atg.versionmanager.VersionManager;
import atg.versionmanager.Workspace;
import atg.versionmanager.exceptions.VersionException;
import atg.workflow.WorkflowMessage;
import example.ProcessFixture;
import example.PublishingExample;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The project-lifecycle actions, run on a process item as the process engine runs them. */
public class ProjectLifecycleActionsTest {

  PublishingConfiguration mConfig;
  GSARepository mPublishing;
  VersionManager mVersions;
  MutableRepositoryItem mProcess;
  ProcessExecutionContext mContext;

  @Before
  public void startHost() throws Exception {
    PublishingExample.startHost(3_600_000);
    mConfig = PublishingExample.get("/atg/epub/Configuration");
    mPublishing = PublishingExample.get("/atg/epub/PublishingRepository");
    mVersions = mConfig.getVersionManager();
    mProcess = mPublishing.createItem("process");
    mProcess.setPropertyValue("displayName", "Spring articles");
    mPublishing.addItem(mProcess);
    // The process's repository id becomes the workflow subject, and the new instance's id is
    // stored as workflowId, which projects later copy.
    mProcess.setPropertyValue("workflowId", mConfig.getWorkflowManager().getGlobalWorkflowView()
      .startWorkflow("/Common/commonWorkflow.wdl", "main", mProcess.getRepositoryId(), 0).getRepositoryId());
    // Persists workflowId, which was set after the item was added.
    mPublishing.updateItem(mProcess);
    User admin = mConfig.getUserDirectory().findUserByPrimaryKey("admin");
    mContext = new ProcessExecutionContext(mProcess, new WorkflowMessage(admin), "atg.workflow.WorkflowMessage", null);
  }

  @After
  public void resetProfile() {
    ServletUtil.setCurrentUserProfile(null);
  }

  void run(ActionImpl pAction, String... pParams) throws Exception {
    Map<String, Object> params = new HashMap<String, Object>();
    // Parameters come as alternating names and values, e.g. ("projectName", "Fall articles") gives
    // {projectName=Fall articles}; an odd count would index past the end.
    for (int i = 0; i < pParams.length; i += 2) {
      params.put(pParams[i], pParams[i + 1]);
    }
    PublishingExample.run(pAction, params, mContext);
  }

  ActionException failure(ActionImpl pAction, String... pParams) throws Exception {
    try {
      run(pAction, pParams);
    } catch (ActionException e) {
      return e;
    }
    throw new AssertionError(pAction.getActionName() + " did not fail");
  }

  Process process() throws Exception {
    // Looks the process up again on every call, so it reflects what the actions wrote.
    return ProjectConstants.getPersistentHomes().getProcessHome().findById(mProcess.getRepositoryId());
  }

  Project newProject() throws Exception {
    run(new CreateProjectForProcess());
    return process().getProject();
  }

  Object value(Project pProject, String pProperty) throws Exception {
    // Reads the property from the repository item rather than from the Project object.
    return mPublishing.getItem(pProject.getId(), "project").getPropertyValue(pProperty);
  }

  Workspace workspace(Project pProject) throws Exception {
    return mVersions.getWorkspaceByName(pProject.getWorkspace());
  }

  /** @return the asset key of a new article checked out in the project's workspace */
  String checkOutArticle(Project pProject) throws Exception {
    GSARepository content = PublishingExample.get(PublishingExample.CONTENT);
    MutableRepositoryItem article = content.createItem("article");
    content.addItem(article);
    // The article must be added to the content repository before it can be checked out.
    return workspace(pProject).checkOut(article).getAssetKey();
  }

  void assertGone(Project pProject) throws Exception {
    // A deleted project has no item left, and looking up its workspace throws VersionException.
    assertNull(mPublishing.getItem(pProject.getId(), "project"));
    try {
      workspace(pProject);
      fail("workspace of " + pProject.getId() + " kept");
    } catch (VersionException expected) {
    }
  }

  @Test
  public void createProjectForProcess() throws Exception {
    // With no profile set, the first project takes the process's display name and has no creator.
    Project first = newProject();
    assertEquals("Spring articles", first.getDisplayName());
    assertNotNull(workspace(first));
    assertNull(value(first, "creator"));
    assertEquals(mProcess.getPropertyValue("workflowId"), value(first, "workflowId"));

    // A processTaskInfo item stands as the request profile and is registered under its id as the
    // directory user "editor", who becomes the next project's creator.
    MutableRepositoryItem profile = mPublishing.createItem("processTaskInfo");
    mConfig.getUserDirectory().addUser(new User(profile.getRepositoryId(), "editor"));
    ServletUtil.setCurrentUserProfile(profile);
    // The new context keeps the message but drops the message type and passes a non-null fourth
    // argument.
    mContext = new ProcessExecutionContext(mProcess, mContext.getMessage(), null, new Object());
    run(new CreateProjectForProcess(), "projectName", "Fall articles", "workflow", "/Common/child.wdl");
    Project second = process().getProject();
    assertEquals("Fall articles", second.getDisplayName());
    // Creating a second project moves the first to lastProject.
    assertEquals(first.getId(), process().getLastProject().getId());
    assertNotEquals(first.getWorkspace(), second.getWorkspace());
    assertNotNull(workspace(second));
    assertEquals("editor", value(second, "creator"));
    // The new project's workflowId names a new instance of /Common/child.wdl, which is also added
    // to the process's workflowInstances.
    RepositoryItem instance = mPublishing.getItem((String) value(second, "workflowId"), "workflowInstance");
    assertEquals("/Common/child.wdl", instance.getPropertyValue("processName"));
    assertTrue(process().getWorkflowInstances().contains(instance));

    // A blank projectName falls back to the process's display name.
    run(new CreateProjectForProcess(), "projectName", " ");
    assertEquals("Spring articles", process().getProject().getDisplayName());
  }

  @Test
  public void createProcessDataAndItsRequiredParameter() throws Exception {
    // Creates a process data item of the given type and stores it as the process's processData.
    run(new CreateProcessData(), "processDataType", "articleData");
    RepositoryItem data = (RepositoryItem) mProcess.getPropertyValue("processData");
    GSARepository processData = PublishingExample.get("/atg/epub/ProcessDataRepository");
    assertSame(data, processData.getItem(data.getRepositoryId(), "articleData"));

    // A blank type fails with a message quoting the value and leaves the existing processData in
    // place.
    ActionException e = failure(new CreateProcessData(), "processDataType", " ");
    assertEquals("Invalid process data type:  .", e.getCause().getMessage());
    assertSame(data, mProcess.getPropertyValue("processData"));

    // initialize rejects a null and a non-String type with ProcessException, before any run.
    for (Object type : new Object[] { null, 7 }) {
      try {
        new CreateProcessData().initialize(Collections.singletonMap("processDataType", type));
        fail("accepted " + type);
      } catch (ProcessException expected) {
      }
    }
  }

  @Test
  public void assetsUpToDateUntilAnotherWorkspaceChecksIn() throws Exception {
    Project project = newProject();
    checkOutArticle(project);
    // A freshly checked-out asset is up to date, so the action passes.
    run(new AssetsUpToDate());

    Workspace other = mVersions.createWorkspace("other");
    // Checking in the same item from another workspace makes the project's working version stale,
    // so the action then fails with code 1000.
    other.checkOut(workspace(project).getWorkingVersions().iterator().next().getRepositoryItem());
    other.checkIn("admin", "newer");
    ActionException e = failure(new AssetsUpToDate());
    assertEquals(1000, e.getErrorCode());
    assertEquals("The assets of project Spring articles are out of date.", e.getCause().getMessage());
  }

  @Test
  public void checkinProjectThenReleaseLocksAndReopen() throws Exception {
    Project project = newProject();
    String key = checkOutArticle(project);
    // After check-in the project has no working assets and one checked-in asset, key "#1"; the
    // comment names the workspace and the action, and the workspace still owns the lock.
    run(new CheckinProject());
    assertTrue(project.isCheckedIn());
    assertEquals("admin", workspace(project).getCheckinUser());
    assertEquals("Workspace " + project.getWorkspace() + " checked in by action checkInProject.",
                 workspace(project).getCheckinComment());
    assertTrue(project.getAssets().isEmpty());
    assertEquals("[" + key + "#1]", project.getCheckedInAssets().toString());
    assertEquals(project.getWorkspace(), mVersions.getLockOwner(key));

    // Releasing the locks clears the owner.
    run(new ReleaseAssetLocks());
    assertNull(mVersions.getLockOwner(key));

    // Reopening turns the checked-in asset back into a working asset under the same key.
    run(new ReopenProject());
    assertFalse(project.isCheckedIn());
    assertEquals(key, project.getAssets().iterator().next().getAssetKey());
  }

  @Test
  public void cloneProjectTakesTheLastProjectsAssets() throws Exception {
    String key = checkOutArticle(newProject());
    run(new CheckinProject());
    Project project = newProject();
    // The new project starts empty, and CloneProject copies in the last project's checked-in
    // asset.
    run(new CloneProject());
    assertEquals(1, project.getAssets().size());
    assertEquals(key, project.getAssets().iterator().next().getAssetKey());
  }

  @Test
  public void abandonAndCompleteProjectAndCompleteProcess() throws Exception {
    Project abandoned = newProject();
    checkOutArticle(abandoned);
    run(new CheckinProject());
    run(new ReopenProject());
    // The article is kept so the next project can check it out after this one is abandoned.
    RepositoryItem article = abandoned.getAssets().iterator().next().getRepositoryItem();
    // Abandoning sets the status and drops the project's assets.
    run(new AbandonProject());
    assertEquals(ProjectConstants.STATUS_ABANDONED, value(abandoned, "status"));
    assertTrue(abandoned.getAssets().isEmpty());

    Project completed = newProject();
    workspace(completed).checkOut(article);
    run(new CheckinProject());
    run(new CompleteProject());
    assertEquals(ProjectConstants.STATUS_COMPLETED, value(completed, "status"));
    // Completing the second project leaves the abandoned one's status unchanged.
    assertEquals(ProjectConstants.STATUS_ABANDONED, value(abandoned, "status"));

    run(new CompleteProcess());
    // After CompleteProcess the test expects process status 4.
    assertEquals(4, mProcess.getPropertyValue("status"));
  }

  @Test
  public void deleteProjectThenEndsTheActionSet() throws Exception {
    Project project = newProject();
    // DeleteProject always ends with an ActionException of code 4 and no cause; the project is
    // deleted all the same.
    ActionException e = failure(new DeleteProject());
    assertEquals(4, e.getErrorCode());
    assertNull(e.getCause());
    assertNull(process().getProject());
    assertGone(project);
  }

  @Test
  public void deleteProjectOfTwoProcessesAtOnceDeletesBothThenEndsTheActionSet() throws Exception {
    Project project = newProject();
    MutableRepositoryItem other = ProcessFixture.process();
    Project otherProject = ProcessFixture.project(other);
    DeleteProject action = new DeleteProject();
    // Configured by hand because it is executed directly rather than through the run helper.
    action.configure(PublishingExample.get("/atg/epub/workflow/process/PublishingActionConfiguration"));
    try {
      // Both contexts go in one call; each project is deleted and both appear among the failed
      // action infos.
      action.execute(new ProcessExecutionContext[] { mContext, new ProcessExecutionContext(other,
        mContext.getMessage(), "atg.workflow.WorkflowMessage", null) });
      fail("deleteProject did not end the action set");
    } catch (ActionException e) {
      assertEquals(4, e.getErrorCode());
      assertEquals(2, e.getFailedActionInfos().length);
    }
    assertGone(project);
    assertGone(otherProject);
  }

  @Test
  public void deleteProcessWithItsProjectsThenEndsTheActionSet() throws Exception {
    Project last = newProject();
    Project project = newProject();
    // DeleteProcess removes the process item and both of its projects, ending with code 4.
    assertEquals(4, failure(new DeleteProcess()).getErrorCode());
    assertNull(mPublishing.getItem(mProcess.getRepositoryId(), "process"));
    assertGone(last);
    assertGone(project);
  }

  @Test
  public void modelFailureReachesTheEngineAsProcessExceptionWithItsCause() throws Exception {
    Project last = newProject();
    newProject();
    // Removing the last project's workspace makes CloneProject fail in the version layer, which
    // reaches the engine as a ProcessException wrapping the VersionException.
    mVersions.removeWorkspace(last.getWorkspace());
    Throwable cause = failure(new CloneProject()).getCause();
    assertTrue(cause instanceof ProcessException);
    assertTrue(cause.getCause() instanceof VersionException);
  }
}
