package atg.epub.pubtools.beans;

import atg.epub.pubtools.service.PublishingService;

/**
 * Base class of the publishing page beans; gives them the publishing service.
 **/

public class PubBean
{
  //-------------------------------------
  /**
   * Class version string
   **/

  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/pubtools/beans/PubBean.java $";

  static final PublishingService sPublishingService = new PublishingService ();

  //-------------------------------------
  /**
   * Returns the publishing service.
   **/

  public PublishingService getPublishingService () { return sPublishingService; }
}
