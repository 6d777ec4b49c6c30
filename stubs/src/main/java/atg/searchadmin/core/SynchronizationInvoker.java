// Stand-in for the host application server: the starter of search indexing jobs.
package atg.searchadmin.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Records each indexing job it is asked to run.
 */
public class SynchronizationInvoker {

  List<Object[]> mJobs = new ArrayList<Object[]>();

  /** Records one job as the array of its arguments. */
  public void executeIndexingJobsFor(String pTarget, String pIndexingType, Map pAffectedItemTypes,
                                     Set pAll, Set pIncremental, Set pAncillary) {
    mJobs.add(new Object[] { pTarget, pIndexingType, pAffectedItemTypes, pAll, pIncremental, pAncillary });
  }

  /** @return the recorded jobs, each an Object[] of the arguments */
  public List getJobs() { return mJobs; }
}
