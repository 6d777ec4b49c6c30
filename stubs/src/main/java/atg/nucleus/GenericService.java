// Stand-in for the host application server: the base class of the components its container starts.
package atg.nucleus;

import atg.nucleus.logging.ApplicationLogging;

import java.text.MessageFormat;

/**
 * A named component with start and stop hooks and logging to standard output.
 */
public class GenericService implements ApplicationLogging {

  String mAbsoluteName;
  boolean mLoggingDebug = false;

  /** @return the component's path in the container */
  public String getAbsoluteName() { return mAbsoluteName; }

  /** Sets the component's path in the container. */
  public void setAbsoluteName(String pAbsoluteName) { mAbsoluteName = pAbsoluteName; }

  /** Called by the container when the component starts. */
  public void doStartService() throws ServiceException {
  }

  /** Called by the container when the component stops. */
  public void doStopService() throws ServiceException {
  }

  /** Resolves a component path in the global container. */
  public Object resolveName(String pName) {
    return Nucleus.getGlobalNucleus().resolveName(pName);
  }

  /** Turns debug logging on or off. */
  public void setLoggingDebug(boolean pLoggingDebug) { mLoggingDebug = pLoggingDebug; }

  public boolean isLoggingDebug() { return mLoggingDebug; }
  public boolean isLoggingInfo() { return true; }
  public boolean isLoggingWarning() { return true; }
  public boolean isLoggingError() { return true; }

  void log(String pLevel, String pMessage, Throwable pCause) {
    System.out.println("**** " + pLevel + "\t" + mAbsoluteName + "\t" + pMessage
                       + (pCause == null ? "" : " " + pCause));
  }

  public void logDebug(String pMessage) { logDebug(pMessage, null); }
  public void logDebug(String pMessage, Throwable pCause) { if (isLoggingDebug()) log("debug", pMessage, pCause); }
  public void logInfo(String pMessage) { log("info", pMessage, null); }
  public void logWarning(String pMessage) { log("Warning", pMessage, null); }
  public void logError(String pMessage) { log("Error", pMessage, null); }
  public void logError(String pMessage, Throwable pCause) { log("Error", pMessage, pCause); }
  public void logError(Throwable pCause) { log("Error", "", pCause); }

  /** Logs a debug message built with MessageFormat. */
  public void vlogDebug(String pPattern, Object... pArgs) {
    if (isLoggingDebug()) logDebug(MessageFormat.format(pPattern, pArgs));
  }

  /** Logs an info message built with MessageFormat. */
  public void vlogInfo(String pPattern, Object... pArgs) { logInfo(MessageFormat.format(pPattern, pArgs)); }

  /** Logs a warning built with MessageFormat. */
  public void vlogWarning(String pPattern, Object... pArgs) { logWarning(MessageFormat.format(pPattern, pArgs)); }

  /** Logs an error built with MessageFormat. */
  public void vlogError(String pPattern, Object... pArgs) { logError(MessageFormat.format(pPattern, pArgs)); }
}
