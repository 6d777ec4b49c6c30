package atg.epub.pubtools.service;

import atg.epub.PublishingConfiguration;
import atg.epub.pubtools.beans.Task;
import atg.repository.RepositoryItem;
import atg.security.StandardAccessRights;
import atg.servlet.ServletUtil;
import atg.userdirectory.User;
import atg.workflow.MissingWorkflowDescriptionException;

/**
 * Judges what the current user may do with a workflow task. The
 * current user is the directory user of the current request's profile.
 **/

public class WorkflowUtils
{
  //-------------------------------------
  /**
   * Class version string
   **/

  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/pubtools/service/WorkflowUtils.java $";

  UserUtils mUserUtils = new UserUtils ();

  //-------------------------------------
  /**
   * Returns true if the task is active and unowned and the current
   * user may execute it.
   **/

  public boolean canClaimTask (Task pTask)
    throws MissingWorkflowDescriptionException
  {
    return pTask.getIsActive () && pTask.getOwnerName () == null && canExecute (pTask);
  }

  //-------------------------------------
  /**
   * Returns true if the current user owns the task.
   **/

  public boolean canReleaseTask (Task pTask)
    throws MissingWorkflowDescriptionException
  {
    User user = getCurrentUser ();
    return user != null && user.getLogin ().equals (pTask.getOwnerName ());
  }

  //-------------------------------------
  /**
   * Returns true if the task can be assigned and the current user
   * may execute it.
   **/

  public boolean canAssignTask (Task pTask)
    throws MissingWorkflowDescriptionException
  {
    return pTask.getIsAssignable () && canExecute (pTask);
  }

  boolean canExecute (Task pTask)
  {
    User user = getCurrentUser ();
    return user != null &&
      mUserUtils.hasRight (pTask.getAccessControlList (), user, StandardAccessRights.EXECUTE);
  }

  User getCurrentUser ()
  {
    RepositoryItem profile = ServletUtil.getCurrentUserProfile ();
    if (profile == null)
      return null;
    return PublishingConfiguration.getPublishingConfiguration ().getUserDirectory ()
      .findUserByPrimaryKey (profile.getRepositoryId ());
  }
}
