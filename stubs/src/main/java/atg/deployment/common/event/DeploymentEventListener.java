// Stand-in for the host application server: a listener to deployment events.
package atg.deployment.common.event;

/**
 * Told about each deployment event.
 */
public interface DeploymentEventListener {
  /** Handles a deployment event. */
  void deploymentEvent(DeploymentEvent pEvent);
}
