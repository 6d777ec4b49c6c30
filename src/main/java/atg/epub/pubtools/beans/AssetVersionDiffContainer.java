package atg.epub.pubtools.beans;

/**
 * Holds the differences between two conflicting versions of an asset.
 **/

public class AssetVersionDiffContainer
{
  //-------------------------------------
  /**
   * Class version string
   **/

  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/pubtools/beans/AssetVersionDiffContainer.java $";
}
