/*
 * Gives callers a PubException subtype they can catch on its own; it adds no state, and its three
 * constructors pass the message and cause unchanged to PubException.
 */
package atg.epub.pubtools.exceptions;

/**
 * Within one try, a catch for this type must come before any catch for PubException, or Java
 * rejects it as unreachable.
 */
public class PubObjectNotFoundException
  extends PubException
{
  //-------------------------------------
  /**
   * Class version string
   **/

  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/pubtools/exceptions/PubObjectNotFoundException.java#2 $$Change: 651448 $";

  //-------------------------------------
  /**
   * Constructs this object
   **/

  public PubObjectNotFoundException (String msg, Throwable cause) { super (msg, cause); }

  //-------------------------------------
  /**
   * Constructs this object
   **/

  public PubObjectNotFoundException (Throwable cause) { super (cause); }

  //-------------------------------------
  /**
   * Constructs this object
   **/

  public PubObjectNotFoundException (String msg) { super (msg); }
}
