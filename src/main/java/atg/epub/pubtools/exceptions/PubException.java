/*
 * Common exception type for the publishing tools; it holds no fields of its own, and each of its
 * three constructors hands the message, the cause, or both straight to ContainerException.
 */
package atg.epub.pubtools.exceptions;

import atg.core.exception.ContainerException;

/**
 * A catch for this type also receives every subclass shown here: not-found, security, versioning
 * and whack.
 */
public class PubException
  extends ContainerException
{
  //-------------------------------------
  /**
   * Class version string
   **/

  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/pubtools/exceptions/PubException.java#2 $$Change: 651448 $";

  //-------------------------------------
  /**
   * Constructs this object
   **/

  public PubException (String msg, Throwable cause) { super (msg, cause); }

  //-------------------------------------
  /**
   * Constructs this object
   **/

  public PubException (Throwable cause) { super (cause); }

  //-------------------------------------
  /**
   * Constructs this object
   **/

  public PubException (String msg) { super (msg); }
}
