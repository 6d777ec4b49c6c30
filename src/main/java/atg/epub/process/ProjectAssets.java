package atg.epub.process;

import atg.epub.project.Project;
import atg.epub.project.ProjectConstants;
import atg.epub.project.ProjectHome;
import atg.nucleus.GenericService;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositorySecurityException;
import atg.versionmanager.AssetVersion;
import atg.versionmanager.WorkingVersion;
import atg.versionmanager.exceptions.VersionException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.ejb.FinderException;

/** This component retrieves project assets, filtering results down to
 * component or assets which match the passed in expert level.
 */
public class ProjectAssets
  extends GenericService
{
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/process/ProjectAssets.java#2 $$Change: 651448 $";

  //-----------------------------------
  // Public methods 
  //-----------------------------------

  /** This method retrieves a set of filtered assets for a project.
   * @param pProjectId the id of the project
   * @param pShowExpert indicates whether expert assets should be returned
   * @param pCheckedIn indicates if only checked in assets should be returned
   * @param pSortConflictedAssets indicates whether assets that are not up to date should be listed first
   * @return the filtered set of assets
   */
  public Collection getProjectAssets(String pProjectId, 
                                     boolean pShowExpert,
                                     boolean pCheckedIn,
                                     boolean pSortConflictedAssets)
  {
    Collection assets = null;
    boolean isCheckedIn = false;

    try {
      ProjectHome projectHome =
        ProjectConstants.getPersistentHomes().getProjectHome();
      Project project = projectHome.findById(pProjectId);

      isCheckedIn = project.isCheckedIn();

      if (pCheckedIn)
        assets = project.getCheckedInAssets();
      else
        assets = project.getAssets();
    }
    catch (FinderException fe) {
      // A project that cannot be found is logged only at debug level, and the method returns an
      // empty list.
      if (isLoggingDebug())
        logDebug("error getting initial asset list", fe);
    }

    // no asset list could be retrieved
    if (assets == null)
      return new ArrayList();

    Collection filteredAssets = new ArrayList(assets.size());
    // The project's collection is returned as it is. The list allocated above is not used.
    if (pShowExpert || assets.size() <= 0) {
      filteredAssets = assets;
    }
    else {
      Iterator iter = assets.iterator();
      AssetVersion asset = null;
      RepositoryItem ri = null;

      while (iter.hasNext()) {
        try {
          asset = (AssetVersion) iter.next();
          ri = asset.getRepositoryItem();

          // Assets without a repository item are left out of the filtered result.
          if (ri != null) {
            RepositoryItemDescriptor desc = ri.getItemDescriptor();
            boolean isExpert = desc.getBeanDescriptor().isExpert();
            if (!isExpert)
              filteredAssets.add(asset);
          }
        }
        catch (RepositoryException ee) {
          if (isLoggingError())
            logError("error filtering asset: " + asset, ee);
        }
        catch (VersionException ee) {
          // Failures caused by a RepositorySecurityException are not logged. The asset is omitted
          // either way.
          if (!(ee.getCause() instanceof RepositorySecurityException)) {
            if (isLoggingError())
              logError("error filtering asset: " + asset, ee);
          }
        }
      }
    }

    // Out-of-date working versions come first, then all other assets, each group keeping its
    // original order. For example, [A current, B stale, C other, D stale] becomes [B, D, A, C].
    if (pSortConflictedAssets && !isCheckedIn && (filteredAssets.size() > 1)) {

      ArrayList noConflictAssets = new ArrayList(filteredAssets.size());
      ArrayList sortedAssets = new ArrayList(filteredAssets.size());

      int noConflictAssetCounter = 0;
      int conflictAssetCounter = 0;
      Iterator i = filteredAssets.iterator();
      while (i.hasNext()) {
        Object asset = i.next();
        if (asset instanceof WorkingVersion) {
          WorkingVersion wv = (WorkingVersion) asset;
          if (wv.isUpToDate()) {
            // Each counter always equals its list's size, so these indexed adds append to the end.
            noConflictAssets.add(noConflictAssetCounter,asset);
            noConflictAssetCounter++;
          }
          else {
            sortedAssets.add(conflictAssetCounter,asset);
            conflictAssetCounter++;
          }
        } else {
          noConflictAssets.add(noConflictAssetCounter,asset);
          noConflictAssetCounter++;
        }
      }
      sortedAssets.addAll(noConflictAssets);
      filteredAssets = sortedAssets;
    }
    
    return filteredAssets;
  }
}
