// Stand-in for the host application server: the service invoking search synchronization remotely.
package atg.searchadmin.core;

import atg.nucleus.GenericRMIService;

/**
 * The invokers and the host and port of the search administration.
 */
public class RemoteSynchronizationInvokerService extends GenericRMIService {

  Object mRemoteInvoker;
  Object mLocalSynchronizationInvoker;
  String mHost;
  int mPort;

  /** @return the remote invoker */
  public Object getRemoteInvoker() { return mRemoteInvoker; }
  /** Sets the remote invoker. */
  public void setRemoteInvoker(Object pRemoteInvoker) { mRemoteInvoker = pRemoteInvoker; }

  /** @return the local synchronization invoker */
  public Object getLocalSynchronizationInvoker() { return mLocalSynchronizationInvoker; }
  /** Sets the local synchronization invoker. */
  public void setLocalSynchronizationInvoker(Object pLocalSynchronizationInvoker) { mLocalSynchronizationInvoker = pLocalSynchronizationInvoker; }

  /** @return the host */
  public String getHost() { return mHost; }
  /** Sets the host. */
  public void setHost(String pHost) { mHost = pHost; }

  /** @return the port */
  public int getPort() { return mPort; }
  /** Sets the port. */
  public void setPort(int pPort) { mPort = pPort; }
}
