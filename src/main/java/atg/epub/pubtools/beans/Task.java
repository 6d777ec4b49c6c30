package atg.epub.pubtools.beans;

import atg.security.AccessControlList;

/**
 * A workflow task as the publishing pages see it.
 **/

public interface Task
{
  //-------------------------------------
  /**
   * Class version string
   **/

  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/pubtools/beans/Task.java $";

  //-------------------------------------
  /**
   * Returns true if the task is active.
   **/

  public boolean getIsActive ();

  //-------------------------------------
  /**
   * Returns the name of the user (or null) who has engaged this task.
   **/

  public String getOwnerName ();

  //-------------------------------------
  /**
   * Returns the ACL for the runtime task.
   **/

  public AccessControlList getAccessControlList ();

  //-------------------------------------
  /**
   * Returns true if the task can be assigned.
   **/

  public boolean getIsAssignable ();
}
