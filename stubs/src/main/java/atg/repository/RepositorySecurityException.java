// Stand-in for the host application server: a repository operation refused by its security.
package atg.repository;

/**
 * Thrown when the caller may not do a repository operation.
 */
public class RepositorySecurityException extends RepositoryException {
  /** Constructs the exception. */
  public RepositorySecurityException(String pMessage) { super(pMessage); }
  /** Constructs the exception with its cause. */
  public RepositorySecurityException(Throwable pCause) { super(pCause); }
  /** Constructs the exception with its cause. */
  public RepositorySecurityException(String pMessage, Throwable pCause) { super(pMessage, pCause); }
}
