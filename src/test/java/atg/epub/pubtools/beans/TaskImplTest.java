/*
 * Tests TaskImpl over a TaskInfo: the project id comes from the task's process, assignable users
 * from the execute right in the ACL, and the claim, release and assign flags from the current
 * request's profile. Setup adds bob with persona writer beside the directory's admin. The flags
 * follow the rules in WorkflowUtils: claim needs an active, unowned task, release needs ownership,
 * assign needs an assignable task, and claim and assign both need execute.
 */
package atg.epub.pubtools.beans;

import static example.ProcessFixture.*;
import static example.PublishingExample.get;
import static org.junit.Assert.*;

import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemImpl;
import atg.security.AccessControlList;
import atg.security.Persona;
import atg.servlet.ServletUtil;
import atg.userdirectory.User;
import atg.userdirectory.UserDirectory;
import atg.userdirectory.UserDirectoryUserAuthority;
import atg.workflow.TaskDescriptor;
import atg.workflow.TaskInfo;
import atg.workflow.WorkflowDescriptor;
import example.PublishingExample;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TaskImplTest {

  TaskDescriptor mDescriptor = new TaskDescriptor(new WorkflowDescriptor("/Common/commonWorkflow.wdl"), "t1", "author");
  RepositoryItem mProcess;
  TaskInfo mInfo;
  TaskImpl mTask;
  User mAdmin;
  User mBob = new User("bob", "bob");

  @Before
  public void setUp() throws Exception {
    PublishingExample.startHost(3_600_000);
    mProcess = process();
    mInfo = new TaskInfo(mDescriptor, mProcess.getRepositoryId());
    mTask = new TaskImpl(mInfo);
    UserDirectory users = get("/atg/userprofiling/InternalUserDirectory");
    mAdmin = users.findUserByPrimaryKey("admin");
    users.addUser(mBob);
    ((UserDirectoryUserAuthority) get("/atg/dynamo/security/UserDirectoryUserAuthority")).setPersona(mBob, new Persona("writer"));
  }

  /**
   * The current profile is static, so it is cleared to keep it from leaking into later tests.
   */
  @After
  public void tearDown() { ServletUtil.setCurrentUserProfile(null); }

  /**
   * Grants execute to the given persona and only read to writer, so bob lacks execute unless
   * pPersona is writer.
   */
  AccessControlList executeFor(String pPersona) {
    AccessControlList acl = new AccessControlList();
    acl.grant(new Persona(pPersona), "execute");
    acl.grant(new Persona("writer"), "read");
    return acl;
  }

  @Test
  public void givesProjectIdAndAssignableUsers() throws Exception {
    assertEquals(project(mProcess).getId(), mTask.getProjectId());
    // With no ACL set, getAssignableUsers is null rather than empty.
    assertNull(mTask.getAssignableUsers());
    mInfo.setAccessControlList(executeFor("epubAdmin"));
    // Only admin holds execute under epubAdmin; bob's writer persona has only read.
    assertEquals(List.of("admin"), List.copyOf(mTask.getAssignableUsers()));
    try {
      // A null TaskInfo is rejected with IllegalArgumentException.
      new TaskImpl(null);
      fail();
    } catch (IllegalArgumentException expected) {
    }
  }

  @Test
  public void judgesClaimReleaseAndAssignForCurrentUser() throws Exception {
    mInfo.setActive(true);
    mDescriptor.setAssignable(true);
    mInfo.setAccessControlList(executeFor("epubAdmin"));
    // With no current profile there is no current user, so every flag is false.
    assertFalse(mTask.getCanClaim() || mTask.getCanRelease() || mTask.getCanAssign());
    // The profile's repository id "admin" is the key used to find the current directory user.
    ServletUtil.setCurrentUserProfile(new RepositoryItemImpl("admin", null));
    assertTrue(mTask.getCanClaim() && mTask.getCanAssign());
    assertFalse(mTask.getCanRelease());
    // When admin owns the task, claim fails because it is owned and release succeeds because the
    // logins match. When bob owns it, admin can do neither.
    mInfo.setOwner(mAdmin);
    assertFalse(mTask.getCanClaim());
    assertTrue(mTask.getCanRelease());
    mInfo.setOwner(mBob);
    assertFalse(mTask.getCanClaim() || mTask.getCanRelease());
    mInfo.setOwner(null);
    // Inactive and not assignable, the task blocks claim and assign although admin holds execute.
    mInfo.setActive(false);
    mDescriptor.setAssignable(false);
    assertFalse(mTask.getCanClaim() || mTask.getCanAssign());
    mInfo.setActive(true);
    mDescriptor.setAssignable(true);
    // Execute now goes only to writer, so admin loses it: both flags are false, although the task
    // is active and assignable.
    mInfo.setAccessControlList(executeFor("writer"));
    assertFalse(mTask.getCanClaim() || mTask.getCanAssign());
  }
}
