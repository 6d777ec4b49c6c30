package atg.epub.pubtools.service;

/**
 * Gives the publishing pages their user and workflow utilities.
 **/

public class PublishingService
{
  //-------------------------------------
  /**
   * Class version string
   **/

  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/pubtools/service/PublishingService.java $";

  UserUtils mUserUtils = new UserUtils ();
  WorkflowUtils mWorkflowUtils = new WorkflowUtils ();

  //-------------------------------------
  /**
   * Returns the user utilities.
   **/

  public UserUtils getUserUtils () { return mUserUtils; }

  //-------------------------------------
  /**
   * Returns the workflow utilities.
   **/

  public WorkflowUtils getWorkflowUtils () { return mWorkflowUtils; }
}
