/*
 * Marks a distinct PubException subtype with no added state; each of its three constructors
 * forwards the message, the cause, or both to PubException without change.
 */
package atg.epub.pubtools.exceptions;

/**
 * Code that catches PubException also receives this type, so any handling specific to it needs its
 * own catch placed earlier.
 */
public class PubVersioningException
  extends PubException
{
  //-------------------------------------
  /**
   * Class version string
   **/

  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/pubtools/exceptions/PubVersioningException.java#2 $$Change: 651448 $";

  //-------------------------------------
  /**
   * Constructs this object
   **/

  public PubVersioningException (String msg, Throwable cause) { super (msg, cause); }

  //-------------------------------------
  /**
   * Constructs this object
   **/

  public PubVersioningException (Throwable cause) { super (cause); }

  //-------------------------------------
  /**
   * Constructs this object
   **/

  public PubVersioningException (String msg) { super (msg); }
}
