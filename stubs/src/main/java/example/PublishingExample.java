// Stand-in for the host application server: the host's part in loading this module, run as one example.
package example;

import atg.adapter.gsa.GSARepository;
import atg.deployment.common.event.DeploymentEvent;
import atg.deployment.common.event.DeploymentEventListener;
import atg.deployment.sci.SelectiveCacheInvalidationAgentService;
import atg.deployment.sci.SelectiveCacheInvalidationServerService;
import atg.deployment.sci.SimpleAgentSCIThresholdController;
import atg.deployment.sci.SimpleServerSCIThresholdController;
import atg.deployment.server.DeploymentServer;
import atg.deployment.server.Target;
import atg.epub.PublishingConfiguration;
import atg.epub.messaging.PublishingWorkflowMessage;
import atg.epub.multisite.MultisiteDeploymentEventListener;
import atg.epub.preview.PreviewProjectContext;
import atg.epub.process.ProjectAssets;
import atg.epub.project.Project;
import atg.epub.project.ProjectConstants;
import atg.epub.search.indexing.IndexingDeploymentListener;
import atg.epub.workflow.TaskInfoPurger;
import atg.epub.workflow.process.action.ApproveAndDeployProject;
import atg.epub.workflow.process.action.AssetsUpToDate;
import atg.epub.workflow.process.action.CheckinProject;
import atg.epub.workflow.process.action.CompleteProcess;
import atg.epub.workflow.process.action.CreateProjectForProcess;
import atg.epub.workflow.process.action.PublishingActionConfiguration;
import atg.epub.workflow.process.action.SendWorkflowCompleteMessage;
import atg.epub.workflow.process.action.ValidateProjectDeployed;
import atg.epub.workflow.process.condition.WorkflowStatusCondition;
import atg.messaging.MessageBus;
import atg.multisite.MultisiteSnapshotDeploymentHandler;
import atg.multisite.SiteManager;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceException;
import atg.process.ProcessExecutionContext;
import atg.process.action.ActionImpl;
import atg.process.expression.Constant;
import atg.process.expression.Expression;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.search.indexing.IncrementalLoader;
import atg.repository.search.indexing.IndexingOutputConfig;
import atg.repository.search.indexing.OutputItemSpecifier;
import atg.searchadmin.core.RemoteSynchronizationInvokerService;
import atg.searchadmin.core.SynchronizationInvoker;
import atg.security.Persona;
import atg.service.scheduler.Schedule;
import atg.service.scheduler.Scheduler;
import atg.userdirectory.User;
import atg.userdirectory.UserDirectory;
import atg.userdirectory.UserDirectoryUserAuthority;
import atg.userprofiling.preview.PreviewableAssetManager;
import atg.versionmanager.VersionManager;
import atg.versionmanager.Workspace;
import atg.workflow.WorkflowManager;
import atg.workflow.WorkflowMessage;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Builds and starts the container with this module's components, as the host does when it loads
 * the module, then runs one publishing process through the workflow actions and delivers its
 * deployment's events to the listeners.
 */
public class PublishingExample {

  /** Path of the versioned content repository whose items are the assets. */
  public static final String CONTENT = "/atg/content/ContentRepository";
  /** Path of the content repository on the targets. */
  public static final String PRODUCTION = "/atg/content/ProductionRepository";

  static Nucleus sNucleus;

  /** @return the component at the path of the started host */
  @SuppressWarnings("unchecked")
  public static <T> T get(String pPath) { return (T) sNucleus.resolveName(pPath); }

  static <T> T add(String pPath, T pComponent) {
    sNucleus.addComponent(pPath, pComponent);
    return pComponent;
  }

  static GSARepository repository(String pPath, String pDefinitionFile) {
    GSARepository repository = add(pPath, new GSARepository());
    repository.setRepositoryName(pPath.substring(pPath.lastIndexOf('/') + 1));
    repository.setDefinitionFile(pDefinitionFile);
    return repository;
  }

