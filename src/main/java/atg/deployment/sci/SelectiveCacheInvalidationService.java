package atg.deployment.sci;

/**
 * A service that keeps or passes on the Selective Cache Invalidation events of deployments. The
 * agent and server sides return different types from their updateEvents, so no method is shared.
 */
public interface SelectiveCacheInvalidationService {

	/** Class version string. */
	public static String CLASS_VERSION =
		"$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/deployment/sci/SelectiveCacheInvalidationService.java $";
}
