package atg.epub.pubtools.beans;

/**
 * Holds the whacked user and the differences
 * between the conflicting asset versions.
 **/

public class WhackData
{  
  //-------------------------------------
  /**
   * Class version string
   **/

  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/pubtools/beans/WhackData.java#2 $$Change: 651448 $";

  //-------------------------------------
  //  member variables
  //-------------------------------------
  String mWhackedUser;
  /**
   * Neither field is validated; both may hold null if the constructor is given null.
   */
  AssetVersionDiffContainer mDifferences;

  //-------------------------------------
  /**
   * Sets the whacked user.
   **/

  public void setWhackedUser (String pWhackedUser) { mWhackedUser = pWhackedUser; }

  //-------------------------------------
  /**
   * Returns the whacked user.
   **/

  public String getWhackedUser () { return mWhackedUser; }
  
  //-------------------------------------
  /**
   * Sets the  <code>AssetVersionDiffContainer</code>.
   **/

  public void setDifferences (AssetVersionDiffContainer pDifferences) 
  { mDifferences = pDifferences; }

  //-------------------------------------
  /**
   * Returns the differences between the conflicting asset version.
   **/

  public AssetVersionDiffContainer getDifferences () { return mDifferences; }

  //-------------------------------------
  /**
   * Constructs this object.
   **/

  public WhackData (String pUser, AssetVersionDiffContainer pDiffs)
  {
    // Goes through the public setters, so later calls to those setters can replace either value.
    setWhackedUser (pUser);
    setDifferences (pDiffs);
  }
} // end of class WhackData
