package atg.deployment.sci;

import atg.adapter.gsa.SelectiveCacheInvalidationEvent;
import atg.nucleus.GenericService;

/**
 * An implementation of the {@link SelectiveCacheInvalidationService} that applies the
 * configured threshold controller to the Selective Cache Invalidation events.
 */
public class SelectiveCacheInvalidationAgentService extends GenericService implements SelectiveCacheInvalidationService   {
	
	/** Class version string. */
	public static String CLASS_VERSION =
		"$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/deployment/sci/SelectiveCacheInvalidationAgentService.java#2 $$Change: 651448 $";

	SelectiveCacheInvalidationThresholdController mSelectiveCacheInvalidationThresholdController;

	/**
	 * Sets the effective SelectiveCacheInvalidationThresholdController.
	 *
	 * @param pSelectiveCacheInvalidationThresholdController Specifies the effective SelectiveCacheInvalidationThresholdController.
	 */
	public void setSelectiveCacheInvalidationThresholdController(SelectiveCacheInvalidationThresholdController pSelectiveCacheInvalidationThresholdController) {
		mSelectiveCacheInvalidationThresholdController = pSelectiveCacheInvalidationThresholdController;
	}

	/**
	 * Gets the effective SelectiveCacheInvalidationThresholdController.
	 *
	 * @return The SelectiveCacheInvalidationThresholdController being used.
	 */
	public SelectiveCacheInvalidationThresholdController getSelectiveCacheInvalidationThresholdController() {
		return mSelectiveCacheInvalidationThresholdController;
	}
	
	/**
	 * This operation is used to update the aggregated Selective Cache Invalidation events.  
	 * It applies the threshold controller, if one is set, to the given events.
	 * @param pDeploymentID Deployment ID
	 * @param pSCIEvents Selective Cache Invalidation events.
	 * @return Effective Selective Cache Invalidation events.
	 */
	public SelectiveCacheInvalidationEvent[] updateEvents(String pDeploymentID, SelectiveCacheInvalidationEvent[] pSCIEvents) {
		
		// The input array comes back unchanged when it is null or no controller is set, so callers
		// may get null back.
		SelectiveCacheInvalidationEvent[] sciEvents = pSCIEvents;
		if (pSCIEvents != null && getSelectiveCacheInvalidationThresholdController() != null) {
			// The controller may alter events in place or return a different array, and its result
			// is what gets returned.
			sciEvents = getSelectiveCacheInvalidationThresholdController().applyThreshold(pDeploymentID, sciEvents);
		}
		
		return sciEvents;
	}
}
