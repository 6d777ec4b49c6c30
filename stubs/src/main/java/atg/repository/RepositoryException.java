// Stand-in for the host application server: the failure of a repository operation.
package atg.repository;

/**
 * Thrown when a repository operation fails.
 */
public class RepositoryException extends Exception {
  /** Constructs the exception. */
  public RepositoryException(String pMessage) { super(pMessage); }
  /** Constructs the exception with its cause. */
  public RepositoryException(Throwable pCause) { super(pCause); }
  /** Constructs the exception with its cause. */
  public RepositoryException(String pMessage, Throwable pCause) { super(pMessage, pCause); }
}
