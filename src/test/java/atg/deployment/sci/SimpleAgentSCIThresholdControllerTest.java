/*
 * Tests how the agent controller reads its fullInvalidationRepositoryPaths entries when started
 * and how applyThreshold then marks the matching events in place.
 */
package atg.deployment.sci;

import static org.junit.Assert.*;

import atg.adapter.gsa.SelectiveCacheInvalidationEvent;
import atg.nucleus.ServiceException;
import org.junit.Test;

public class SimpleAgentSCIThresholdControllerTest {

  /**
   * Sets the paths before doStartService because the entries are parsed there; a malformed entry
   * makes this helper throw.
   */
  static SimpleAgentSCIThresholdController start(String... pPaths) throws ServiceException {
    SimpleAgentSCIThresholdController c = new SimpleAgentSCIThresholdController();
    c.setFullInvalidationRepositoryPaths(pPaths);
    c.doStartService();
    return c;
  }

  @Test
  public void configuredPathsGetFullInvalidation() throws Exception {
    // Blanks around the entries and around "=" are trimmed. A bare path asks for full invalidation
    // of the whole repository. "path = item1;item2" names item descriptors split on ";" and leaves
    // the event's full flag false.
    SimpleAgentSCIThresholdController c = start(" /a/Repo ", " /b/Repo = item1;item2 ");
    SelectiveCacheInvalidationEvent a = new SelectiveCacheInvalidationEvent("/a/Repo");
    SelectiveCacheInvalidationEvent b = new SelectiveCacheInvalidationEvent("/b/Repo");
    SelectiveCacheInvalidationEvent other = new SelectiveCacheInvalidationEvent("/c/Repo");
    SelectiveCacheInvalidationEvent[] in = { a, b, other };
    assertSame(in, c.applyThreshold("d", in));
    assertTrue(a.isFullInvalidation());
    assertNull(a.getFullInvalidationItemDescriptors());
    assertFalse(b.isFullInvalidation());
    assertArrayEquals(new String[] { "item1", "item2" }, b.getFullInvalidationItemDescriptors());
    // A path that is not configured is left with neither flag nor descriptors.
    assertFalse(other.isFullInvalidation());
    assertNull(other.getFullInvalidationItemDescriptors());
  }

  @Test(expected = ServiceException.class)
  public void entryWithTwoEqualsFailsStart() throws Exception {
    // A second "=" in one entry makes doStartService throw ServiceException.
    start("/a/Repo", "/b/Repo=item1=item2");
  }
}
