package atg.deployment.sci;

import atg.adapter.gsa.SelectiveCacheInvalidationEvent;
import atg.deployment.common.event.DeploymentEvent;
import atg.deployment.common.event.DeploymentEventListener;
import atg.nucleus.GenericService;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * An implementation of the {@link SelectiveCacheInvalidationService} that keeps the aggregated
 * Selective Cache Invalidation events per deployment.
 */
public class SelectiveCacheInvalidationServerService extends GenericService implements SelectiveCacheInvalidationService, DeploymentEventListener {
    /** Class version string. */
	public static String CLASS_VERSION =
		"$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/deployment/sci/SelectiveCacheInvalidationServerService.java#2 $$Change: 651448 $";
	
	/**
	 * Maps a deployment ID to its aggregated events. Every access holds this object's lock,
	 * because an entry is not thread safe.
	 */
	Map<String, SelectiveCacheInvalidationEventEntry> mEventMap = new HashMap<String, SelectiveCacheInvalidationEventEntry>();
	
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
	 * Returns all pending Selective Cache Invalidation events to be processed. 
	 * @param pDeploymentID Deployment ID
	 * @return Selective Cache Invalidation events of the specified deploymentID
	 */
	public synchronized SelectiveCacheInvalidationEvent[] getEvents(String pDeploymentID) {

		SelectiveCacheInvalidationEvent[] events = null;

		// An unknown deployment yields null, which skips the threshold and is returned as null.
		SelectiveCacheInvalidationEventEntry entry = mEventMap.get(pDeploymentID);

		if (entry != null) {
			events = entry.getAllEvents();
		}
		if (isLoggingDebug()) {
			logDebug("getEvents: pDeploymentID=" + pDeploymentID);			
			logDebug("sciEvents=");
			logDebug(SelectiveCacheInvalidationEvent.dumpEvents(events));
		}
		
		// This runs on every call over the stored event objects themselves. A controller that
		// alters events in place therefore changes the aggregates kept here for later calls.
		if (events != null && mSelectiveCacheInvalidationThresholdController != null) {
			events = mSelectiveCacheInvalidationThresholdController.applyThreshold(pDeploymentID, events);
		}
		
		if (isLoggingDebug()) {
			logDebug("applyThreshold: pDeploymentID=" + pDeploymentID);
			logDebug("sciEvents=");
			logDebug(SelectiveCacheInvalidationEvent.dumpEvents(events));
		}
		return events;
	}

	/**
	 * This operation is used to update the aggregated Selective Cache Invalidation events
	 * of the specified deployment.
	 * @param pDeploymentID Deployment ID
	 * @param pSCIEvents Selective Cache Invalidation events to be updated.
	 */
	public synchronized void updateEvents(String pDeploymentID, SelectiveCacheInvalidationEvent[] pSCIEvents) {
		if (isLoggingDebug()) {
			logDebug("updateEvents: pDeploymentID=" + pDeploymentID);
			logDebug("sciEvents=");
			logDebug(SelectiveCacheInvalidationEvent.dumpEvents(pSCIEvents));
		}
		
		SelectiveCacheInvalidationEventEntry entry = mEventMap.get(pDeploymentID);

		// The entry is created on the first update, even when pSCIEvents is null. The deployment
		// stays in the map until removeEvents, clear or a matching deployment event.
		if(entry == null) {
			entry = new SelectiveCacheInvalidationEventEntry();
			mEventMap.put(pDeploymentID, entry);
		}	
		
		entry.updateEvents(pSCIEvents);
	}

	/**
	 * Removes internal structures related to the specified deployment.
	 * @param pDeploymentID Deployment ID
	 */
	public synchronized void removeEvents(String pDeploymentID) {
		if (isLoggingDebug()) {
			logDebug("removeEvents: pDeploymentID=" + pDeploymentID);
		}

		mEventMap.remove(pDeploymentID);
	}

	public synchronized void clear() {
		mEventMap.clear();
	}
	
	/**
	 * Server listens to the deployment events so it can clean 
	 * up the internal mEventMap accordingly.
	 *
	 * @param pEvent Specifies the Deployment Event.
	 */
	public synchronized void deploymentEvent(DeploymentEvent pEvent) {
		
		int state = pEvent.getNewState();

		// Only new states 7 and 3 drop the deployment's events. Other transitions keep them for
		// later getEvents calls.
		if(state == 7 || state == 3) {
			// removeEvents synchronizes on the same object, and re-entering the monitor already
			// held here is allowed.
			removeEvents(pEvent.getDeploymentID());
		}
	}
	
	/**
	 * Prints out the publishing events for every deployment.
	 */
	public synchronized void dumpEventMapLogDebug() {
		
		logDebug(dumpEventMap());
	}

	/**
	 * Holds no lock itself and relies on the caller holding it, as dumpEventMapLogDebug does.
	 * Returns null when no deployment is tracked.
	 */
	String dumpEventMap() {
		if (mEventMap.isEmpty()) {
			return null;
		}
		
		StringBuffer buffer = new StringBuffer();
		
		Set<String> deploymentIDs = mEventMap.keySet();
		for (String pDeploymentID : deploymentIDs) {
			buffer.append("deploymentID=");
			buffer.append(pDeploymentID);
			buffer.append("\n{");
			SelectiveCacheInvalidationEventEntry entry = mEventMap.get(pDeploymentID);
			SelectiveCacheInvalidationEvent[] events = null;
			if (entry != null) {
				events = entry.getAllEvents();
			}
			buffer.append(SelectiveCacheInvalidationEvent.dumpEvents(events));
			buffer.append("}\n");
		}
		return buffer.toString();
	}
}
