package atg.deployment.sci;

import atg.adapter.gsa.SelectiveCacheInvalidationEvent;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

import java.util.HashMap;
import java.util.Map;

/**
 * An implementation of the {@link SelectiveCacheInvalidationThresholdController}.  
 * This implementation checks whether the repository path of each SelectiveCacheInvalidationEvent instance
 * is contained by the list of the specified full invalidation repository paths.
 */
public class SimpleAgentSCIThresholdController extends GenericService implements SelectiveCacheInvalidationThresholdController   {

	/** Class version string. */
	public static String CLASS_VERSION =
		"$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/deployment/sci/SimpleAgentSCIThresholdController.java#2 $$Change: 651448 $";

	/**
	 * Built once at service start from mFullInvalidationRepositoryPaths. A null value means the
	 * whole repository; otherwise the value lists the item descriptor names.
	 */
	Map<String,String[]> mFullInvalidationRepositoryMap = new HashMap<String,String[]>();
	String[] mFullInvalidationRepositoryPaths;

	/**
	 * Return the array of full invalidation repository paths.
	 *
	 * @return Array of full invalidation repository paths.
	 */
	public String[] getFullInvalidationRepositoryPaths() { 
		return mFullInvalidationRepositoryPaths; 
	}

	/**
	 * The pFullInvalidationRepositoryPaths specifies all repository paths (in form of 
	 * &lt;Repository&gt;=&lt;ItemDescriptor1;ItemDescriptor2;...&gt;) which
	 * require full invalidation.  If no item descriptors are given, then the entire corresponding
	 * repository requires full invalidation; otherwise, the semicolon separated item names specify which
	 * items require full invalidation.
	 *
	 * @param pFullInvalidationRepositoryPaths Full invalidation repository paths
	 */
	public void setFullInvalidationRepositoryPaths(String[] pFullInvalidationRepositoryPaths) {
		// Setting this after start does not rebuild the map. applyThreshold checks the new array
		// for null but matches against the old map.
		mFullInvalidationRepositoryPaths = pFullInvalidationRepositoryPaths;
	}

	/**
	 * If necessary, checks, alters, removes or adds to the specified SelectiveCacheInvalidationEvents based on the criteria of 
	 * the threshold controller.
	 *
	 * @param pDeploymentID Deployment ID
	 * @param pEvents SelectiveCacheInvalidationEvent instances to be applied by the threshold controller.
	 * @return The effective SelectiveCacheInvalidationEvent instances
	 */
	public SelectiveCacheInvalidationEvent[] applyThreshold(String pDeploymentID, SelectiveCacheInvalidationEvent[] pEvents) {
		
		// With no configured paths, events pass through untouched. Otherwise pEvents must be
		// non-null for the loop.
		if (mFullInvalidationRepositoryPaths == null) { 
			return pEvents;
		}

		for (SelectiveCacheInvalidationEvent event : pEvents) {
			String repositoryPath = event.getRepositoryPath();
			// containsKey is needed because a stored null means the whole repository, which get
			// alone cannot tell apart from an absent key.
			if (mFullInvalidationRepositoryMap.containsKey(repositoryPath)) {
				String[] itemDescriptors = mFullInvalidationRepositoryMap.get(repositoryPath);
				if (itemDescriptors != null) {
					// Events are modified in place, and the same array is returned.
					event.setFullInvalidationItemDescriptors(itemDescriptors);
				} else {
					event.setFullInvalidation(true);
				}
			}
		}

		return pEvents;
	}
	
	/**
	 * Builds in memory maintained maps
	 * 
	 * @exception atg.nucleus.ServiceException if there was an error while starting
	 *                                           this service
	 */
	@Override
	public void doStartService() throws ServiceException {
		buildFullInvalidationRepositoryMap();
	}

	/**
	 * Builds in memory maintained map out of the corresponding properties.
	 * 
	 * @exception atg.nucleus.ServiceException if there was an error while starting
	 *                                           this service
	 */
	private void buildFullInvalidationRepositoryMap() throws ServiceException {
		
		if (mFullInvalidationRepositoryPaths == null) { 
			return;
		}

		for (String pathString: mFullInvalidationRepositoryPaths) {
			// Example: "/my/Repository=itemA;itemB" maps "/my/Repository" to {"itemA", "itemB"}.
			// Both a null result and a single element count as having no item descriptors.
			String[] tempStrings = StringUtils.splitStringAtCharacter(pathString, '=');
			if (tempStrings == null) {
				// no item descriptors given, so the entire repository needs to be invalidated.
				mFullInvalidationRepositoryMap.put(pathString, null);
			} else if (tempStrings.length == 1) {
				// no item descriptors given, so the entire repository needs to be invalidated.
				mFullInvalidationRepositoryMap.put(tempStrings[0].trim(), null);
			} else if (tempStrings.length != 2) {
				// An entry with more than one '=' rejects the whole configuration and fails the
				// service start.
				throw new ServiceException("Property fullInvalidationRepositoryPaths is not propertly defined.");
			} else {
				String path = tempStrings[0].trim();
				String itemDescriptorsString = tempStrings[1].trim();
				String[] itemDescriptorNames = StringUtils.splitStringAtCharacter(itemDescriptorsString, ';');
				// Only the whole descriptor list is trimmed, not each name after splitting on ';'.
				mFullInvalidationRepositoryMap.put(path, itemDescriptorNames);
			}
		}
	}
	
}
