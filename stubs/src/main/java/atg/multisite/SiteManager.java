// Stand-in for the host application server: its manager of sites.
package atg.multisite;

import atg.nucleus.GenericService;
import atg.repository.Repository;

/**
 * Names the repository and item types that hold site data.
 */
public class SiteManager extends GenericService {

  Repository mSiteRepository;
  String mSiteConfigurationItemDescriptorName;
  String mSiteGroupItemDescriptorName;

  /** @return the repository holding sites */
  public Repository getSiteRepository() { return mSiteRepository; }
  /** Sets the repository holding sites. */
  public void setSiteRepository(Repository pSiteRepository) { mSiteRepository = pSiteRepository; }

  /** @return the item type of site configurations */
  public String getSiteConfigurationItemDescriptorName() { return mSiteConfigurationItemDescriptorName; }
  /** Sets the item type of site configurations. */
  public void setSiteConfigurationItemDescriptorName(String pName) { mSiteConfigurationItemDescriptorName = pName; }

  /** @return the item type of site groups */
  public String getSiteGroupItemDescriptorName() { return mSiteGroupItemDescriptorName; }
  /** Sets the item type of site groups. */
  public void setSiteGroupItemDescriptorName(String pName) { mSiteGroupItemDescriptorName = pName; }
}
