/*
 * Checks which snapshot handlers the multisite listener calls for a deployment event. The site
 * configuration handler runs when the CONTENT repository's changed types include
 * siteConfiguration, and the group handler runs when they include siteGroup. Both run only for
 * state-2 events on CONTENT. Each handler records the deployment ids it receives in call order,
 * which the assertions read back.
 */
package atg.epub.multisite;

import static example.PublishingExample.*;
import static java.util.Arrays.asList;
import static java.util.Collections.*;
import static org.junit.Assert.*;

import atg.deployment.common.event.DeploymentEvent;
import atg.multisite.MultisiteSnapshotDeploymentHandler;
import java.util.HashSet;
import org.junit.Before;
import org.junit.Test;

public class MultisiteDeploymentEventListenerTest {
  MultisiteDeploymentEventListener listener;
  MultisiteSnapshotDeploymentHandler config;
  MultisiteSnapshotDeploymentHandler group;

  @Before
  public void start() throws Exception {
    startHost(3_600_000);
    listener = get("/atg/epub/multisite/MultisiteDeploymentEventListener");
    config = get("/atg/multisite/SiteConfigurationSnapshotHandler");
    group = get("/atg/multisite/SiteGroupSnapshotHandler");
  }

  /**
   * Builds an event for one repository with the given changed item types. The target name and the
   * fourth argument are fixed.
   */
  void send(String pId, int pState, String pRepository, String... pTypes) {
    listener.deploymentEvent(new DeploymentEvent(pId, pState, "Staging", 2, false, singleton(pRepository),
                                                 singletonMap(pRepository, new HashSet<String>(asList(pTypes)))));
  }

  @Test
  public void completedDeploymentCallsHandlersOfTouchedSiteTypes() {
    // The extra article type does not stop d1. d2 touches only siteGroup, so the config handler
    // sees d1 and d3 but not d2.
    send("d1", 2, CONTENT, "article", "siteConfiguration", "siteGroup");
    send("d2", 2, CONTENT, "siteGroup");
    send("d3", 2, CONTENT, "siteConfiguration", "siteGroup");
    assertEquals(asList("d1", "d3"), config.getHandledDeploymentIds());
    // With the site configuration handlers nulled, d4 reaches only the group handler, and the
    // config list stays unchanged.
    listener.setSiteConfigurationChangeHandlers(null);
    send("d4", 2, CONTENT, "siteConfiguration", "siteGroup");
    assertEquals(asList("d1", "d3"), config.getHandledDeploymentIds());
    assertEquals(asList("d1", "d2", "d3", "d4"), group.getHandledDeploymentIds());
  }

  @Test
  public void otherStatesRepositoriesOrNoHandlersCallNone() {
    // A state of 402, the PRODUCTION repository, null repository sets and a null event each call
    // no handler and throw nothing.
    send("d1", 402, CONTENT, "siteConfiguration", "siteGroup");
    send("d2", 2, PRODUCTION, "siteConfiguration", "siteGroup");
    listener.deploymentEvent(new DeploymentEvent("d3", 2, "Staging", 2, false, null, null));
    listener.deploymentEvent(null);
    assertEquals(emptyList(), config.getHandledDeploymentIds());
    assertEquals(emptyList(), group.getHandledDeploymentIds());
    // without handlers the site manager is not consulted
    listener.setSiteConfigurationChangeHandlers(new MultisiteSnapshotDeploymentHandler[0]);
    listener.setSiteGroupChangeHandlers(null);
    listener.setSiteManager(null);
    // No assertion follows. The test passes only if this send throws nothing while the site
    // manager is null.
    send("d4", 2, CONTENT, "siteConfiguration");
  }

  @Test
  public void nullDeploymentIdBecomesDeploymentAndTime() {
    long before = System.currentTimeMillis();
    // A null deployment id is replaced by "deployment-" followed by a millisecond time taken
    // between before and the check below.
    send(null, 2, CONTENT, "siteConfiguration");
    String id = config.getHandledDeploymentIds().get(0);
    assertTrue(id, id.startsWith("deployment-"));
    long time = Long.parseLong(id.substring("deployment-".length()));
    assertTrue(time >= before && time <= System.currentTimeMillis());
  }
}
