package atg.epub.workflow;

import atg.adapter.gsa.GSAItemDescriptor;
import atg.core.util.ResourceUtils;
import atg.epub.PublishingConfiguration;
import atg.epub.project.ProjectConstants;
import atg.nucleus.ServiceException;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.service.dynamo.LangLicense;
import atg.service.scheduler.Schedule;
import atg.service.scheduler.ScheduledJob;
import atg.service.scheduler.Scheduler;
import atg.service.scheduler.SingletonSchedulableService;

import java.util.ResourceBundle;
import java.util.Set;

/**
 * This service will, on a scheduled basis, purge obsolete taskinfo objects.
 */
public class TaskInfoPurger extends SingletonSchedulableService {

    // Revision information
    public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/workflow/TaskInfoPurger.java#2 $$Change: 651448 $";

    /**
     * Resource bundle that holds the job name and description used when the purge job is
     * scheduled.
     */
    static final String RESOURCE_NAME = "atg.epub.workflow.WorkflowResources";

    /**
     * Loaded once, when the class loads, for the licensed default locale rather than a per-request
     * locale.
     */
    private static ResourceBundle sResourceBundle =
	ResourceBundle.getBundle(RESOURCE_NAME, LangLicense.getLicensedDefault());
    

    // -------------------------------------
    // properties
    // -------------------------------------

    // job id - used internally
    private int mJobId = -1;

    // enabled - flag as to whether this service is turned on
    private boolean mEnabled = true;
    /**
     * Return true if this service is turned on.
     **/
    public boolean isEnabled() {
	return mEnabled;
    }
    /**
     * Set the enabled flag.  Setting this to true enables this service.
     **/
    public void setEnabled(boolean pEnabled) {
	mEnabled = pEnabled;
    }

    // schedule property
    private Schedule mSchedule = null;
    /**
     * Get this services schedule.
     **/
    public Schedule getSchedule() {
	return mSchedule;
    }
    /**
     * Set the schedule for this service
     **/
    public void setSchedule(Schedule pSchedule) {
	mSchedule = pSchedule;
    }

    // the scheduler
    private Scheduler mScheduler = null;
    /**
     * Get the scheduler object.
     **/
    public Scheduler getScheduler() {
	return mScheduler;
    }
    /**
     * Set the scheduler object.
     **/
    public void setScheduler(Scheduler pScheduler) {
	mScheduler = pScheduler;
    }

    // -------------------------------------
    // wrapper API
    // -------------------------------------

    /**
     * Schedules the purge job
     **/
    public void doStartService()
	throws ServiceException {

	//find the scheduler
	Scheduler scheduler = getScheduler();
	
	//construct the job info

	ScheduledJob job = 
	    new ScheduledJob(ResourceUtils.getMsgResource("purgerJobName", RESOURCE_NAME, sResourceBundle),
			     ResourceUtils.getMsgResource("purgerJobDesc", RESOURCE_NAME, sResourceBundle),
			     getAbsoluteName(), 
			     getSchedule(),
			     this,
			     3, // thread method
			     true);
	
	//now schedule the job
	mJobId = scheduler.addScheduledJob(job);	
    }

    /**
     * Unschedule the purge job
     **/
    public void doStopService()
	throws ServiceException {

	// -1 means no job is scheduled, so stopping a service that never started or was already
	// stopped does nothing.
	if(mJobId == -1) return;
	Scheduler scheduler = getScheduler();
	scheduler.removeScheduledJob(mJobId);
        // Reset so a second stop does not remove the job again, and a later start records a new
        // id.
        mJobId = -1;
    }

    /** 
     * This method contains code that must be executed to
     * service this job.  This method will be called by the
     * scheduling service according to the schedule, etc.
     * specified in the ScheduledJob.
     **/
    public void doScheduledTask(Scheduler pScheduler,
				ScheduledJob pJob) {
	// Checked on every run rather than at scheduling time, so turning the flag off skips purges
	// while the job stays scheduled.
	if(!isEnabled()) return;
	
	
	// The run finds completed processes that still hold task infos, empties their taskInfos sets
	// and saves each process.
	if(isLoggingDebug())
	    logDebug("Purging obsolete projectTaskInfo objects");
	
	// Get the Publishing repository
	MutableRepository pubRep = (MutableRepository)
	    PublishingConfiguration.getPublishingConfiguration().
	    getPublishingRepository();
       
	// Stays null if the query fails, and executeQuery may itself return null when nothing matches.
	RepositoryItem[] items = null;
        
	try {
            // Create a query to find all the Process items whose status is 
            // complete and which have associated project taskinfo objects
	    RepositoryView processView = pubRep.getView("process");

	    // The builder for the process view is used for all three queries so they can be combined
	    // into one.
	    QueryBuilder processQueryBuilder = processView.getQueryBuilder();

	    // status == STATUS_COMPLETED (comparison operator 4 is equals)
	    Query completeQuery = 
		processQueryBuilder.
		createComparisonQuery(processQueryBuilder.
				      createPropertyQueryExpression("status"),
				      processQueryBuilder.
				      createConstantQueryExpression(new Integer(ProjectConstants.STATUS_COMPLETED)),
				      4);
	    
	    //Create a complete query for infos
	    RepositoryView taskInfoView = pubRep.getView("processTaskInfo");
	    // Matches every processTaskInfo, so the includes-item query below selects processes whose
	    // taskInfos set holds at least one entry.
	    Query taskInfoAllQuery = taskInfoView.getQueryBuilder().createUnconstrainedQuery();

	    //and combine them
	    Query taskInfoQuery = 
		processQueryBuilder.
		createIncludesItemQuery
		(processQueryBuilder.
		 createPropertyQueryExpression("taskInfos"), 
		 taskInfoAllQuery);
	    
            //combine the complete query and the item query to create the final
            //query
	    Query query =
            processQueryBuilder.createAndQuery(new Query[]{completeQuery, taskInfoQuery});
	    
	    // Only processes with status 4 and a non-empty taskInfos set are returned.
	    items = processView.executeQuery(query);

            //if the process has associated task info objects, clear out the
            //Set
	    if(items != null) {
              for (int i = 0; i < items.length; i++) {
                // The set is cleared in place and the item is then saved through updateItem, which
                // writes the removal back.
                Set taskSet = (Set) items[i].getPropertyValue("taskInfos");
                taskSet.clear();
                if (isLoggingDebug()) {
                  logDebug("clearing taskinfos for item: " + items[i].getRepositoryId());
                }
                pubRep.updateItem((MutableRepositoryItem) items[i]);

              }
            }
	  // invalidate the descriptor's caches
	  GSAItemDescriptor desc = (GSAItemDescriptor) pubRep.getItemDescriptor("processTaskInfo");
	  // The references were removed through the process items, so cached processTaskInfo entries
	  // are invalidated; later reads then go to the repository.
	  desc.invalidateCaches();
	  
	}
	catch(RepositoryException e) {
	    // A repository failure ends this run after logging and skips the cache invalidation. The
	    // next scheduled run queries again.
	    if(isLoggingError()) logError(e);
	    return;
	}
        }
}
