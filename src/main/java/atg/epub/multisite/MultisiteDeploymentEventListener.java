package atg.epub.multisite;

import atg.adapter.gsa.GSARepository;
import atg.deployment.common.event.DeploymentEvent;
import atg.deployment.common.event.DeploymentEventListener;
import atg.multisite.MultisiteSnapshotDeploymentHandler;
import atg.multisite.SiteManager;
import atg.nucleus.GenericService;

import java.util.Map;
import java.util.Set;

/**
 * Forwards deployment events that touch the site repository to the configured handlers, passing
 * each handler the deployment id.
 */
public class MultisiteDeploymentEventListener
  extends GenericService
  implements DeploymentEventListener
{
  
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/multisite/MultisiteDeploymentEventListener.java#2 $$Change: 651448 $";
  

  /* property: SiteConfigurationChangeHandlers
   */
  private MultisiteSnapshotDeploymentHandler [] mSiteConfigurationChangeHandlers;

  /**
   * Set the value of the SiteConfigurationChangeHandlers property.
   * @beaninfo
   *     description: MultisiteSnapshotDeploymentHandlers to receive events on site configuration changes.
   *
  **/
  public void setSiteConfigurationChangeHandlers (MultisiteSnapshotDeploymentHandler [] pSiteConfigurationChangeHandlers) { 
    mSiteConfigurationChangeHandlers = pSiteConfigurationChangeHandlers;
  }

  /**
   * Get the value of the SiteConfigurationChangeHandlers property.
  **/
  public MultisiteSnapshotDeploymentHandler [] getSiteConfigurationChangeHandlers() { 
    return mSiteConfigurationChangeHandlers;
  }
  

  /* property: SiteGroupChangeHandlers
   */
  private MultisiteSnapshotDeploymentHandler [] mSiteGroupChangeHandlers;

  /**
   * Set the value of the SiteGroupChangeHandlers property.
   * @beaninfo
   *     description: MultisiteSnapshotDeploymentHandlers to receive events on site group configuration changes.
   *
  **/
  public void setSiteGroupChangeHandlers (MultisiteSnapshotDeploymentHandler [] pSiteGroupChangeHandlers) { 
    mSiteGroupChangeHandlers = pSiteGroupChangeHandlers;
  }

  /**
   * Get the value of the SiteGroupChangeHandlers property.
  **/
  public MultisiteSnapshotDeploymentHandler [] getSiteGroupChangeHandlers() { 
    return mSiteGroupChangeHandlers;
  }
  
  /* property: SiteManager
   */
  protected SiteManager mSiteManager;

  /**
   * Get the value of the SiteManager property.
  **/
  public SiteManager getSiteManager() { 
    return mSiteManager;
  }

  /**
   * Set the value of the SiteManager property.
   * @beaninfo
   *     description: The site manager.
   *
  **/
  public void setSiteManager (SiteManager pSiteManager) { 
    mSiteManager = pSiteManager;
  }

  
  /**
   * This method is invoked for every deployment event.
   * @param pEvent The deployment event.
   * 
   */
  public void deploymentEvent(DeploymentEvent pEvent) {
    
    //nothing to do on null event.
    if(pEvent == null) {
      return;
    }
    
    
    //nothing to do for any other new state.
    if(pEvent.getNewState() != 2) {
      // Only events whose new state is 2 are handled. Every other state returns here.
      return;
    }

    //nothing to do if we have no handlers.
    if ((getSiteConfigurationChangeHandlers() == null || 
        getSiteConfigurationChangeHandlers().length == 0) && 
        (getSiteGroupChangeHandlers() == null || 
            getSiteGroupChangeHandlers().length == 0)) {
      // This returns before any event or site manager data is read when neither handler array has
      // entries.
      return;
    }
    
    
    //get the affected item types.
    //this maps repository names to the sets of item descriptor names affected by the deployment.
    Map aits = pEvent.getAffectedItemTypes();

    //nothing to do if we have no affected items.
    if(aits == null) {
      return;
    }

    SiteManager siteMang = getSiteManager();

    //nothing to do if site repository or site configuration repository item name is null.
    if(siteMang.getSiteRepository() == null || 
       siteMang.getSiteConfigurationItemDescriptorName() == null) {
      return;
    }

    //The set of affected item descriptors in the event.
    Set idnames = null;
    
    //get the idnames for the site repository.
    idnames = (Set) aits.get(((GSARepository) siteMang.getSiteRepository()).getAbsoluteName());

    //nothing to do if the affected item types do not include the repository we're interested in.
    if(idnames == null) {
      return;
    }

    // A null id is replaced by "deployment-" followed by the current millisecond count, so
    // handlers never receive a null id.
    String deploymentId = pEvent.getDeploymentID();
    if (deploymentId == null)
      deploymentId = new String ("deployment-" + System.currentTimeMillis());

    // The null check is still needed here. The guard above returns only when both arrays are
    // empty, so either one alone may be null.
    if (getSiteConfigurationChangeHandlers() != null &&
        idnames.contains(siteMang.getSiteConfigurationItemDescriptorName())) {
      //invoke the handlers.
      for(int i=0;i<getSiteConfigurationChangeHandlers().length;i++) {
        // Handlers run in array order with the same id. An exception from one skips the remaining
        // handlers, including every site group handler.
        getSiteConfigurationChangeHandlers()[i].handleMultisiteChangeEvent(deploymentId);        
      }
    }

    // This runs after the site configuration handlers. Both groups fire for one event when both
    // descriptor names are affected.
    if (getSiteGroupChangeHandlers() != null &&
        idnames.contains(siteMang.getSiteGroupItemDescriptorName())) {
      //invoke the handlers.
      for(int i=0;i<getSiteGroupChangeHandlers().length;i++) {
        getSiteGroupChangeHandlers()[i].handleMultisiteChangeEvent(deploymentId);        
      }
    }
  }
}
