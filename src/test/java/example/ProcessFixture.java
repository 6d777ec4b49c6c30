// Test fixture: a process item with a task info and its project, made as PublishingExample.main does.
package example;

import atg.adapter.gsa.GSARepository;
import atg.epub.project.Project;
import atg.epub.project.ProjectConstants;
import atg.epub.workflow.process.action.CreateProjectForProcess;
import atg.process.ProcessExecutionContext;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.workflow.WorkflowManager;
import atg.workflow.WorkflowMessage;
import java.util.HashMap;
import java.util.Set;

public class ProcessFixture {

  /** Creates a process with a workflow, a task info and its project in the started host. */
  @SuppressWarnings("unchecked")
  public static MutableRepositoryItem process() throws Exception {
    GSARepository pub = PublishingExample.get("/atg/epub/PublishingRepository");
    MutableRepositoryItem p = pub.createItem("process");
    p.setPropertyValue("displayName", "Spring articles");
    pub.addItem(p);
    p.setPropertyValue("workflowId", ((WorkflowManager) PublishingExample.get("/atg/epub/workflow/WorkflowManager"))
      .getGlobalWorkflowView().startWorkflow("/Common/commonWorkflow.wdl", "main", p.getRepositoryId(), 0).getRepositoryId());
    ((Set<Object>) p.getPropertyValue("taskInfos")).add(pub.addItem(pub.createItem("processTaskInfo")));
    pub.updateItem(p);
    PublishingExample.run(new CreateProjectForProcess(), new HashMap<String, Object>(),
      new ProcessExecutionContext(p, new WorkflowMessage(null), "atg.workflow.WorkflowMessage", null));
    return p;
  }

  /** @return the project of the process */
  public static Project project(RepositoryItem pProcess) throws Exception {
    return ProjectConstants.getPersistentHomes().getProcessHome().findById(pProcess.getRepositoryId()).getProject();
  }
}
