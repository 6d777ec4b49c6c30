// Stand-in for the host application server: the description of a workflow task.
package atg.workflow;

import atg.process.ProcessWaitState;
import atg.security.AccessControlList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A task of a workflow with its outcomes, access control, priority and assignability.
 */
public class TaskDescriptor {

  WorkflowDescriptor mWorkflow;
  String mTaskElementId;
  String mName;
  AccessControlList mAccessControlList;
  int mPriority;
  boolean mAssignable;
  List<OutcomeDescriptor> mOutcomes = new ArrayList<OutcomeDescriptor>();

  /** Constructs the task descriptor. */
  public TaskDescriptor(WorkflowDescriptor pWorkflow, String pTaskElementId, String pName) {
    mWorkflow = pWorkflow;
    mTaskElementId = pTaskElementId;
    mName = pName;
  }

  /** @return the workflow the task belongs to */
  public WorkflowDescriptor getWorkflow() { return mWorkflow; }
  /** @return the task's element id */
  public String getTaskElementId() { return mTaskElementId; }
  /** @return the task's name */
  public String getName() { return mName; }
  /** @return the task's name */
  public String getDisplayName() { return mName; }
  /** @return the task's name */
  public String getDisplayName(Locale pLocale) { return mName; }
  /** @return null: the stand-in keeps no description */
  public String getDescription() { return null; }
  /** @return null: the stand-in keeps no description */
  public String getDescription(Locale pLocale) { return null; }

  /** @return the default access control list, or null */
  public AccessControlList getAccessControlList() { return mAccessControlList; }
  /** Sets the default access control list. */
  public void setAccessControlList(AccessControlList pAccessControlList) { mAccessControlList = pAccessControlList; }

  /** @return the default priority */
  public int getPriority() { return mPriority; }
  /** Sets the default priority. */
  public void setPriority(int pPriority) { mPriority = pPriority; }

  /** @return true when the task can be assigned */
  public boolean isAssignable() { return mAssignable; }
  /** Sets whether the task can be assigned. */
  public void setAssignable(boolean pAssignable) { mAssignable = pAssignable; }

  /** @return the outcomes, as OutcomeDescriptors */
  public List getOutcomes() { return mOutcomes; }
  /** Adds an outcome. */
  public void addOutcome(OutcomeDescriptor pOutcome) { mOutcomes.add(pOutcome); }

  /** @return the outcome with that element id, or null */
  public OutcomeDescriptor getOutcomeByElementId(String pElementId) {
    for (OutcomeDescriptor outcome : mOutcomes) {
      if (outcome.getElementId().equals(pElementId)) return outcome;
    }
    return null;
  }

  /** @return the outcome with that name, or null */
  public OutcomeDescriptor getOutcomeByName(String pName) {
    for (OutcomeDescriptor outcome : mOutcomes) {
      if (outcome.getName().equals(pName)) return outcome;
    }
    return null;
  }

  /** @return the element ids of the task's waits; none in the stand-in */
  public List getWaitElementIds() { return Collections.emptyList(); }
  /** @return the task's wait state; none in the stand-in */
  public ProcessWaitState getWaitState() { return null; }
  /** @return the task's position in presentation order; 0 in the stand-in */
  public int getPresentationOrdinal() { return 0; }
}