  /**
   * Builds the container with the module's components, starts them and runs the post-startup
   * actions.
   *
   * @param pPurgePeriod the period of the task-info purge in milliseconds
   * @return the started container
   */
  public static Nucleus startHost(long pPurgePeriod) throws ServiceException, RepositoryException {
    sNucleus = new Nucleus();
    GSARepository publishing = repository("/atg/epub/PublishingRepository", "atg/epub/publishingRepository.xml");
    GSARepository processData = repository("/atg/epub/ProcessDataRepository", "example/contentRepository.xml");
    GSARepository content = repository(CONTENT, "example/contentRepository.xml");
    GSARepository production = repository(PRODUCTION, "example/contentRepository.xml");

    VersionManager versionManager = add("/atg/epub/version/VersionManager", new VersionManager());
    DeploymentServer deploymentServer = add("/atg/epub/DeploymentServer", new DeploymentServer());
    for (String name : new String[] { "Staging", "Production" }) {
      Target target = new Target(name.toLowerCase(), name, false);
      target.setDestinations(Collections.singletonMap(CONTENT, PRODUCTION));
      deploymentServer.addTarget(target);
    }
    WorkflowManager workflowManager = add("/atg/epub/workflow/WorkflowManager", new WorkflowManager());
    workflowManager.setRepository(publishing);
    UserDirectory userDirectory = add("/atg/userprofiling/InternalUserDirectory", new UserDirectory());
    userDirectory.setUserDirectoryName("InternalUserDirectory");
    User admin = new User("admin", "admin");
    userDirectory.addUser(admin);
    UserDirectoryUserAuthority authority =
      add("/atg/dynamo/security/UserDirectoryUserAuthority", new UserDirectoryUserAuthority());
    authority.setPersona(admin, new Persona("epubAdmin"));
    add("/atg/dynamo/messaging/MessageBus", new MessageBus());

    PublishingConfiguration config = add("/atg/epub/Configuration", new PublishingConfiguration());
    config.setPublishingRepository(publishing);
    config.setProcessDataRepository(processData);
    config.setVersionManager(versionManager);
    config.setDeploymentServer(deploymentServer);
    config.setWorkflowManager(workflowManager);
    config.setUserDirectory(userDirectory);
    config.setUserDirectoryUserAuthority(authority);
    add("/atg/epub/workflow/process/PublishingActionConfiguration", new PublishingActionConfiguration())
      .setConfiguration(config);

    TaskInfoPurger purger = add("/atg/epub/workflow/TaskInfoPurger", new TaskInfoPurger());
    purger.setScheduler(add("/atg/dynamo/service/Scheduler", new Scheduler()));
    purger.setSchedule(new Schedule(pPurgePeriod));

    SimpleServerSCIThresholdController serverController =
      add("/atg/epub/deployment/SimpleServerSCIThresholdController", new SimpleServerSCIThresholdController());
    serverController.setThreshold(100);
    add("/atg/epub/deployment/SelectiveCacheInvalidationServerService", new SelectiveCacheInvalidationServerService())
      .setSelectiveCacheInvalidationThresholdController(serverController);
    SimpleAgentSCIThresholdController agentController =
      add("/atg/epub/deployment/SimpleAgentSCIThresholdController", new SimpleAgentSCIThresholdController());
    agentController.setFullInvalidationRepositoryPaths(new String[] { PRODUCTION + "=siteConfiguration" });
    add("/atg/epub/deployment/SelectiveCacheInvalidationAgentService", new SelectiveCacheInvalidationAgentService())
      .setSelectiveCacheInvalidationThresholdController(agentController);

    IndexingOutputConfig outputConfig = add("/atg/search/ArticleOutputConfig", new IndexingOutputConfig());
    outputConfig.setTargetName("Staging");
    outputConfig.setEnableIncrementalLoading(Boolean.TRUE);
    outputConfig.setOutputItemSpecifier(new OutputItemSpecifier());
    outputConfig.getOutputItemSpecifier().setRepositoryPath(PRODUCTION);
    outputConfig.setIncrementalLoader(add("/atg/search/ArticleIncrementalLoader", new IncrementalLoader()));
    RemoteSynchronizationInvokerService invokerService =
      add("/atg/search/RemoteSynchronizationInvokerService", new RemoteSynchronizationInvokerService());
    invokerService.setLocalSynchronizationInvoker(add("/atg/search/SynchronizationInvoker", new SynchronizationInvoker()));
    IndexingDeploymentListener indexingListener =
      add("/atg/epub/search/IndexingDeploymentListener", new IndexingDeploymentListener());
    indexingListener.setIndexingOutputConfigs(new String[] { "/atg/search/ArticleOutputConfig" });
    indexingListener.setRemoteSynchronizationInvokerService(invokerService);
    indexingListener.setDeploymentServer(deploymentServer);

    SiteManager siteManager = add("/atg/multisite/SiteManager", new SiteManager());
    siteManager.setSiteRepository(content);
    siteManager.setSiteConfigurationItemDescriptorName("siteConfiguration");
    siteManager.setSiteGroupItemDescriptorName("siteGroup");
    MultisiteDeploymentEventListener multisiteListener =
      add("/atg/epub/multisite/MultisiteDeploymentEventListener", new MultisiteDeploymentEventListener());
    multisiteListener.setSiteManager(siteManager);
    multisiteListener.setSiteConfigurationChangeHandlers(new MultisiteSnapshotDeploymentHandler[] {
      add("/atg/multisite/SiteConfigurationSnapshotHandler", new MultisiteSnapshotDeploymentHandler()) });
    multisiteListener.setSiteGroupChangeHandlers(new MultisiteSnapshotDeploymentHandler[] {
      add("/atg/multisite/SiteGroupSnapshotHandler", new MultisiteSnapshotDeploymentHandler()) });

    PreviewProjectContext previewContext = add("/atg/epub/preview/PreviewProjectContext", new PreviewProjectContext());
    previewContext.setVersionManager(versionManager);
    previewContext.setPreviewableAssetManager(
      add("/atg/userprofiling/preview/PreviewableAssetManager", new PreviewableAssetManager()));
    add("/atg/epub/process/ProjectAssets", new ProjectAssets());

    sNucleus.startComponents();
    // the output config's item types exist once the target repository has read its definition
    outputConfig.setItemDescriptors(Collections.singleton(production.getItemDescriptor("article")));
    return sNucleus;
  }

