package atg.epub.pubtools.service;

import atg.epub.project.Process;
import atg.epub.project.ProjectConstants;

import javax.ejb.FinderException;

/**
 * Process and project lookups for the publishing pages.
 **/

public class ProjectUtils
{
  //-------------------------------------
  /**
   * Class version string
   **/

  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/pubtools/service/ProjectUtils.java $";

  //-------------------------------------
  /**
   * Returns the process with the given id, or null if there is none.
   **/

  public static Process getProcess (String pProcessId)
  {
    try {
      return ProjectConstants.getPersistentHomes ().getProcessHome ().findById (pProcessId);
    }
    catch (FinderException fe) {
      return null;
    }
  }
}
