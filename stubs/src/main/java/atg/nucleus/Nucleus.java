// Stand-in for the host application server: its component container.
package atg.nucleus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the components by path, starts them, then runs their post-startup actions.
 */
public class Nucleus {

  static Nucleus sGlobalNucleus;

  Map<String, Object> mComponents = new LinkedHashMap<String, Object>();
  List<PostStartupAction> mPostStartupActions = new ArrayList<PostStartupAction>();

  /** Constructs the container; one host runs one, so it becomes the global one. */
  public Nucleus() {
    sGlobalNucleus = this;
  }

  /** @return the host's container */
  public static Nucleus getGlobalNucleus() { return sGlobalNucleus; }

  /** @return the component at the path, or null */
  public Object resolveName(String pPath) { return mComponents.get(pPath); }

  /** Adds a component at a path. */
  public void addComponent(String pPath, Object pComponent) {
    if (pComponent instanceof GenericService) {
      ((GenericService) pComponent).setAbsoluteName(pPath);
    }
    mComponents.put(pPath, pComponent);
  }

  /** Registers an action to run once all components have started. */
  public void addPostStartupAction(PostStartupAction pAction) { mPostStartupActions.add(pAction); }

  /** Starts every component in the order added, then runs the post-startup actions once. */
  public void startComponents() throws ServiceException {
    for (Object component : new ArrayList<Object>(mComponents.values())) {
      if (component instanceof GenericService) {
        ((GenericService) component).doStartService();
      }
    }
    List<PostStartupAction> actions = new ArrayList<PostStartupAction>(mPostStartupActions);
    mPostStartupActions.clear();
    for (PostStartupAction action : actions) {
      action.performAction();
    }
  }
}
