// Stand-in for the host application server: a bean property that cannot be found.
package atg.beans;

/**
 * Thrown when a bean has no such property.
 */
public class PropertyNotFoundException extends Exception {
  /** Constructs the exception with its cause. */
  public PropertyNotFoundException(String pMessage, Throwable pCause) { super(pMessage, pCause); }
}
