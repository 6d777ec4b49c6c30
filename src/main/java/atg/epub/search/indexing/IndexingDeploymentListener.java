package atg.epub.search.indexing;

import atg.adapter.version.VersionUtils;
import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.core.util.StringUtils;
import atg.deployment.common.DeploymentException;
import atg.deployment.common.event.DeploymentEvent;
import atg.deployment.common.event.DeploymentEventListener;
import atg.deployment.server.DeploymentServer;
import atg.deployment.server.Target;
import atg.nucleus.GenericRMIService;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.nucleus.PostStartupAction;
import atg.nucleus.ServiceException;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryUtils;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * IndexingDeploymentListener:
 *
 * Listens to DeploymentEvents and initiates indexing jobs for the destination targets of those deployments.
 *
 * A list of IndexingOutputConfig components may be configured so the Deployment Listener can match the
 * deployed repositories and item descriptors to them.
 *
 *   When synchronization begins, recording of change events is enabled on the related IncrementalLoaders
 *   unless the deployment is a bulk one.  If triggering on switch is enabled and a switch deployment has
 *   its first apply done, and all related IndexingOutputConfigs can be early triggered, a record of the
 *   deployment is kept and recording is disabled; the indexing job is then initiated once activation is done.
 *
 *   On completion of the deployment, recording is enabled again and, if no early triggered job has run,
 *   an indexing job is initiated.
 */