  /** Configures, initializes and executes a workflow action, as the process engine does. */
  public static void run(ActionImpl pAction, Map<String, Object> pParameters, ProcessExecutionContext pContext)
    throws Exception {
    pAction.configure(get("/atg/epub/workflow/process/PublishingActionConfiguration"));
    pAction.initialize(pParameters);
    pAction.execute(pContext);
  }

  /** Starts the host and runs one publishing process, printing a line per step. */
  public static void main(String[] pArgs) throws Exception {
    startHost(200);
    GSARepository publishing = get("/atg/epub/PublishingRepository");
    GSARepository content = get(CONTENT);
    PublishingConfiguration config = get("/atg/epub/Configuration");

    // the host's process engine creates the process, its workflow and a task info
    MutableRepositoryItem process = publishing.createItem("process");
    process.setPropertyValue("displayName", "Spring articles");
    publishing.addItem(process);
    String processId = process.getRepositoryId();
    process.setPropertyValue("workflowId", config.getWorkflowManager().getGlobalWorkflowView()
                             .startWorkflow("/Common/commonWorkflow.wdl", "main", processId, 0).getRepositoryId());
    MutableRepositoryItem taskInfo = publishing.createItem("processTaskInfo");
    publishing.addItem(taskInfo);
    ((Set<Object>) process.getPropertyValue("taskInfos")).add(taskInfo);
    publishing.updateItem(process);
    User admin = config.getUserDirectory().findUserByPrimaryKey("admin");
    ProcessExecutionContext context =
      new ProcessExecutionContext(process, new WorkflowMessage(admin), "atg.workflow.WorkflowMessage", null);

    run(new CreateProjectForProcess(), new HashMap<String, Object>(), context);
    Project project = ProjectConstants.getPersistentHomes().getProcessHome().findById(processId).getProject();
    System.out.println("create project:     " + project.getId() + " \"" + project.getDisplayName()
                       + "\" in workspace " + project.getWorkspace());

    Workspace workspace = config.getVersionManager().getWorkspaceByName(project.getWorkspace());
    for (String type : new String[] { "article", "siteConfiguration" }) {
      MutableRepositoryItem item = content.createItem(type);
      content.addItem(item);
      workspace.checkOut(item);
    }
    System.out.println("add assets:         " + project.getAssets());

    PreviewProjectContext previewContext = get("/atg/epub/preview/PreviewProjectContext");
    previewContext.setProject(project);
    System.out.println("preview:            " + ((PreviewableAssetManager) get("/atg/userprofiling/preview/PreviewableAssetManager")).getPreviews());

    run(new AssetsUpToDate(), new HashMap<String, Object>(), context);
    System.out.println("assets up to date:  passed");

    run(new CheckinProject(), new HashMap<String, Object>(), context);
    System.out.println("check in:           checked in " + project.isCheckedIn() + ", \"" + workspace.getCheckinComment()
                       + "\" by " + workspace.getCheckinUser() + ", versions " + project.getCheckedInAssets());

    Map<String, Object> target = Collections.<String, Object>singletonMap("target", "Staging");
    run(new ApproveAndDeployProject(), target, context);
    Target staging = config.getDeploymentServer().getTargetByName("Staging");
    String deploymentId = staging.getCurrentDeployment().getId();
    System.out.println("approve and deploy: deployment " + deploymentId + " of " + Arrays.toString(
                         staging.getCurrentDeployment().getProjectIDs()) + " to Staging by " + staging.getCurrentDeployment().getUser());

    run(new ValidateProjectDeployed(), target, context);
    System.out.println("validate deployed:  passed");

    WorkflowStatusCondition condition = new WorkflowStatusCondition();
    condition.initialize("eq", new Expression[] { new Constant("0") });
    ((MessageBus) get("/atg/dynamo/messaging/MessageBus")).addMessageListener((type, message) -> {
      try {
        System.out.println("workflow complete:  " + type + " status " + ((PublishingWorkflowMessage) message).getStatus()
                           + ", condition holds " + condition.accept(new ProcessExecutionContext(process, message, type, null)));
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    });
    run(new SendWorkflowCompleteMessage(), Collections.<String, Object>singletonMap("status", "0"), context);

    run(new CompleteProcess(), new HashMap<String, Object>(), context);
    System.out.println("complete process:   status " + process.getPropertyValue("status"));

    for (int i = 0; i < 50 && !((Set) process.getPropertyValue("taskInfos")).isEmpty(); i++) {
      Thread.sleep(50);
    }
    System.out.println("purge task infos:   " + ((Set) process.getPropertyValue("taskInfos")).size() + " left");

    Map<String, Set<String>> itemTypes = new HashMap<String, Set<String>>();
    itemTypes.put(CONTENT, new HashSet<String>(Arrays.asList("article", "siteConfiguration")));
    Set<String> repositories = Collections.singleton(CONTENT);
    for (int state : new int[] { 402, 2 }) {
      DeploymentEvent event = new DeploymentEvent(deploymentId, state, "Staging", 2, false, repositories, itemTypes);
      for (String listener : new String[] { "/atg/epub/search/IndexingDeploymentListener",
                                            "/atg/epub/multisite/MultisiteDeploymentEventListener",
                                            "/atg/epub/deployment/SelectiveCacheInvalidationServerService" }) {
        ((DeploymentEventListener) get(listener)).deploymentEvent(event);
      }
    }
    for (Object job : ((SynchronizationInvoker) get("/atg/search/SynchronizationInvoker")).getJobs()) {
      System.out.println("indexing job:       " + Arrays.deepToString((Object[]) job));
    }
    System.out.println("multisite handler:  " + ((MultisiteSnapshotDeploymentHandler)
                         get("/atg/multisite/SiteConfigurationSnapshotHandler")).getHandledDeploymentIds());
  }
}
