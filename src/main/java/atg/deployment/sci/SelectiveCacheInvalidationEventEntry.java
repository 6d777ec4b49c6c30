package atg.deployment.sci;

import atg.adapter.gsa.SelectiveCacheInvalidationEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is implements a simple map to keep track of all the aggregated Selective Cache Invalidation events of the 
 * repository items being published in a deployment.  This class is not thread safe.  Any concurrent operations must be
 * synchronized.  
 */
public class SelectiveCacheInvalidationEventEntry {
		
	/** Class version string. */
	public static String CLASS_VERSION =
		"$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/deployment/sci/SelectiveCacheInvalidationEventEntry.java#2 $$Change: 651448 $";
	
	/**
	 * One aggregated event per repository path. The first event stored for a path stays in the
	 * map, and later events for that path are merged into it.
	 */
	Map<String, SelectiveCacheInvalidationEvent> mRepositoryToEventMap = new HashMap<String, SelectiveCacheInvalidationEvent>();
	
	/**
	 * Returns a single SelectiveCacheInvalidationEvent instance corresponding to the specified repositoryPath.  
	 * This is not thread safe.
	 * @param pRepositoryPath Repository Path
	 * @return SelectiveCacheInvalidationEvent of the specified repositoryPath.
	 */
	public SelectiveCacheInvalidationEvent getEvent(String pRepositoryPath) {
		return mRepositoryToEventMap.get(pRepositoryPath);
	}

	/**
	 * Updates the internally maintained SelectiveCacheInvalidationEvent of the specified repositoryPath with the specified pSCIEvent.
	 * If none is maintained yet, pSCIEvent itself is stored.
	 * This is not thread safe.
	 * @param pRepositoryPath Repository Path
	 * @param pSCIEvent SelectiveCacheInvalidationEvent instance that needs to be added to existing one
	 */
	public void updateEvent(String pRepositoryPath, SelectiveCacheInvalidationEvent pSCIEvent) {
		
		SelectiveCacheInvalidationEvent event = mRepositoryToEventMap.get(pRepositoryPath);

		if(event == null) {
			// The caller's own instance is stored, so later merges for this path modify that
			// object.
			mRepositoryToEventMap.put(pRepositoryPath, pSCIEvent);
		} else {
			// The incoming event is merged into the stored one and is not kept itself.
			event.update(pSCIEvent);
		}
	}
	
	/**
	 * Updates the internally maintained SelectiveCacheInvalidationEvent instances with the specified pSCIEvents, 
	 * each under the repositoryPath of the corresponding pSCIEvent instance. 
	 * This is not thread safe.
	 * @param pSCIEvents SelectiveCacheInvalidationEvent instances to be added to existing ones
	 */
	public void updateEvents(SelectiveCacheInvalidationEvent[] pSCIEvents) {
		
		if(pSCIEvents == null) {
			return;
		}
		
		// Every element must be non-null, because its repository path is read as the key.
		for (SelectiveCacheInvalidationEvent event : pSCIEvents) {
			updateEvent(event.getRepositoryPath(), event);
		}
	}
	
	/**
	 * Removes the internally maintained SelectiveCacheInvalidationEvent of the specified repositoryPath.
	 * This is not thread safe.
	 * @param pRepositoryPath Repository Path
	 */
	public void removeEvent(String pRepositoryPath) {

		mRepositoryToEventMap.remove(pRepositoryPath);
	}
	
	/**
	 * Returns all SelectiveCacheInvalidationEvent instances which are maintained internally.
	 * This is not thread safe.
	 * @return The array of SelectiveCacheInvalidationEvent instances that are maintained internally, or null if there are none
	 */
	public SelectiveCacheInvalidationEvent[] getAllEvents() {
		
		int size = mRepositoryToEventMap.size();
		
		// Returns null rather than an empty array when nothing is held, so callers must check for
		// null before applying a threshold.
		if(size == 0) {
			return null;
		}
		
		ArrayList<SelectiveCacheInvalidationEvent> eventList = new ArrayList<SelectiveCacheInvalidationEvent>(size);
        for (String repositoryPath : mRepositoryToEventMap.keySet()) {
            SelectiveCacheInvalidationEvent event = mRepositoryToEventMap.get(repositoryPath);
            eventList.add(event);
        }  
		
		// The order follows HashMap iteration and is unspecified.
		return eventList.toArray(new SelectiveCacheInvalidationEvent[0]);
	}
	
	/**
	 * Clears the internally maintained SelectiveCacheInvalidationEvent instances.
	 * This is not thread safe.
	 */
	public void clear() {
		mRepositoryToEventMap.clear();
	}

}
