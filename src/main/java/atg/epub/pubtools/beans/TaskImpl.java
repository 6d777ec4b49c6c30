package atg.epub.pubtools.beans;

import atg.epub.pubtools.service.ProjectUtils;
import atg.process.ProcessWaitState;
import atg.security.AccessControlList;
import atg.security.StandardAccessRights;
import atg.userdirectory.DirectoryPrincipal;
import atg.workflow.MissingWorkflowDescriptionException;
import atg.workflow.OutcomeDescriptor;
import atg.workflow.TaskDescriptor;
import atg.workflow.TaskInfo;
import atg.workflow.WorkflowDescriptor;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * This class is a wrapper class around a TaskInfo.
 **/

public class TaskImpl
  extends PubBean
  implements Task
{
  //-------------------------------------
  /**
   * Class version string
   **/

  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/pubtools/beans/TaskImpl.java#2 $$Change: 651448 $";

  //-------------------------------------
  static final boolean DEBUG           =  false;

  //-------------------------------------
  // Task info object assigned when this
  // object was constructed.
  //-------------------------------------
  TaskInfo mTaskInfo;

  //-------------------------------------
  /**
   * Sets the  <code>TaskInfo</code>.
   **/

  public void setTaskInfo (TaskInfo pTaskInfo) { mTaskInfo = pTaskInfo; }

  //-------------------------------------
  /**
   * Returns the TaskInfo, which was provided at construction time.
   **/

  public TaskInfo getTaskInfo () { return mTaskInfo; }

  //-------------------------------------
  /**
   * Constructs this object.
   **/

  public TaskImpl (TaskInfo pTaskInfo)
  {
    // We MUST have a TaskInfo:
    if (pTaskInfo == null)
      throw new IllegalArgumentException
                  ("A non-null TaskInfo is required to create a Task");
    // Only the constructor rejects null; setTaskInfo stays public and does not check, and every
    // getter here dereferences the stored TaskInfo without a null test.
    setTaskInfo (pTaskInfo);
  }

  // Methods of Task interface...

  //-------------------------------------
  /**
   * Returns the task descriptor for the task.
   **/

  public TaskDescriptor getTaskDescriptor ()
  {
    // All descriptor-level getters below go through this method, so they describe the task
    // definition rather than this running task.
    TaskInfo taskInfo = getTaskInfo ();
    return taskInfo.getTaskDescriptor ();
  }

  //-------------------------------------
  /**
   * Returns the id of the process.
   **/

  public String getProcessId () {
    // The process id is the TaskInfo's subject id, which getProjectId uses to look up the owning
    // process.
    return getTaskInfo ().getSubjectId ();
  }
  
  //-------------------------------------
  /**
   * Returns the id of the project.
   **/

  public String getProjectId () {
    // Nothing is cached, so every call repeats the process lookup and reads the project id from
    // the current process.
    return ProjectUtils.getProcess (getProcessId ()).getProject ().getId ();
  }

  //-------------------------------------
  /**
   * Returns true if the task is active.
   **/

  public boolean getIsActive () {
    // Runtime state of this task, as opposed to the descriptor-level values further down.
    return getTaskInfo ().isActive ();
  }

  //-------------------------------------
  /**
   * Returns the ACL string for the runtime
   * task being represented by this bean
   **/

  public String getRuntimeAclString ()
  {
    // String form of the runtime ACL; the object form comes from getAccessControlList, and the
    // descriptor's default from getDefaultAccessControlList.
    return getTaskInfo ().getRuntimeAclString ();
  }

  //-------------------------------------
  /**
   * Returns the ACL for the runtime task
   * being represented by this bean
   **/

  public AccessControlList getAccessControlList ()
  {
    // This is the runtime ACL, which can differ from the descriptor's default ACL.
    return getTaskInfo ().getAccessControlList ();
  }

  //-------------------------------------
  /**
   * Returns the collection of assignable users. Returns null
   * if the task has no access control list.
   **/

  public Collection getAssignableUsers ()
  {
    // Null means the task has no ACL, which callers can tell apart from whatever collection an ACL
    // with no matching users expands to.
    Collection uids = null;
    if(getAccessControlList()!=null){    
        // Only principals holding the EXECUTE right count as assignable; the ACL is read from the
        // TaskInfo again for this call.
        uids
      = getPublishingService ().getUserUtils ()
          .expandACL
            (getAccessControlList (), StandardAccessRights.EXECUTE);
    }
    return uids;
  }

  //-------------------------------------
  /**
   * Returns the priority of this task.
   **/

  public int getPriority () {
    // Runtime priority; getDefaultPriority gives the descriptor's value, and the two can differ.
    return getTaskInfo ().getPriority ();
  }

  //-------------------------------------
  /**
   * Returns the name of the user (or null)
   * who has engaged this task.
   **/

  public String getOwnerName () {
    return getTaskInfo ().getOwnerName ();
  }

  //-------------------------------------
  /**
   * Returns the user (or null)
   * who has engaged this task.
   **/

  public DirectoryPrincipal getOwner () {
    return getTaskInfo ().getOwner ();
  }

  //-------------------------------------
  /**
   * Returns the name of the last user who
   * modified the state of this Task.
   **/

  public String getLastActorName () {
    return getTaskInfo ().getLastActorName ();
  }

  //-------------------------------------
  /**
   * Returns the last user who
   * modified the state of this Task.
   **/

  public DirectoryPrincipal getLastActor () {
    return getTaskInfo ().getLastActor ();
  }

  //-------------------------------------
  /**
   * Returns the time and date of
   * the last modification event
   * associated with this Task.
   **/

  public Timestamp getLastActionDate () {
    return getTaskInfo ().getLastActionDate ();
  }

  //-------------------------------------
  /**
   * Returns true if some other action
   * has already happened to this task.
   **/

  public boolean getIsActionTaken () {
    // Reported by the TaskInfo, so it reflects this runtime task's state rather than the
    // definition.
    return getTaskInfo ().isActionTaken ();
  }
  
  //-------------------------------------
  /**
   * Returns the ID of the last outcome that has been executed for this task.
   **/
  public String getLastOutcomeElementId()
  {
    // Element id of the last executed outcome; getOutcomeByElementId can resolve it to a
    // descriptor.
    return getTaskInfo().getLastOutcomeElementId();
  }

  //-------------------------------------
  /**
   * Returns the WorkflowDescriptor of the process definition of which
   * this task is a part.
   **/

  public WorkflowDescriptor getWorkflow () {
    // Comes from the descriptor, so every task built from the same definition returns the same
    // workflow.
    return getTaskDescriptor ().getWorkflow ();
  }

  //-------------------------------------
  /**
   * Returns the ElementId for this task.
   **/

  public String getTaskElementId () {
    return getTaskDescriptor ().getTaskElementId ();
  }

  //-------------------------------------
  /**
   * Returns the default access control list of the
   * task descriptor.
   * @see #getAccessControlList ()
   **/

  public AccessControlList getDefaultAccessControlList () {
    return getTaskDescriptor ().getAccessControlList ();
  }

  //-------------------------------------
  /**
   * Returns the priority associated with this task.
   **/

  public int getDefaultPriority () {
    // Descriptor default; compare with getPriority for the value on this task.
    return getTaskDescriptor ().getPriority ();
  }

  //-------------------------------------
  /**
   * Returns true if the task can be assigned.
   **/

  public boolean getIsAssignable () {
    return getTaskDescriptor ().isAssignable ();
  }

  //-------------------------------------
  /**
   * Returns true if this Task can be claimed
   * by the current user.
   **/

  public boolean getCanClaim()
    throws
      MissingWorkflowDescriptionException
  {
    // The check is delegated to the workflow utilities and depends on the current user, so the
    // result can change between calls.
    return
      getPublishingService ().getWorkflowUtils ().canClaimTask (this);
  }

  //-------------------------------------
  /**
   * Returns true if this Task can be released
   * by the current user.
   **/

  public boolean getCanRelease()
    throws
      MissingWorkflowDescriptionException
  {
    // Same delegation as getCanClaim; MissingWorkflowDescriptionException passes straight through
    // to the caller.
    return
      getPublishingService ().getWorkflowUtils ().canReleaseTask (this);
  }

  //-------------------------------------
  /**
   * Returns true if this Task can be assigned
   * by the current user.
   **/

  public boolean getCanAssign ()
    throws
      MissingWorkflowDescriptionException
  {
    // Same delegation as getCanClaim; getIsAssignable reports only whether the descriptor permits
    // assignment, not whether this user may assign.
    return
      getPublishingService ().getWorkflowUtils ().canAssignTask (this);
  }

  //-------------------------------------
  /**
   * Returns a list of the OutcomeDescriptors associated with this
   * task descriptor.
   **/

  public List getOutcomes ()
  {
    // Returns the descriptor's list without wrapping it.
    return getTaskDescriptor ().getOutcomes ();
  }

  //-------------------------------------
  /**
   * Returns the OutcomeDescriptor for a given outcome elementId
   * of this task descriptor.
   **/

  public OutcomeDescriptor getOutcomeByElementId (String pOutcomeElementId)
  {
    // Looks up by element id, which is the form getLastOutcomeElementId returns; use
    // getOutcomeByName to look up by name.
    return getTaskDescriptor ().getOutcomeByElementId (pOutcomeElementId);
  }

  //-------------------------------------
  /**
   * Returns the OutcomeDescriptor for a given outcome.
   **/

  public OutcomeDescriptor getOutcomeByName (String pName)
  {
    return getTaskDescriptor ().getOutcomeByName (pName);
  }

  //-------------------------------------
  /**
   * Returns a list of the waits associated with this
   * task descriptor.
   **/

  public List getWaitElementIds ()
  {
    return getTaskDescriptor ().getWaitElementIds ();
  }

  //-------------------------------------
  /**
   * Returns the wait state of the task descriptor.
   **/

  public ProcessWaitState getWaitState ()
  {
    return getTaskDescriptor ().getWaitState ();
  }

  //-------------------------------------
  /**
   * Returns the name of this Task - also the
   * name of the task-descriptor from which it
   * was constructed.
   **/

  public String getName ()
  {
    return getTaskDescriptor ().getName ();
  }

  //-------------------------------------
  /**
   * Returns the display name for this task descriptor.
   **/

  public String getDisplayName ()
  {
    return getTaskDescriptor ().getDisplayName ();
  }

  //-------------------------------------
  /**
   * Returns the display name for this task descriptor. It is
   * localized to the given locale.
   **/

  public String getDisplayName (Locale pLocale)
  {
    return getTaskDescriptor ().getDisplayName (pLocale);
  }
  
  //-------------------------------------
  /**
   * Returns the description, if any, of this
   * task-descriptor.
   **/

  public String getDescription ()
  {
    return getTaskDescriptor ().getDescription ();
  }
  
  //-------------------------------------
  /**
   * Returns the description, if any, of this
   * task-descriptor. It is localized to the
   * given locale.
   **/

  public String getDescription (Locale pLocale)
  {
    return getTaskDescriptor ().getDescription (pLocale);
  }

  /**
   * Returns the string form of the task info.
   **/

  public String toString() {
    // Delegates entirely to the TaskInfo, so two beans wrapping the same TaskInfo print the same
    // text.
    return getTaskInfo ().toString ();
  }

  /**
   * Taken from the task descriptor, so all tasks of one definition share this ordinal.
   */
  public int getPresentationOrdinal()
  {
    return getTaskDescriptor ().getPresentationOrdinal();
  }
} // ...end of class TaskImpl <--
