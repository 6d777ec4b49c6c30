package atg.epub.preview;

import atg.epub.project.Project;
import atg.epub.servlet.ProjectContext;
import atg.userprofiling.preview.PreviewableAssetManager;
import atg.versionmanager.VersionManager;
import atg.versionmanager.WorkingContext;
import atg.versionmanager.Workspace;
import atg.versionmanager.exceptions.VersionException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Project context that previews a project's workspace the first time the project is set. Later
 * sets skip the preview while the project id stays in the LRU map.
 */
public class PreviewProjectContext extends ProjectContext {
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/preview/PreviewProjectContext.java#2 $$Change: 651448 $";

  /**
   * Keys are project ids and values are always TRUE. Access is guarded by synchronizing on this
   * map.
   */
  LruLinkedHashMap mProjectIdToPreviewedMap = new LruLinkedHashMap();
  

  VersionManager mVersionManager;
  
  
  public void setVersionManager (VersionManager pVersionManager) { 
    mVersionManager = pVersionManager;
  }

  public VersionManager getVersionManager() { 
    return mVersionManager;
  }
  
  PreviewableAssetManager mPreviewableAssetManager;
  

  public void setPreviewableAssetManager (PreviewableAssetManager pPreviewableAssetManager) { 
    mPreviewableAssetManager = pPreviewableAssetManager;
  }

  public PreviewableAssetManager getPreviewableAssetManager() { 
    return mPreviewableAssetManager;
  }
  
  /* property: EnabledAutoPreview
   */
  boolean mEnabledAutoPreview = true;

  /**
   * Set the value of the EnabledAutoPreview property.
   * @beaninfo
   *   description: True if auto-preview is enabled; False otherwise. 
   *   If enabled then auto-preview will occur whenever the working 
   *   context is set to a development line of a project. 
   *   If a project is set as the working context more than once then no
   *   auto-preview will occur for the subsequent occurrences unless the 
   *   previously previewed line is dropped out of the LRU cache. 
   *
  **/
  public void setEnabledAutoPreview (boolean pEnabledAutoPreview) { 
    mEnabledAutoPreview = pEnabledAutoPreview;
  }

  /**
   * Get the value of the EnabledAutoPreview property.
  **/
  public boolean isEnabledAutoPreview() { 
    return mEnabledAutoPreview;
  }
  
  
  /* property: MaxPreviewedProjectsCacheSize
   */
  int mMaxPreviewedProjectsCacheSize = 100;

  /**
   * Set the value of the MaxPreviewedProjectsCacheSize property.
   * @beaninfo
   *   attribute: defaultValue 100
   *   description: The value of this property is the maximum number of projects to keep track of already
   *   previewed projects.
  **/
  public void setMaxPreviewedProjectsCacheSize (int pMaxPreviewedProjectsCacheSize) { 
    mMaxPreviewedProjectsCacheSize = pMaxPreviewedProjectsCacheSize;
  }

  /**
   * Get the value of the MaxPreviewedProjectsCacheSize property.
  **/
  public int getMaxPreviewedProjectsCacheSize() { 
    return mMaxPreviewedProjectsCacheSize;
  }
  
  
  @Override
  public void setProject(Project pProject) {
    super.setProject(pProject);
    
    boolean bShouldPreview = false;
    
    // Only the map check and update are locked, so a slow preview does not block other callers.
    synchronized (mProjectIdToPreviewedMap) {
      if (isEnabledAutoPreview() && 
          pProject != null) {
        
        if (null == mProjectIdToPreviewedMap.get(pProject.getId())) {
          bShouldPreview = true;
        }
        
        // touch
        mProjectIdToPreviewedMap.remove(pProject.getId());
        // The entry goes in before previewing, so a concurrent set of the same project sees it and
        // skips. It is removed again if the preview fails.
        mProjectIdToPreviewedMap.put(pProject.getId(), Boolean.TRUE);
      }
    }
    
    if (bShouldPreview) {
      // This stays false on a VersionException or an unchecked exception. The entry is then
      // dropped and the next set retries the preview.
      boolean success = false;
      try {
        Workspace workspace = 
          getVersionManager().getWorkspaceByName(pProject.getWorkspace());
        WorkingContext.pushDevelopmentLine(workspace);
        try {
          getPreviewableAssetManager().preview(workspace);
        } finally {
          // The pop is in a finally block, so the pushed development line is popped even when the
          // preview throws.
          WorkingContext.popDevelopmentLine();
        }
        success = true;
      } catch (VersionException e) {
        if (getVersionManager().isLoggingError()) {
          getVersionManager().logError(e);
        }
      } finally {
        if (!success) {
          synchronized (mProjectIdToPreviewedMap) {
            mProjectIdToPreviewedMap.remove(pProject.getId());
          }
        }
      }
    }
  }
  
  class LruLinkedHashMap extends LinkedHashMap<String, Boolean> {
    @Override
    protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
      // This runs after each put. With a maximum of 100, the 101st distinct project evicts the
      // least recently set one. With a maximum of 0 or less, each new entry is evicted at once, so
      // every set previews.
      return size() > getMaxPreviewedProjectsCacheSize();
    }
  }
}
