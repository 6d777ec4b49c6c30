// Stand-in for the host application server: the failure to begin or end a transaction.
package atg.dtm;

/**
 * Thrown when a transaction cannot be demarcated.
 */
public class TransactionDemarcationException extends Exception {
  /** Constructs the exception. */
  public TransactionDemarcationException(String pMessage) { super(pMessage); }
  /** Constructs the exception with its cause. */
  public TransactionDemarcationException(Throwable pCause) { super(pCause); }
  /** Constructs the exception with its cause. */
  public TransactionDemarcationException(String pMessage, Throwable pCause) { super(pMessage, pCause); }
}
