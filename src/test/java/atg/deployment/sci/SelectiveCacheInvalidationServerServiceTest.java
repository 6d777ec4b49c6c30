/*
 * Exercises the server service on a started host. updateEvents merges the events of each
 * deployment id by repository path, and getEvents applies the threshold controller when read.
 * Deployment events in some states discard a deployment's stored events while leaving the others.
 */
package atg.deployment.sci;

import static atg.deployment.sci.SimpleServerSCIThresholdControllerTest.ev;
import static org.junit.Assert.*;

import atg.adapter.gsa.SelectiveCacheInvalidationEvent;
import atg.deployment.common.event.DeploymentEvent;
import example.PublishingExample;
import org.junit.Test;

public class SelectiveCacheInvalidationServerServiceTest {

  @Test
  public void hostServerMergesPerDeploymentAndPathAndDropsEndedDeployments() throws Exception {
    PublishingExample.startHost(3_600_000);
    SelectiveCacheInvalidationServerService s =
      PublishingExample.get("/atg/epub/deployment/SelectiveCacheInvalidationServerService");
    // Deployment d1 gets ids 0 and 1 for /r and id 0 for /q. The next call adds ids 1 and 2 for
    // /r, and the shared id 1 counts once, so /r totals 3 and /q totals 1.
    s.updateEvents("d1", new SelectiveCacheInvalidationEvent[] { ev("/r", 0, 2), ev("/q", 0, 1) });
    s.updateEvents("d1", new SelectiveCacheInvalidationEvent[] { ev("/r", 1, 3) });
    // 101 distinct ids push d2 past the host threshold, so its single event reads back as full
    // with no id map.
    s.updateEvents("d2", new SelectiveCacheInvalidationEvent[] { ev("/r", 0, 101) });
    // A null array stores nothing, so d0 reads back as null.
    s.updateEvents("d0", null);

    SelectiveCacheInvalidationEvent[] d1 = s.getEvents("d1");
    assertEquals(2, d1.length);
    for (SelectiveCacheInvalidationEvent e : d1) {
      assertFalse(e.isFullInvalidation());
      assertEquals(e.getRepositoryPath().equals("/r") ? 3 : 1, e.getTotalInvalidationCount());
    }
    // over the host's threshold of 100
    SelectiveCacheInvalidationEvent[] d2 = s.getEvents("d2");
    assertEquals(1, d2.length);
    assertTrue(d2[0].isFullInvalidation());
    assertNull(d2[0].getItemDescriptorToIdsMap());
    assertNull(s.getEvents("d0"));
    SelectiveCacheInvalidationEvent[] out = {};
    // A controller swapped in after the updates still decides what getEvents returns for d1, so
    // the threshold is applied on every read.
    s.setSelectiveCacheInvalidationThresholdController((id, events) -> out);
    assertSame(out, s.getEvents("d1"));

    // An event in state 2 keeps d1's events. State 7 removes them, and only for d1, since d2
    // survives until its own state-3 event.
    s.deploymentEvent(new DeploymentEvent("d1", 2, "Staging", 2, false, null, null));
    assertNotNull(s.getEvents("d1"));
    s.deploymentEvent(new DeploymentEvent("d1", 7, "Staging", 2, false, null, null));
    assertNull(s.getEvents("d1"));
    assertNotNull(s.getEvents("d2"));
    s.deploymentEvent(new DeploymentEvent("d2", 3, "Staging", 2, false, null, null));
    assertNull(s.getEvents("d2"));
  }
}
