package atg.epub.pubtools.exceptions;

import atg.epub.pubtools.beans.AssetVersionDiffContainer;

/**
 * Carries the whacked user and the differences
 * between the conflicting asset versions.
 **/

public class WhackException
  extends PubException
{  
  //-------------------------------------
  /**
   * Class version string
   **/

  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/pubtools/exceptions/WhackException.java#2 $$Change: 651448 $";

  //-------------------------------------
  //  member variables
  //-------------------------------------
  String mWhackedUser;
  /**
   * Same two values that WhackData holds; the setters are public, so both can change after the
   * exception is built.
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

  public WhackException (String pMsg, String pUser, AssetVersionDiffContainer pDiffs)
  {
    // Only the message goes to the base, so this exception never carries a cause; user and
    // differences are stored unchecked and may be null.
    super (pMsg);
    setWhackedUser (pUser);
    setDifferences (pDiffs);
  }
} // end of class WhackException
