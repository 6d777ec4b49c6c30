// Stand-in for the host application server: the loader feeding changes into a search index.
package atg.repository.search.indexing;

import atg.nucleus.GenericService;

/**
 * Says whether change events are recorded.
 */
public class IncrementalLoader extends GenericService {

  boolean mRecordChangeEvents;

  /** @return true when change events are recorded */
  public boolean isRecordChangeEvents() { return mRecordChangeEvents; }
  /** Sets whether change events are recorded. */
  public void setRecordChangeEvents(boolean pRecordChangeEvents) { mRecordChangeEvents = pRecordChangeEvents; }
}
