// Stand-in for the host application server: the runtime state of a workflow task for one subject.
package atg.workflow;

import atg.security.AccessControlList;
import atg.userdirectory.DirectoryPrincipal;
import atg.userdirectory.User;

import java.sql.Timestamp;

/**
 * A task of a workflow as it stands for one subject.
 */
public class TaskInfo {

  TaskDescriptor mTaskDescriptor;
  String mSubjectId;
  boolean mActive;
  AccessControlList mAccessControlList;
  int mPriority;
  DirectoryPrincipal mOwner;
  DirectoryPrincipal mLastActor;
  Timestamp mLastActionDate;
  String mLastOutcomeElementId;

  /** Constructs the task state; the priority starts as the descriptor's. */
  public TaskInfo(TaskDescriptor pDescriptor, String pSubjectId) {
    mTaskDescriptor = pDescriptor;
    mSubjectId = pSubjectId;
    mPriority = pDescriptor.getPriority();
  }

  /** @return the task's descriptor */
  public TaskDescriptor getTaskDescriptor() { return mTaskDescriptor; }
  /** @return the id of the subject the task runs for */
  public String getSubjectId() { return mSubjectId; }

  /** @return true when the task is active */
  public boolean isActive() { return mActive; }
  /** Sets whether the task is active. */
  public void setActive(boolean pActive) { mActive = pActive; }

  /** @return the runtime access control list as a string, or null */
  public String getRuntimeAclString() {
    return mAccessControlList == null ? null : mAccessControlList.toString();
  }

  /** @return the runtime access control list, or null */
  public AccessControlList getAccessControlList() { return mAccessControlList; }
  /** Sets the runtime access control list. */
  public void setAccessControlList(AccessControlList pAccessControlList) { mAccessControlList = pAccessControlList; }

  /** @return the runtime priority */
  public int getPriority() { return mPriority; }

  /** @return the principal that owns the task, or null */
  public DirectoryPrincipal getOwner() { return mOwner; }
  /** @return the owner's login when the owner is a directory user, else null */
  public String getOwnerName() { return mOwner instanceof User ? ((User) mOwner).getLogin() : null; }
  /** Sets the owner. */
  public void setOwner(DirectoryPrincipal pOwner) { mOwner = pOwner; }

  /** Records that the outcome fired, by the actor, now. */
  public void recordOutcome(String pOutcomeElementId, DirectoryPrincipal pActor) {
    mLastOutcomeElementId = pOutcomeElementId;
    mLastActor = pActor;
    mLastActionDate = new Timestamp(System.currentTimeMillis());
  }

  /** @return the last actor's login when the actor is a directory user, else null */
  public String getLastActorName() { return mLastActor instanceof User ? ((User) mLastActor).getLogin() : null; }
  /** @return the last actor, or null */
  public DirectoryPrincipal getLastActor() { return mLastActor; }
  /** @return the date of the last action, or null */
  public Timestamp getLastActionDate() { return mLastActionDate; }
  /** @return true once an outcome fired */
  public boolean isActionTaken() { return mLastOutcomeElementId != null; }
  /** @return the element id of the last outcome, or null */
  public String getLastOutcomeElementId() { return mLastOutcomeElementId; }

  /** @return the task's element id and subject */
  public String toString() {
    return "TaskInfo[" + mTaskDescriptor.getTaskElementId() + " for " + mSubjectId + "]";
  }
}
