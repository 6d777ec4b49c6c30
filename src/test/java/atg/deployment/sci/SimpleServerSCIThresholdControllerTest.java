/*
 * Tests the server controller's count threshold. When the invalidation counts summed over all
 * events of one call exceed the threshold, every event becomes a full invalidation. Otherwise the
 * same array comes back unchanged.
 */
package atg.deployment.sci;

import static org.junit.Assert.*;

import atg.adapter.gsa.SelectiveCacheInvalidationEvent;
import org.junit.Test;

public class SimpleServerSCIThresholdControllerTest {

  /** An event of that path with the ids from..to-1 of item type "a"; shared by the sci tests. */
  static SelectiveCacheInvalidationEvent ev(String pPath, int pFrom, int pTo) {
    // When pFrom equals pTo the loop adds nothing, giving an event with no ids, like /p below.
    SelectiveCacheInvalidationEvent event = new SelectiveCacheInvalidationEvent(pPath);
    for (int i = pFrom; i < pTo; i++) {
      event.addInvalidation("a", "" + i);
    }
    return event;
  }

  @Test
  public void totalOverThresholdTurnsEveryEventFull() {
    SimpleServerSCIThresholdController c = new SimpleServerSCIThresholdController();
    c.setThreshold(2);
    // The counts 2 + 1 + 0 = 3 exceed the threshold of 2, so even the empty /p event turns full
    // and loses its id map.
    SelectiveCacheInvalidationEvent[] in = { ev("/r", 0, 2), ev("/q", 0, 1), ev("/p", 0, 0) };
    assertSame(in, c.applyThreshold("d", in));
    for (SelectiveCacheInvalidationEvent e : in) {
      assertTrue(e.isFullInvalidation());
      assertNull(e.getItemDescriptorToIdsMap());
    }
  }

  @Test
  public void atOrUnderThresholdOrNegativePassUnchanged() {
    SimpleServerSCIThresholdController c = new SimpleServerSCIThresholdController();
    SelectiveCacheInvalidationEvent[] in = { ev("/r", 0, 2), ev("/q", 0, 1) };
    // A total of 3 equal to the threshold 3 changes nothing. A threshold of -1 also leaves both
    // events as they were, although the total is above it.
    for (int threshold : new int[] { 3, -1 }) {
      c.setThreshold(threshold);
      assertSame(in, c.applyThreshold("d", in));
    }
    // A null array yields null.
    assertNull(c.applyThreshold("d", null));
    assertFalse(in[0].isFullInvalidation() || in[1].isFullInvalidation());
    assertEquals(2, in[0].getTotalInvalidationCount());
    assertEquals(1, in[1].getTotalInvalidationCount());
  }
}
