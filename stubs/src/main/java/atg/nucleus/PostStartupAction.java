// Stand-in for the host application server: work a component runs once every component has started.
package atg.nucleus;

/**
 * Run by the container once all components have started.
 */
public interface PostStartupAction {
  /** Runs the action. */
  void performAction();
}
