/*
 * Checks that the agent service's updateEvents passes a deployment's events through its threshold
 * controller and returns what the controller gives back, both for the service configured in a
 * started host and for one built directly.
 */
package atg.deployment.sci;

import static org.junit.Assert.*;

import atg.adapter.gsa.SelectiveCacheInvalidationEvent;
import example.PublishingExample;
import org.junit.Test;

public class SelectiveCacheInvalidationAgentServiceTest {

  @Test
  public void hostAgentAppliesItsController() throws Exception {
    PublishingExample.startHost(3_600_000);
    SelectiveCacheInvalidationAgentService s =
      PublishingExample.get("/atg/epub/deployment/SelectiveCacheInvalidationAgentService");
    SelectiveCacheInvalidationEvent e = new SelectiveCacheInvalidationEvent(PublishingExample.PRODUCTION);
    SelectiveCacheInvalidationEvent[] in = { e };
    // In the host configuration the controller marks the production event in place to fully
    // invalidate only the siteConfiguration item descriptor, and returns the same array object.
    assertSame(in, s.updateEvents("d", in));
    assertArrayEquals(new String[] { "siteConfiguration" }, e.getFullInvalidationItemDescriptors());
    // A null events array comes back as null.
    assertNull(s.updateEvents("d", null));
  }

  @Test
  public void returnsControllerResultOrEventsAsGiven() {
    SelectiveCacheInvalidationAgentService s = new SelectiveCacheInvalidationAgentService();
    SelectiveCacheInvalidationEvent[] in = { new SelectiveCacheInvalidationEvent("/r") };
    // With no controller set, the input array is returned untouched.
    assertSame(in, s.updateEvents("d", in));
    SelectiveCacheInvalidationEvent[] out = {};
    // The lambda returns out only for id "d" and the very same input array, so assertSame on the
    // next line proves that both arguments reach the controller unchanged.
    s.setSelectiveCacheInvalidationThresholdController((id, events) -> "d".equals(id) && events == in ? out : in);
    assertSame(out, s.updateEvents("d", in));
  }
}