public class IndexingDeploymentListener extends GenericService
  implements DeploymentEventListener, PostStartupAction {

    public static String CLASS_VERSION =
      "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/search/indexing/IndexingDeploymentListener.java#2 $$Change: 651448 $";

    private static final GenericRMIService[] EMPTY_INDEXING_OUTPUT_CONFIG_LIST = new GenericRMIService[0];

    private String[] mIndexingOutputConfigs;
    private GenericRMIService[] mIndexingOutputConfigComponents;

    private LinkedList<EarlyTriggeredDeployment> mEarlyTriggeredDeployments = new LinkedList<EarlyTriggeredDeployment>();

    private GenericRMIService mRemoteSynchronizationInvokerService;

    private boolean mTriggerOnSwitch = true;
    private boolean mDisableChangeEventRecording = true;
    private DeploymentServer mDeploymentServer;
    private int mMaxEarlyTriggeredDeployments = 30;

    /** Computes the configured IndexingOutputConfigs which can't be early triggered
     *  (see {@link IndexingDeploymentListener#isIocEarlyTriggerable(GenericRMIService)}).
     *
     * @return IndexingOutputConfigs that have no targetName property value
     */
    public Set<GenericRMIService> getNonEarlyTriggerableIOCs() {
        // This reads the resolved components, so the result is empty until performAction has
        // resolved at least one.
        Set<GenericRMIService> res = new HashSet<GenericRMIService>();
        for (GenericRMIService ioc : getIndexingOutputConfigComponents()) {
            if(!isIocEarlyTriggerable(ioc)) {
                res.add(ioc);
            }
        }
        return res;
    }

    /** Maximum elements in the early triggered deployment queue for switches
     *
     * @param pMax values below 3 are raised to 3
     */
    public void setMaxEarlyTriggeredDeployments(int pMax){
        // Values below the floor are raised, for example 1 becomes 3.
        mMaxEarlyTriggeredDeployments = Math.max(pMax, 3);
    }

    /** Maximum elements in the early triggered deployment queue for switches
     * @return int maximum elements in the queue
     */
    public int getMaxEarlyTriggeredDeployments() {
        return mMaxEarlyTriggeredDeployments;
    }

    /** Property is used to determine target repository paths for versioned repositories
     * @param pDeploymentServer {@link DeploymentServer}
     */
    public void setDeploymentServer(DeploymentServer pDeploymentServer) {
        mDeploymentServer = pDeploymentServer;
    }

    /** Property is used to determine target repository paths for versioned repositories
     * @return {@link DeploymentServer}
     */
    public DeploymentServer getDeploymentServer() {
        return mDeploymentServer;
    }
    /**
     * Set to true (default) to let the listener turn recording of change events on the related
     * IncrementalLoaders on and off.  Set to false to leave the recording of the IncrementalLoaders untouched.
     * @param pDisable set true to let the listener manage recording
     */
    public void setDisableChangeEventRecording(boolean pDisable) {
        mDisableChangeEventRecording = pDisable;
    }

    /**
     * If true, the listener turns recording of change events on the related IncrementalLoaders on and off
     * @return true/false
     */
    public boolean isDisableChangeEventRecording() {
        return mDisableChangeEventRecording;
    }

    /**
     * If true, DoneApply  will be used to trigger indexing for target switches
     * @param pTriggerOnSwitch set true to early trigger on switch
     */
    public void setTriggerOnSwitch(boolean pTriggerOnSwitch) {
        mTriggerOnSwitch = pTriggerOnSwitch;
    }

    /**
     * If true, DoneApply will be used to trigger indexing for target switches
     * @return true/false
     */
    public boolean isTriggerOnSwitch() {
        return mTriggerOnSwitch;
    }

    /**
     * @return linked list of records for previously received switches
     */
    public LinkedList<EarlyTriggeredDeployment> getEarlyTriggeredDeployments() {
        // This returns the live queue, so changes made by callers affect the records used for
        // triggering.
        return mEarlyTriggeredDeployments;
    }

    /** Find an EarlyTriggeredDeployment record in the queue
     * @param pID {@link DeploymentEvent#getDeploymentID()}
     * @return EarlyTriggeredDeployment record, or null if none
     */
    public EarlyTriggeredDeployment getEarlyTriggeredDeployment(String pID){
        // The probe record carries only the ID. A match therefore relies on
        // EarlyTriggeredDeployment equality comparing deployment IDs.
        int index = getEarlyTriggeredDeployments().indexOf(new EarlyTriggeredDeployment(pID));
        if( index != -1 ){
            return getEarlyTriggeredDeployments().get(index);
        }
        return null;
    }

    /** If set, indicates that the IndexingDeploymentListener has access to a RemoteSynchronizationInvoker
     * @param pService to reference {@link atg.searchadmin.core.RemoteSynchronizationInvoker}
     */
    public void setRemoteSynchronizationInvokerService(GenericRMIService pService) {
        mRemoteSynchronizationInvokerService = pService;
    }

    /**
     * Indicates the GenericRMI component for connecting to a RemoteSynchronizationInvoker
     * @return RemoteSynchronizationInvoker component
     */
    public GenericRMIService getRemoteSynchronizationInvokerService() {
        return mRemoteSynchronizationInvokerService;
    }

    /**
     * Sets an array of nucleus-resolvable component paths to IndexingOutputConfig components
     * when initiating indexing
     * @param pConfigs set Nucleus paths to IOC components
     */
    public void setIndexingOutputConfigs(String[] pConfigs) {
        mIndexingOutputConfigs = pConfigs;
    }

    /**
     * Gets an array of nucleus-resolvable component paths to IndexingOutputConfig components
     * when initiating indexing
     * @return array of component paths
     */
    public String[] getIndexingOutputConfigs() {
        return mIndexingOutputConfigs;
    }

    /**
     * Caches the IndexingOutputConfig components when resolved from their configured
     * locations
     * @param pConfigs caches the resolved IndexingOutputConfig components
     */
    public void setIndexingOutputConfigComponents(GenericRMIService[] pConfigs) {
        mIndexingOutputConfigComponents = pConfigs;
    }

    /**
     * Returns the IndexingOutputConfig components resolved from the configured
     * IndexingOutputConfigs Nucleus paths
     * @return resolved IndexingOutputConfig objects
     */
    public GenericRMIService[] getIndexingOutputConfigComponents() {
        // This never returns null, so callers may iterate without checking.
        return mIndexingOutputConfigComponents == null ?
               EMPTY_INDEXING_OUTPUT_CONFIG_LIST : mIndexingOutputConfigComponents;
    }

    /**
     * Handles all deployment events and responds as detailed in the class comments.
     *
     * @param pEvent the event
     */
    public void deploymentEvent(DeploymentEvent pEvent) {
        if (isLoggingDebug()) {
            logDebug("deploymentEvent() pEvent = " + pEvent);
        }
        // States not listed here are ignored. The handlers expect this sequence for a deployment:
        // the early trigger record made at DoneApply is consumed at DoneActivate and removed at
        // completion.
        switch (pEvent.getNewState()) {
            case 402:
                beginSynchronization(pEvent);
                break;
            case 703:
                handleDoneApply(pEvent);
                break;
            case 803:
                handleDoneActivate(pEvent);
                break;
            case 2:
                deploymentComplete(pEvent);
                break;
        }
    }

    public void doStartService() throws ServiceException {
        // Resolving IOC paths is deferred to performAction, which runs once all components are in
        // Nucleus, so configured IOCs that start later can still be found.
        Nucleus.getGlobalNucleus().addPostStartupAction(this);
    }

    /**
     * Retrieves a Set of absolute names for a Set of IOCs
     * @param pOutputConfigs set of IndexingOutputConfigs
     * @return String absolute names of each IndexingOutputConfig
     */
    public Set<String> getIndexingOutputConfigPaths(Set<GenericRMIService> pOutputConfigs) {
        HashSet<String> result = new HashSet<String>();
        for (GenericRMIService ioc : pOutputConfigs) {
            result.add(ioc.getAbsoluteName());
        }
        return result;
    }

    /**
     * Once all component objects have been added to Nucleus, resolve
     * configured IndexingOutputConfigs.
     */
    public void performAction() {
        LinkedList<GenericRMIService> resolvedIocs =
          new LinkedList<GenericRMIService>();
        if (getIndexingOutputConfigs() != null) {
            for (String iocPath : getIndexingOutputConfigs()) {
                // Unresolved paths are logged and skipped, so one bad path does not drop the
                // others.
                Object obj = resolveName(iocPath);
                if (isLoggingDebug()) {
                    logDebug("IndexingOutputConfig: " + iocPath + " is: " + obj);
                }
                if (obj != null) {
                    resolvedIocs.add((GenericRMIService) obj);
                } else {
                    vlogError("Unable to resolve configured IndexingOutputConfig: {0}",
                              iocPath);
                }
            }
            // The cached array is replaced only when at least one path resolved. If none resolve,
            // the previous value stays, which for a fresh instance means the getter's empty array
            // and no IOC ever matches.
            if (resolvedIocs.size() > 0) {
                setIndexingOutputConfigComponents(resolvedIocs.toArray(
                  new GenericRMIService[resolvedIocs.size()]));
            }
        }
    }

    /**
     * Adds a record for the deployment of the event if none exists yet, first dropping the
     * oldest records while the queue is at its maximum size.
     *
     * @param pEvent the deployment event
     */
    protected void addEarlyTriggeredDeployment(DeploymentEvent pEvent){
        // The oldest records are evicted from the head, FIFO, because new records are appended at
        // the tail. With a maximum of 30 and 30 records held, one is removed before adding.
        // Eviction runs before the duplicate check, so an ID already queued can still cause one
        // eviction. If an evicted record had already been triggered, its completion will index
        // again.
        while(getEarlyTriggeredDeployments().size() >= getMaxEarlyTriggeredDeployments()){
            EarlyTriggeredDeployment etd = getEarlyTriggeredDeployments().poll();
            vlogWarning("EarlyTriggeredDeployments size exceeded, removing {0}", etd);
        }
        // A repeated DoneApply for the same ID keeps the existing record and its triggered flag.
        EarlyTriggeredDeployment etd = getEarlyTriggeredDeployment(pEvent.getDeploymentID());
        if( etd == null ){
            getEarlyTriggeredDeployments().add(new EarlyTriggeredDeployment(pEvent.getDeploymentID()));
        }
    }

    /**
     * Given a deployment target name and a versioned repository path,
     * find the destination repository on that target
     *
     * @param pTargetName the deployment target name
     * @param pRepositoryPath source repository path
     * @return non-versioned repository path, null if none found
     */
    protected String findTargetRepositoryPath(String pTargetName,String pRepositoryPath) {
        String result = null;
        // The deployment server must be set before events arrive, because it is dereferenced here.
        // An unknown target name is logged and yields null.
        Target target = getDeploymentServer().getTargetByName(pTargetName);
        if (target != null) {
            try {
                // Destinations map a versioned repository path to its repository path on the
                // target. A missing key yields null.
                result = (String)target.getDestinations().get(pRepositoryPath);
                if (isLoggingDebug()) {
                    logDebug("For deployment target: " + pTargetName + ", versioned repository: " +
                             pRepositoryPath + " maps to deployment target repository: " + result);
                }
            } catch (DeploymentException de) {
                logError("Unable to get deployment destination for repository: " +
                         pRepositoryPath, de);
            }
        } else {
            logError("No DeploymentServer Target found for target name: " +
                     pTargetName);
        }
        return result;
    }

    /**
     * Determine the repository which an IndexingOutputConfig draws its index data from
     *
     * @param pIndexingOutputConfig the IndexingOutputConfig component
     * @return repository Nucleus path (not target mapped)
     */
    protected String getIOCRepositoryPath(GenericRMIService pIndexingOutputConfig) {
        String repositoryPath =
          (String)loggingGetPropertyValue(pIndexingOutputConfig,
                                          "outputItemSpecifier.repositoryPath");
        if (isLoggingDebug()) {
            logDebug("getIOCRepositoryPath() using configured repository path: " +
                     repositoryPath);
        }
        return repositoryPath;
    }

    /**
     * Determine if an IndexingOutputConfig is relevant to an event repository path and item descriptor set
     *
     * @param pRepositoryPath deployed (target) repository path
     * @param pItemDescriptorNames names of the deployed item descriptors
     * @param pIndexingOutputConfig the IndexingOutputConfig component
     * @return true if the event repository path and item descriptor names are relevant to an IOC
     */
    protected boolean isIOCRelevant(String pRepositoryPath, Set pItemDescriptorNames,
                                    GenericRMIService pIndexingOutputConfig) {
        // The target repository path must resolve to a Repository component from this service.
        Repository deployedRepository = (Repository)resolveName(pRepositoryPath);
        if (isLoggingDebug()) {
            logDebug("Testing IOC: " +
                     loggingGetPropertyValue(pIndexingOutputConfig, "absoluteName"));
            logDebug("  deployed repository path: " + pRepositoryPath);
            logDebug("  deployed repository = " + deployedRepository);
            logDebug("  IOC repository: " +
                     getIOCRepositoryPath(pIndexingOutputConfig));
            logDebug("  item descriptors: " + pItemDescriptorNames);
        }
        // A match needs the same repository and a deployed item descriptor of the IOC's item descriptor type
        if (pItemDescriptorNames != null) {
            Set itemDescriptorSet =
              (Set)loggingGetPropertyValue(pIndexingOutputConfig,
                                           "itemDescriptors");
            // The first deployed descriptor matching any IOC descriptor returns true. Names
            // missing from the repository are warned about and skipped. A RepositoryException is
            // logged and the remaining names are still tried.
            Iterator ii = itemDescriptorSet.iterator();
            while (ii.hasNext()) {
                RepositoryItemDescriptor iocItemDescriptor =
                  (RepositoryItemDescriptor)ii.next();
                if (isLoggingDebug()) {
                    logDebug("testing IOC itemDescriptor: " + iocItemDescriptor);
                }
                Iterator yy = pItemDescriptorNames.iterator();
                while (yy.hasNext()) {
                    String deploymentItemDescriptorName = (String)yy.next();
                    try {
                        RepositoryItemDescriptor deploymentItemDescriptor =
                            deployedRepository.getItemDescriptor( deploymentItemDescriptorName );
                        if (deploymentItemDescriptor == null)
                        {
                          vlogWarning("Item descriptor \"{0}\" not found in repository \"{1}\", repository path \"{2}\"",
                                      deploymentItemDescriptorName, deployedRepository, pRepositoryPath);
                        }
                        else if (deploymentItemDescriptor.getRepository() ==
                                 iocItemDescriptor.getRepository() &&
                                  RepositoryUtils.isTypeOfItemDesc(deploymentItemDescriptor,
                                                                  iocItemDescriptor)) {
                          if (isLoggingDebug()) {
                              logDebug("IOC item descriptor: " +
                                  iocItemDescriptor +
                                  " matches deployed item descriptor: " +
                                  deploymentItemDescriptor);
                          }
                          return true;
                        }
                    } catch (RepositoryException re) {
                        logError("Unable to get item descriptor: " +
                                 deploymentItemDescriptorName +
                                 ", from repository: " + pRepositoryPath);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Retrieve all IOCs whose item descriptors and repository point to matter which has been deployed by
     * the passed-in DeploymentEvent
     * @param pEvent DeploymentEvent
     * @return related IndexingOutputConfigs
     */
    protected Set<GenericRMIService> getIndexingOutputConfigsForDeployment(DeploymentEvent pEvent) {
        Set<GenericRMIService> result = new HashSet<GenericRMIService>();
        // A null set of affected repositories yields no related IOCs.
        if (pEvent.getAffectedRepositories() != null) {
            Iterator ii = pEvent.getAffectedRepositories().iterator();
            while (ii.hasNext()) {
                String sourcePath = (String)ii.next();
                for (GenericRMIService ioc : getIndexingOutputConfigComponents()) {
                    // The lookup depends only on sourcePath and the event target, so it yields the
                    // same path for every IOC in this loop. A null or empty path skips the IOC.
                    String targetPath = findTargetRepositoryPath(pEvent.getTarget(), sourcePath);
                    if (!StringUtils.isEmpty(targetPath)) {
                        Set itemDescs =
                        (Set)pEvent.getAffectedItemTypes().get(getAffectedItemTypesKey(sourcePath));
                        if (isIOCRelevant(targetPath, itemDescs, ioc)) {
                            if (isLoggingDebug()) {
                                logDebug("IOC: " + ioc.getAbsoluteName() +
                                         " is relevant to repository: " + sourcePath +
                                         " and item descriptors: " +
                                         itemDescs);
                            }
                            result.add(ioc);
                        }
                    } else {
                        if (isLoggingDebug()) {
                            logDebug("No target repository path found for versioned repository: " +
                                     sourcePath);
                        }
                    }
                }
            }
        }
        return result;
    }

    /** Turn a comma-delimited list of {@link atg.repository.RepositoryItemDescriptor} names into a Set
     * @param pNames comma-delimited {@link atg.repository.RepositoryItemDescriptor} names, or "*" for all
     * @return null if pNames is empty, an empty Set for "*" (all), otherwise the Set of names
     */
    protected Set<String> getAncillaryItemDescriptorNames(String pNames){
        // Examples: null or "" gives null, so the entry is skipped. " * " gives an empty set,
        // meaning all item descriptors. "a,b" gives {"a","b"}. Names are split on commas without
        // trimming, so "a, b" yields " b".
        Set<String> result = null;
        if(!StringUtils.isEmpty(pNames)){
            if( "*".equals(pNames.trim()) ) {
                result = new HashSet<String>();
            } else {
                for(String name : pNames.split(",")) {
                    if(result == null) {
                        result = new HashSet<String>();
                    }
                    result.add(name);
                }
            }
        }
        return result;
    }

    /** Finds IndexingOutputConfigs whose *synchronizedRepositories* contain the target repository of a
     * deployed versioned repository, with item descriptor names matching the deployed item types.
     *
     * @param pTargetName {@link DeploymentEvent#getTarget()}
     * @param pAffectedRepositories {@link DeploymentEvent#getAffectedRepositories()}
     * @param pAffectedItemTypes {@link DeploymentEvent#getAffectedItemTypes()}
     * @return affected IndexingOutputConfigs if any
     */
    protected Set<GenericRMIService> getIOCsWithAffectedAncillaryRepositories(String pTargetName, Set<String> pAffectedRepositories,
                                                                           Map<String, Set<String>> pAffectedItemTypes) {
        Set<GenericRMIService> result = new HashSet<GenericRMIService>();
        // A null item type map yields an empty result.
        if(pAffectedItemTypes != null){
            for(String verRepositoryPath : pAffectedRepositories) {
                String targetRepository = findTargetRepositoryPath(pTargetName, verRepositoryPath);
                if(isLoggingDebug()){
                    logDebug("testing versioned repository: \"" + verRepositoryPath + "\", and target repository: \"" + targetRepository + "\"");
                }
                if(!StringUtils.isBlank(targetRepository)){
                    for(GenericRMIService ioc : getIndexingOutputConfigComponents()) {
                        Map ari = (Map)loggingGetPropertyValue( ioc, "synchronizedRepositories" );
                        if( ari != null ){
                            for(Iterator ii = ari.entrySet().iterator(); ii.hasNext();){
                                Map.Entry me = (Map.Entry) ii.next();
                                String iocRepositoryPath = (String) me.getKey();
                                // Only synchronized repository entries whose key equals the target
                                // repository path exactly are considered.
                                if(!targetRepository.equals(iocRepositoryPath)){
                                    continue;
                                }
                                if( isLoggingDebug() ){
                                    logDebug("IOC: " + ioc.getAbsoluteName() + ", has repository: \"" + iocRepositoryPath +
                                      "\" which is the destination repository for the CA target: \"" +
                                      pTargetName + "\", of versioned repository: \"" + verRepositoryPath +"\"");
                                }
                                Set<String> deploymentItemDescriptorNames = pAffectedItemTypes.get(getAffectedItemTypesKey(verRepositoryPath));
                                // A repository for which the deployment reports no item types
                                // cannot trigger this IOC.
                                if(deploymentItemDescriptorNames == null || deploymentItemDescriptorNames.size() <= 0){
                                    continue;
                                }
                                Set<String> aidn = getAncillaryItemDescriptorNames((String)me.getValue());
                                if( aidn == null ){
                                    continue;
                                }
                                if( aidn.isEmpty() ){
                                    // empty indicates all
                                    if( isLoggingDebug() ){
                                        logDebug("Adding IOC: " + ioc.getAbsoluteName() + " because repository: \"" +
                                                 iocRepositoryPath +
                                                 "\" specifies all item descriptors");
                                    }
                                    result.add(ioc);
                                    continue;
                                }
                                // Membership is an exact string match against the deployed item
                                // descriptor names.
                                for(String idn : aidn){ // definite values
                                    if(deploymentItemDescriptorNames.contains(idn)) {
                                        if( isLoggingDebug() ){
                                            logDebug("Adding IOC: " + ioc.getAbsoluteName() + " because repository: \"" +
                                                     iocRepositoryPath +
                                                     "\" specifies matching item descriptor: \"" + idn + "\"");
                                        }
                                        result.add(ioc);
                                        break; // one is sufficient to trigger indexing for this repository's IOC
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Enable or disable changeEventRecording for the IncrementalLoaders specified by the IOCs
     * @param pRecord set true or false
     * @param pIOCs set of IndexingOutputConfigs
     */
    protected void setChangeEventRecording(boolean pRecord, Set<GenericRMIService> pIOCs) {
        // Despite its name, a true flag means the listener manages recording. False leaves the
        // loaders untouched.
        if(!isDisableChangeEventRecording()){
            // configuration set not to handle this
            return;
        }
        // IOCs without an incrementalLoader are skipped. A failure to set recordChangeEvents is
        // only logged, so the remaining IOCs are still updated.
        for (GenericRMIService ioc : pIOCs) {
            GenericService loader = (GenericService)loggingGetPropertyValue(ioc, "incrementalLoader");
            if (loader != null) {
                if (isLoggingDebug()) {
                    logDebug(""+(pRecord ? "Enabling":"Disabling")+" recording of incremental change events for IOC: " + ioc.getAbsoluteName());
                }
                loggingSetPropertyValue(loader, "recordChangeEvents", pRecord);
            }
        }
    }

    /**
     * Start listening for changes on related IncrementalLoaders, unless this is a bulk deployment
     * @param pEvent the deployment event
     */
    protected void beginSynchronization(DeploymentEvent pEvent) {
        // For bulk deployments the call passes false, so recording is actively switched off rather
        // than left as it was.
        if (isLoggingDebug()) {
            logDebug("beginSynchronization() pEvent = " + pEvent);
        }
        // deployment type 1 is a bulk deployment, which doesn't record change events
        setChangeEventRecording( 1 != pEvent.getDeploymentType(),
                                 getIndexingOutputConfigsForDeployment(pEvent) );
    }


    /**
     * On the first apply of a switch deployment, record it for early triggering and stop change
     * event recording, provided all related IOCs can be early triggered
     *
     * @param pEvent the deployment event
     */
    protected void handleDoneApply(DeploymentEvent pEvent){
        vlogDebug("handleDoneApply() pEvent = {0}", pEvent);
        if( isTriggerOnSwitch() ){
            if(pEvent.isSwitchFirstApply()){
                // every related IOC must be early triggerable
                Set<GenericRMIService> iocs = getIndexingOutputConfigsForDeployment(pEvent);
                // An empty IOC set passes this check. A switch with no related IOCs still gets a
                // record, and its DoneActivate ends in "Nothing to index".
                if(areAllIocsEarlyTriggerable(iocs)){
                    addEarlyTriggeredDeployment(pEvent);
                    // no more change event recording
                    setChangeEventRecording(false, iocs);
                } else {
                    vlogInfo("Not all IndexingOutputConfig components qualify for early triggered indexing: {0}",
                             iocs);
                }
            }
        }
    }

    /**
     * If the deployment is awaiting an early trigger, initiate the index job on the related set of IOCs
     * @param pEvent the deployment event
     */
    protected void handleDoneActivate(DeploymentEvent pEvent){
        vlogDebug("handleDoneActivate() pEvent = {0}", pEvent);
        // This needs a record that is not yet triggered. initiateIndex marks it triggered, so a
        // repeated DoneActivate for the same deployment does not index twice.
        if( isAwaitingTrigger(pEvent) ) {
            initiateIndex(pEvent);
        }
    }

    /**
     * Called on deployment completion. Begin recording changes, initiate indexing unless an early
     * triggered job already ran, and drop the early trigger record
     * @param pEvent the deployment event
     */
    protected void deploymentComplete(DeploymentEvent pEvent) {
        vlogDebug("deploymentComplete() pEvent = {0}", pEvent);
        // Recording is re-enabled for all related IOCs on every completion. This includes bulk
        // deployments and deployments whose recording was switched off at DoneApply.
        setChangeEventRecording(true, getIndexingOutputConfigsForDeployment(pEvent));
        // This check must run before the record is removed. Otherwise every switch that was
        // already indexed at DoneActivate would be indexed again on completion.
        if (!hasTriggerRun(pEvent)) {
            initiateIndex(pEvent);
        }
        // The record is dropped only after the trigger check, and on every completion, so the
        // queue does not grow with finished deployments.
        removeEarlyTriggeredDeploymentRecord(pEvent);
    }

    /** Is a switch deployment waiting for its early indexing run?
     * @param pEvent the deployment event
     * @return true if an early trigger record exists and has not been triggered yet
     */
    protected boolean isAwaitingTrigger(DeploymentEvent pEvent){
        EarlyTriggeredDeployment etd = getEarlyTriggeredDeployment(pEvent.getDeploymentID());
        return (etd != null && !etd.isTriggered());
    }

    /** Did a switch indexing run begin?
     * @param pEvent the deployment event
     * @return true if an early trigger record exists and has been triggered
     */
    protected boolean hasTriggerRun(DeploymentEvent pEvent){
        EarlyTriggeredDeployment etd = getEarlyTriggeredDeployment(pEvent.getDeploymentID());
        if( etd == null ){
            // there was no switch
            return false;
        }
        return etd.isTriggered();
    }

    /** Marks the early trigger record of the deployment, if any, as triggered.
     * @param pEvent the deployment event
     */
    protected void markEarlyTriggeredDeploymentTriggered(DeploymentEvent pEvent){
        EarlyTriggeredDeployment etd = getEarlyTriggeredDeployment(pEvent.getDeploymentID());
        if(etd != null && !etd.isTriggered()) {
            etd.setTriggered(true);
        }
        vlogDebug("markEarlyTriggeredDeploymentTriggered() {0}",etd);
    }

    /** Completed deployments shouldn't hang around in the early trigger queue
     * @param pEvent the deployment event
     * @return true if a record was removed
     */
    protected boolean removeEarlyTriggeredDeploymentRecord(DeploymentEvent pEvent){
        // Removal matches by deployment ID through equals and removes the first matching record
        // only.
        boolean removed = getEarlyTriggeredDeployments().remove( new EarlyTriggeredDeployment(pEvent.getDeploymentID()) );
        vlogDebug("removeEarlyTriggeredDeploymentRecord() pEvent={0}, removed?={1}",pEvent, removed);
        return removed;
    }

    /**
     * Marks the deployment as triggered and submits the indexing job.
     * @param pEvent the deployment event
     */
    protected void initiateIndex(DeploymentEvent pEvent) {
        vlogDebug("initiateIndex() pEvent = {0}", pEvent);
        // The record is marked before the job is submitted. If submission then fails, the
        // deployment still counts as triggered and completion will not retry. Without a record,
        // marking does nothing.
        markEarlyTriggeredDeploymentTriggered(pEvent);
        gatherIocInfoAndIndex(pEvent);
    }

    /** An IOC can be early triggered if it has a targetName property value.
     *
     * @param pIOC the IndexingOutputConfig component
     * @return true if the IOC has a non-blank targetName
     */
    protected boolean isIocEarlyTriggerable(GenericRMIService pIOC) {
        // A missing or unreadable targetName is logged by loggingGetPropertyValue and returns
        // null, which counts as blank, so the IOC is not early triggerable.
        return !StringUtils.isBlank((String)loggingGetPropertyValue(pIOC,"targetName"));
    }

    /** Are all IOCs configured for early deployment triggering?
     * @param pIOCs indexing output configs related to the deploy
     * @return true if all IOCs have a target name
     */
    protected boolean areAllIocsEarlyTriggerable(Set<GenericRMIService> pIOCs){
        for(GenericRMIService ioc : pIOCs ){
            if( !isIocEarlyTriggerable(ioc) ){
                vlogDebug("IOC: {0} has no target name property value, not using early triggering", ioc);
                return false;
            }
        }
        return true;
    }

    /**
     * Utility method to find the IOCs related to the event, split out the incrementally loaded
     * and ancillary ones, and submit the indexing job
     *
     * @param pEvent the deployment event
     */
    protected void gatherIocInfoAndIndex(DeploymentEvent pEvent){
        Set<GenericRMIService> allIocs = getIndexingOutputConfigsForDeployment(pEvent);
        // IOCs with incremental loading enabled
        Set<GenericRMIService> incrementalIocs = new HashSet<GenericRMIService>();
        for (GenericRMIService ioc : allIocs) {
            Boolean enableIncrementalLoading =
              (Boolean)loggingGetPropertyValue(ioc, "enableIncrementalLoading");
            // Comparing against Boolean.TRUE treats a null or missing property as not incremental.
            if (Boolean.TRUE.equals(enableIncrementalLoading)) {
                incrementalIocs.add(ioc);
            }
        }
        // Find all IOCs whose synchronized repositories are affected by the deployment
        Set<GenericRMIService> ancillaryIOCs =
          getIOCsWithAffectedAncillaryRepositories(pEvent.getTarget(), pEvent.getAffectedRepositories(),
                                                   pEvent.getAffectedItemTypes());
        // Deployment type 2 is sent as "incremental" and every other type as "bulk". The first
        // path set always holds all related IOCs.
        indexThis(getTargetNameForSyncTaskDefinition(pEvent),
                  pEvent.getDeploymentType() == 2 ?
                    "incremental" :
                     "bulk",
                  pEvent.getAffectedItemTypes(),
                  getIndexingOutputConfigPaths(allIocs),
                  getIndexingOutputConfigPaths(incrementalIocs),
                  getIndexingOutputConfigPaths(ancillaryIOCs));
    }

    /** Allow for customization based on implementor-specific targets
     * @param pEvent the deployment event
     * @return {@link DeploymentEvent#getTarget()}
     */
    protected String getTargetNameForSyncTaskDefinition(DeploymentEvent pEvent){
        return pEvent.getTarget();
    }

    /**
     * Try to get a remote SynchronizationInvoker.  If one can't
     * be found, return a localSynchronizationInvoker.
     *
     * @return SynchronizationInvoker for performing indexing
     */
    public Object getSynchronizationInvoker() {
        GenericRMIService rsis = getRemoteSynchronizationInvokerService();
        Object si = null;
        Exception exception = null;
        if (rsis != null) {
            try {
                // A lookup failure or a null remote invoker falls back to the
                // localSynchronizationInvoker property of the same service.
                si = loggingGetPropertyValue(rsis, "remoteInvoker");
            } catch (Exception sae) {
                exception = sae;
            }

        }
        if (si != null) {
            vlogDebug("Using RemoteSynchronizationInvoker");
        } else {
            si = loggingGetPropertyValue(rsis, "localSynchronizationInvoker");
            vlogDebug("Local SynchronizationInvoker: {0}", si);

        }
        // Warn when there is no invoker to submit the indexing job to
        if (si == null && isLoggingWarning()) {
            StringBuilder msg = new StringBuilder("No local or remote SynchronizationInvoker");
            msg.append(" component available, unable to submit indexing job.");
            if (rsis != null) {
                msg.append("  Tried to locate remote SynchronizationInvoker at rmi://");
                msg.append(loggingGetPropertyValue(rsis, "host"));
                msg.append(":");
                msg.append(loggingGetPropertyValue(rsis, "port"));
                msg.append("/atg/searchadmin/core/RemoteSynchronizationInvoker. ");
                msg.append("Did you forget to configure the host and port of the ");
                msg.append("RemoteSynchronizationInvoker component to reference the RMI ");
                msg.append("port of the ");
                msg.append("SearchAdmin server?");
            }
            logWarning(msg.toString());
        }
        return si;
    }

    /**
     * Does the heavy lifting for triggering the indexing of repositories
     * @param pCATarget the deployment target name
     * @param pIndexingType "bulk" or "incremental"
     * @param pAffectedItemTypes repository/item-descriptor Map
     * @param pBulkIndexingOutputConfigPaths Set of IOC names that index the deployed repositories
     * @param pIncrementalIndexingOutputConfigPaths Set of incremental indexing names
     * @param pAncillaryIndexingOutputConfigPaths Set of IOC names with affected synchronized repositories
     */
    protected void indexThis(String pCATarget, String pIndexingType,
                             Map pAffectedItemTypes,
                             Set<String> pBulkIndexingOutputConfigPaths,
                             Set<String> pIncrementalIndexingOutputConfigPaths,
                             Set<String> pAncillaryIndexingOutputConfigPaths) {
        // When all three sets are empty, no invoker is looked up and no job is sent.
        if ((pBulkIndexingOutputConfigPaths.size() == 0) &&
            (pIncrementalIndexingOutputConfigPaths.size() == 0) &&
            (pAncillaryIndexingOutputConfigPaths.size() == 0)) {
            if (isLoggingDebug()) {
                logDebug("Nothing to index");
            }
            return;
        }
        if (isLoggingDebug()) {
            logDebug("Indexing repositories for IndexingOuputConfigs: " +
                     pBulkIndexingOutputConfigPaths);
            logDebug("  Customizations only IndexingOuputConfigs: " +
                     pAncillaryIndexingOutputConfigPaths);
        }
        // With no invoker, the job is skipped after the warning from getSynchronizationInvoker.
        // Failures are logged, not rethrown, so event handling continues.
        Object si = getSynchronizationInvoker();
        if (si != null) {
            try {
                executeIndexingJobsFor(si, pCATarget, pIndexingType, pAffectedItemTypes,
                                       pBulkIndexingOutputConfigPaths,
                                       pIncrementalIndexingOutputConfigPaths,
                                       pAncillaryIndexingOutputConfigPaths);
            } catch (Exception sae) {
                logError("error submitting job", sae);
            }
        }
    }

    /**
     * Resolves the source repository, unwraps a secured repository and returns its absolute name,
     * which is used as the key into the affected item types of a deployment event.
     * @param pSourceRepositoryPath Nucleus component path to the source repository
     *
     * @return absolute name of the unwrapped repository
     */
    private String getAffectedItemTypesKey(String pSourceRepositoryPath){
        // The path is resolved in the global Nucleus. It must name a repository whose unwrapped
        // form is a GenericService, because the cast requires it. Unwrapping the secured wrapper
        // makes the key match the absolute name of the underlying repository.
        Repository sourceRepo =
            (Repository)Nucleus.getGlobalNucleus().resolveName(pSourceRepositoryPath);
        sourceRepo = VersionUtils.unwrapSecuredRepository(sourceRepo);
        return ((GenericService)sourceRepo).getAbsoluteName();
    }

    /**
     * Dotted paths such as "outputItemSpecifier.repositoryPath" walk nested properties. Any
     * failure is logged and yields null, which callers treat as an absent value.
     */
    Object loggingGetPropertyValue(Object pObject, String pPropertyName) {
        try {
            return DynamicBeans.getSubPropertyValue(pObject, pPropertyName);
        } catch (PropertyNotFoundException pnfe) {
            logError("Unable to find property: " + pPropertyName +
                     ", on object: " + pObject, pnfe);
        } catch (Exception ex) {
            logError("Error getting property: " + pPropertyName +
                     ", from object: " + pObject, ex);
        }
        return null;
    }

    /**
     * Failures are logged, never thrown, so callers cannot tell whether the value was set.
     */
    public void loggingSetPropertyValue(Object pObject, String pPropertyName,
                                        Object pValue) {
        try {
            DynamicBeans.setSubPropertyValue(pObject, pPropertyName, pValue);
        } catch (PropertyNotFoundException pnfe) {
            logError("Unable to find property: " + pPropertyName +
                     ", on object: " + pObject, pnfe);
        } catch (Exception ex) {
            logError("Error setting property: " + pPropertyName +
                     ", on object: " + pObject, ex);
        }
    }

    void executeIndexingJobsFor(Object pSyncInvoker, String pCATarget, String pIndexingType,
                                Map pAffectedItemTypes,
                                Set<String> pBulkIndexingOutputConfigPaths,
                                Set<String> pIncrementalIndexingOutputConfigPaths,
                                Set<String> pAncillaryIndexingOutputConfigPaths) {
        // The invoker is called by reflection, so its class is not needed here. It must expose a
        // public method with exactly (String, String, Map, Set, Set, Set) parameters. Lookup
        // failures and exceptions thrown by the invoker are both logged here.
        Class claz = pSyncInvoker.getClass();
        try {
            Method method =
                claz.getMethod("executeIndexingJobsFor", String.class,
                               String.class, Map.class, Set.class, Set.class, Set.class );
            method.invoke(pSyncInvoker, pCATarget, pIndexingType, pAffectedItemTypes,
                          pBulkIndexingOutputConfigPaths,
                          pIncrementalIndexingOutputConfigPaths,
                          pAncillaryIndexingOutputConfigPaths);
        } catch (Exception ex) {
            logError("Error in SynchronizationInvoker", ex);
        }
    }
}
