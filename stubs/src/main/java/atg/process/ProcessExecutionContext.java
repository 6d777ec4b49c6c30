// Stand-in for the host application server: what its process engine hands to an action or condition.
package atg.process;

import atg.repository.RepositoryItem;

/**
 * The subject of a process together with the message that moved it on.
 */
public class ProcessExecutionContext {

  RepositoryItem mSubject;
  Object mMessage;
  String mMessageType;
  Object mRequest;

  /** Constructs the context. */
  public ProcessExecutionContext(RepositoryItem pSubject, Object pMessage, String pMessageType,
                                 Object pRequest) {
    mSubject = pSubject;
    mMessage = pMessage;
    mMessageType = pMessageType;
    mRequest = pRequest;
  }

  /** @return the item the process runs for */
  public RepositoryItem getSubject() { return mSubject; }
  /** @return the message being handled */
  public Object getMessage() { return mMessage; }
  /** @return the type of the message */
  public String getMessageType() { return mMessageType; }
  /** @return the request, or null */
  public Object getRequest() { return mRequest; }
}
