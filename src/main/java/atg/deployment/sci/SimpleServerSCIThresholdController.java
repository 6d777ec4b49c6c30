package atg.deployment.sci;

import atg.adapter.gsa.SelectiveCacheInvalidationEvent;
import atg.nucleus.GenericService;

/**
 * An implementation of the {@link SelectiveCacheInvalidationThresholdController}.  
 * This implementation checks if the total count is greater than the threshold specified.
 * If so, all SelectiveCacheInvalidationEvent instances will be altered to request a full invalidation.
 */
public class SimpleServerSCIThresholdController extends GenericService implements SelectiveCacheInvalidationThresholdController  {

	/** Class version string. */
	public static String CLASS_VERSION =
		"$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/deployment/sci/SimpleServerSCIThresholdController.java#2 $$Change: 651448 $";

	/**
	 * The default of -1 disables the threshold until a value is set.
	 */
	int mThreshold = -1;
	
	/**
	 * Returns the threshold of the controller.
	 * @return The threshold of the controller
	 */
	public int getThreshold() {
		return mThreshold;
	}

	/**
	 * Sets the threshold of the controller. The pThreshold specifies the maximum number of total invalidations 
	 * beyond which full invalidation is requested rather than invalidation of individual items.
	 * A negative value disables the threshold.
	 *
	 * @param pThreshold The threshold of the controller.
	 */
	public void setThreshold(int pThreshold) {
		mThreshold = pThreshold;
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
		
		if (getThreshold() < 0) {
			return pEvents; 
		}

		int count = 0;

		// Once the threshold is non-negative, pEvents must be non-null.
		for (SelectiveCacheInvalidationEvent event : pEvents) {
			count += event.getTotalInvalidationCount();
		}

		// The comparison is strict. With threshold 100, a total of 100 keeps selective
		// invalidation, while 101 turns every event into a full invalidation. A threshold of 0
		// forces full invalidation whenever any invalidation is counted.
		if (count > getThreshold()) {
			for (SelectiveCacheInvalidationEvent event : pEvents) {
				event.setFullInvalidation(true);
				// Per-item ids are cleared so each event carries only the full-invalidation
				// request.
				event.setItemDescriptorToIdsMap(null);
			}
		}

		return pEvents;

	}
}
