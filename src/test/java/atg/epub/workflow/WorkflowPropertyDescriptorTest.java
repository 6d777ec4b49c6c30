/*
 * Tests the workflow property that resolves a workflow instance item for a process or a project. A
 * process gives the instance named by its workflowId, and a project gives that same object while
 * exactly one process points at it. Both give null when the id matches no instance, when the id is
 * null, or when a project has no single process. The descriptor also rejects a String property
 * type and the process item descriptor.
 */
package atg.epub.workflow;

import static example.ProcessFixture.process;
import static example.PublishingExample.*;
import static org.junit.Assert.*;

import atg.adapter.gsa.GSARepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import org.junit.Before;
import org.junit.Test;

public class WorkflowPropertyDescriptorTest {

  GSARepository mRepository;
  MutableRepositoryItem mProcess;
  MutableRepositoryItem mProject;

  @Before
  public void setUp() throws Exception {
    startHost(3_600_000);
    mRepository = get("/atg/epub/PublishingRepository");
    mProcess = process();
    // The fixture's process already references a project, which each test reads back as a mutable
    // item.
    mProject = (MutableRepositoryItem) mProcess.getPropertyValue("project");
  }

  @Test
  public void givesWorkflowInstanceOfWorkflowId() {
    RepositoryItem workflow = (RepositoryItem) mProcess.getPropertyValue("workflow");
    assertEquals(mProcess.getPropertyValue("workflowId"), workflow.getRepositoryId());
    // assertSame: the project resolves to the very instance the process gave, not an equal copy.
    assertSame(workflow, mProject.getPropertyValue("workflow"));
  }

  @Test
  public void givesNullWithoutMatchingInstanceOrSingleProcess() throws Exception {
    MutableRepositoryItem other = process();
    // A second process on the same project leaves no single process, so the project yields null.
    other.setPropertyValue("project", mProject);
    assertNull(mProject.getPropertyValue("workflow"));
    mRepository.removeItem(other.getRepositoryId(), "process");
    mRepository.removeItem(mProcess.getRepositoryId(), "process");
    // With both processes removed the project has no process at all, and the result is still null.
    assertNull(mProject.getPropertyValue("workflow"));
    // An id with no matching workflowInstance item gives null rather than an exception.
    mProcess.setPropertyValue("workflowId", "workflowInstance99");
    assertNull(mProcess.getPropertyValue("workflow"));
    // A null workflowId also gives null.
    mProcess.setPropertyValue("workflowId", null);
    assertNull(mProcess.getPropertyValue("workflow"));
  }

  @Test
  public void refusesOtherPropertyTypeAndAnyItemDescriptor() throws Exception {
    // Built directly from a name, outside any repository, so only its setters are exercised.
    WorkflowPropertyDescriptor descriptor = new WorkflowPropertyDescriptor("workflow");
    try {
      descriptor.setPropertyType(String.class);
      fail();
    } catch (IllegalArgumentException expected) {
    }
    try {
      descriptor.setPropertyItemDescriptor(mRepository.getItemDescriptor("process"));
      fail();
    } catch (IllegalArgumentException expected) {
    }
  }
}
