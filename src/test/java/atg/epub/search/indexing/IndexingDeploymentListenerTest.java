/*
 * Tests the indexing deployment listener on a started host. Events for one deployment switch the
 * article incremental loader's change recording off and on. At fixed points they hand one indexing
 * job to the synchronization invoker, which records it as an Object array read by position. The
 * tests also cover which IndexingOutputConfigs go into a job, early triggering of first-apply
 * switch deployments and its bounded queue, the choice between remote and local invoker with
 * printed warnings, and resolving configured IOC paths at container startup.
 */
package atg.epub.search.indexing;

import static example.PublishingExample.*;
import static java.util.Collections.*;
import static org.junit.Assert.*;

import atg.deployment.common.event.DeploymentEvent;
import atg.nucleus.Nucleus;
import atg.repository.search.indexing.IncrementalLoader;
import atg.repository.search.indexing.IndexingOutputConfig;
import atg.searchadmin.core.RemoteSynchronizationInvokerService;
import atg.searchadmin.core.SynchronizationInvoker;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;

public class IndexingDeploymentListenerTest {
  static final String IOC = "/atg/search/ArticleOutputConfig";
  IndexingDeploymentListener listener;
  IncrementalLoader loader;
  List jobs;

  interface Step { void run() throws Exception; }

  /**
   * Swaps System.out for a byte buffer while the step runs and restores it in finally, so a
   * failing step cannot leave output redirected. Returns what was printed, where the listener's
   * warnings appear.
   */
  static String log(Step pStep) throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    System.setOut(new PrintStream(bytes, true));
    try { pStep.run(); } finally { System.setOut(out); }
    return bytes.toString();
  }

  @Before
  public void start() throws Exception {
    startHost(3_600_000);
    listener = get("/atg/epub/search/IndexingDeploymentListener");
    loader = get("/atg/search/ArticleIncrementalLoader");
    jobs = ((SynchronizationInvoker) get("/atg/search/SynchronizationInvoker")).getJobs();
  }

  /**
   * Each event names the CONTENT repository with the given changed types and target "Staging".
   * pType 2 leads to an incremental job and 1 to a bulk job, as the assertions show.
   */
  void send(String pId, int pState, int pType, boolean pFirstApply, String... pTypes) {
    listener.deploymentEvent(new DeploymentEvent(pId, pState, "Staging", pType, pFirstApply, singleton(CONTENT),
                                                 singletonMap(CONTENT, new HashSet<String>(Arrays.asList(pTypes)))));
  }

  Object[] job(int pIndex) { return (Object[]) jobs.get(pIndex); }

  @Test
  public void deploymentRecordsChangesAndIndexesOnCompletion() {
    Set<String> ioc = singleton(IOC);
    // Type 2 at state 402 keeps recording on and queues no job yet.
    send("d1", 402, 2, false, "article");
    assertTrue(loader.isRecordChangeEvents());
    assertTrue(jobs.isEmpty());
    send("d1", 2, 2, false, "article");
    // Job layout: target, mode, map from repository to changed types, then three IOC sets. Here
    // the IOC is in the first two sets and the third is empty.
    assertArrayEquals(new Object[] { "Staging", "incremental", singletonMap(CONTENT, singleton("article")),
                                     ioc, ioc, emptySet() }, job(0));
    // bulk: recording off until completion; an IOC without incremental loading is only in the first set
    ((IndexingOutputConfig) get(IOC)).setEnableIncrementalLoading(false);
    // For type 1, recording is switched off at state 402 and back on at state 2.
    send("d2", 402, 1, false, "article");
    assertFalse(loader.isRecordChangeEvents());
    send("d2", 2, 1, false, "article");
    assertTrue(loader.isRecordChangeEvents());
    assertArrayEquals(new Object[] { "bulk", ioc, emptySet() }, new Object[] { job(1)[1], job(1)[3], job(1)[4] });
    // Exactly two jobs exist, so the 402 events queued none.
    assertEquals(2, jobs.size());
  }

  @Test
  public void onlyRelatedOrSynchronizedIocsAreIndexed() {
    IndexingOutputConfig ioc = get(IOC);
    // Neither the "*" entry for another repository nor siteGroup alone for PRODUCTION relates the
    // IOC to a siteConfiguration change, so no job is made.
    Map<String, String> synchronizedRepositories = new HashMap<String, String>();
    synchronizedRepositories.put("/atg/content/OtherRepository", "*");
    synchronizedRepositories.put(PRODUCTION, "siteGroup");
    ioc.setSynchronizedRepositories(synchronizedRepositories);
    send("d1", 2, 2, false, "siteConfiguration");
    assertTrue(jobs.isEmpty());
    // Listing siteConfiguration for PRODUCTION is enough for this CONTENT deployment. The IOC
    // lands only in the third set, and the first two are empty.
    ioc.setSynchronizedRepositories(singletonMap(PRODUCTION, "siteGroup,siteConfiguration"));
    send("d2", 2, 2, false, "siteConfiguration");
    assertArrayEquals(new Object[] { emptySet(), emptySet(), singleton(IOC) }, Arrays.copyOfRange(job(0), 3, 6));
  }

  @Test
  public void switchIsIndexedOnceWhenActivated() {
    // After state 402 and a first-apply state-703 event, recording is off and no job exists yet.
    send("d1", 402, 2, false, "article");
    send("d1", 703, 2, true, "article");
    assertFalse(loader.isRecordChangeEvents());
    assertTrue(jobs.isEmpty());
    // Two state-803 events yield one job, so an early trigger fires only once per deployment.
    send("d1", 803, 2, false, "article");
    send("d1", 803, 2, false, "article");
    assertEquals(1, jobs.size());
    // Completion at state 2 adds no second job, turns recording back on and clears d1 from the
    // early-triggered list.
    send("d1", 2, 2, false, "article");
    assertEquals(1, jobs.size());
    assertTrue(loader.isRecordChangeEvents());
    assertTrue(listener.getEarlyTriggeredDeployments().isEmpty());
    // not the first apply, or an IOC without a target name: indexed on completion only
    send("d2", 703, 2, false, "article");
    ((IndexingOutputConfig) get(IOC)).setTargetName(" ");
    // d3 is a first apply, but the blank target name keeps it from triggering early.
    send("d3", 703, 2, true, "article");
    send("d2", 803, 2, false, "article");
    send("d3", 803, 2, false, "article");
    // Neither 803 event added a job; only d3's state-2 event adds the second job, and d2 never
    // completes.
    assertEquals(1, jobs.size());
    send("d3", 2, 2, false, "article");
    assertEquals(2, jobs.size());
  }

  @Test
  public void earlyTriggerQueueDropsOldestBeyondMaximum() {
    // With the maximum at 1, four first-apply 703 events leave d2, d3 and d4 in order, dropping
    // only d1. Fresh records compare equal because equality uses only the id.
    listener.setMaxEarlyTriggeredDeployments(1);
    for (String id : new String[] { "d1", "d2", "d3", "d4" }) {
      send(id, 703, 2, true, "article");
    }
    assertEquals(Arrays.asList(new EarlyTriggeredDeployment("d2"), new EarlyTriggeredDeployment("d3"),
                               new EarlyTriggeredDeployment("d4")), listener.getEarlyTriggeredDeployments());
  }

  @Test
  public void jobGoesToRemoteElseLocalInvokerElseWarning() throws Exception {
    RemoteSynchronizationInvokerService service = get("/atg/search/RemoteSynchronizationInvokerService");
    SynchronizationInvoker remote = new SynchronizationInvoker();
    // With a remote invoker set, the job goes there rather than to the local invoker.
    service.setRemoteInvoker(remote);
    send("d1", 2, 2, false, "article");
    assertEquals(1, remote.getJobs().size());
    // With neither invoker available, a warning is printed that names the rmi URL built from the
    // host and port.
    service.setRemoteInvoker(null);
    service.setLocalSynchronizationInvoker(null);
    service.setHost("search");
    service.setPort(8860);
    String log = log(() -> send("d2", 2, 2, false, "article"));
    assertTrue(log, log.contains("Warning") && log.contains("rmi://search:8860/"));
    // With no service at all, a different message is printed.
    listener.setRemoteSynchronizationInvokerService(null);
    log = log(() -> send("d3", 2, 2, false, "article"));
    assertTrue(log, log.contains("No local or remote SynchronizationInvoker"));
    // The remote invoker keeps its single job and the local one never got any.
    assertEquals(1, remote.getJobs().size());
    assertTrue(jobs.isEmpty());
  }

  @Test
  public void containerResolvesConfiguredIocsAfterStartup() throws Exception {
    // Uses a fresh Nucleus so resolution happens during startComponents. An unresolvable path is
    // printed after the component's path and a tab, and only the resolved IOC is kept.
    Nucleus nucleus = new Nucleus();
    IndexingDeploymentListener some = new IndexingDeploymentListener();
    nucleus.addComponent("/some", some);
    IndexingOutputConfig ioc = new IndexingOutputConfig();
    nucleus.addComponent("/ioc", ioc);
    some.setIndexingOutputConfigs(new String[] { "/missing", "/ioc" });
    String log = log(nucleus::startComponents);
    assertArrayEquals(new Object[] { ioc }, some.getIndexingOutputConfigComponents());
    assertTrue(log, log.contains("/some\tUnable to resolve configured IndexingOutputConfig: /missing"));
  }
}
