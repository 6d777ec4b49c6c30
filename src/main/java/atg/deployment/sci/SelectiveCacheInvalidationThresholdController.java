package atg.deployment.sci;

import atg.adapter.gsa.SelectiveCacheInvalidationEvent;

/**
 * Decides, from a deployment's Selective Cache Invalidation events, which invalidations are
 * requested: it may alter, remove or add events.
 */
public interface SelectiveCacheInvalidationThresholdController {

	/** Class version string. */
	public static String CLASS_VERSION =
		"$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/deployment/sci/SelectiveCacheInvalidationThresholdController.java $";

	/**
	 * Applies the controller's criteria to the events of a deployment.
	 *
	 * @param pDeploymentID Deployment ID
	 * @param pEvents SelectiveCacheInvalidationEvent instances to be applied by the threshold controller.
	 * @return The effective SelectiveCacheInvalidationEvent instances
	 */
	public SelectiveCacheInvalidationEvent[] applyThreshold(String pDeploymentID, SelectiveCacheInvalidationEvent[] pEvents);
}
