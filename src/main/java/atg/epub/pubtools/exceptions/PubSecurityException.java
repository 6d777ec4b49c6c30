/*
 * Separates this kind of failure from other publishing errors by type alone; it carries no extra
 * fields, and its constructors forward message and cause to PubException.
 */
package atg.epub.pubtools.exceptions;

/**
 * Handlers can test for this subtype first and fall back to a general PubException catch for
 * everything else.
 */
public class PubSecurityException
  extends PubException
{
  //-------------------------------------
  /**
   * Class version string
   **/

  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/pubtools/exceptions/PubSecurityException.java#2 $$Change: 651448 $";

  //-------------------------------------
  /**
   * Constructs this object
   **/

  public PubSecurityException (String msg, Throwable cause) { super (msg, cause); }

  //-------------------------------------
  /**
   * Constructs this object
   **/

  public PubSecurityException (Throwable cause) { super (cause); }

  //-------------------------------------
  /**
   * Constructs this object
   **/

  public PubSecurityException (String msg) { super (msg); }
}
