// Stand-in for the host application server: a possible outcome of a workflow task.
package atg.workflow;

/**
 * An outcome with an element id and a name.
 */
public class OutcomeDescriptor {

  String mElementId;
  String mName;

  /** Constructs the outcome. */
  public OutcomeDescriptor(String pElementId, String pName) {
    mElementId = pElementId;
    mName = pName;
  }

  /** @return the outcome's element id */
  public String getElementId() { return mElementId; }
  /** @return the outcome's name */
  public String getName() { return mName; }
}
