// Stand-in for the host application server: the logging interface of its components.
package atg.nucleus.logging;

/**
 * Logging levels and log calls that a component offers.
 */
public interface ApplicationLogging {
  /** @return true when debug messages are logged */
  boolean isLoggingDebug();
  /** @return true when info messages are logged */
  boolean isLoggingInfo();
  /** @return true when warnings are logged */
  boolean isLoggingWarning();
  /** @return true when errors are logged */
  boolean isLoggingError();
  /** Logs a debug message. */
  void logDebug(String pMessage);
  /** Logs a debug message with its cause. */
  void logDebug(String pMessage, Throwable pCause);
  /** Logs an info message. */
  void logInfo(String pMessage);
  /** Logs a warning. */
  void logWarning(String pMessage);
  /** Logs an error. */
  void logError(String pMessage);
  /** Logs an error with its cause. */
  void logError(String pMessage, Throwable pCause);
  /** Logs an error. */
  void logError(Throwable pCause);
}
