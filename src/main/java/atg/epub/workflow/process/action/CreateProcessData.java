package atg.epub.workflow.process.action;

import atg.core.util.StringUtils;
import atg.epub.PublishingConfiguration;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;

import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.FinderException;

/**
 * This Action creates a ProcessData item of the type specified
 * by the first parameter.  The Process item is updated with the
 * new ProcessData item.
 *
 **/
public class CreateProcessData extends PublishingAction {

    /** Class version string. */
    public static String CLASS_VERSION =
        "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/workflow/process/action/CreateProcessData.java#2 $$Change: 651448 $";

    /** Parameter name used to specify the ProcessData type.  */
    private static final String sProcessDataType = "processDataType";

    /**
     * @inheritDoc
     */
    public void initialize(Map pParameters) throws ProcessException {
        // The type is required at setup, but a blank value is still rejected later in
        // executeAction.
        storeRequiredParameter(pParameters, sProcessDataType, String.class);
    }

    /**
     * Executes the work unit represented by this object.
     * @param pContext ProcessExecutionContext which can contain additional
     * parameters needed to perform the work unit.
     * @throws ProcessException if the work unit could not
     * successfully complete.
     */
    protected void executeAction(ProcessExecutionContext pContext)
        throws ProcessException
    {
                                                                                
        PublishingConfiguration config =
            getActionConfiguration().getConfiguration();
                                                                                
        String type =
            (String)getParameterValue(sProcessDataType, pContext);
                                                                                
        // Null and whitespace-only types are both rejected before any repository work. A null type
        // is shown as the text "null" in the message.
        if(StringUtils.isBlank(type)){
            throw new ProcessException(getResource("invalidProjectDataType",
                                                   new String[] { type == null ? "null" : type }));
        }

        try {
            atg.epub.project.Process process = getProcess(pContext);
                                                                                
            MutableRepository prjDataRep =
                (MutableRepository)
                config.getProcessDataRepository();
           
            // The parameter value is used directly as the item type, so it must name an item type
            // in the process data repository.
            MutableRepositoryItem item =
                prjDataRep.createItem(type);
            
            // The item is added to the repository before the process refers to it. It is updated
            // once the link is set, and the process is written last.
            prjDataRep.addItem(item);
            
            process.setProcessData(item);
            
            prjDataRep.updateItem(item);
            
            process.writeInstance();
        }
        catch (FinderException e) {
            throw new ProcessException(e);
        }
        catch (RepositoryException e) {
            throw new ProcessException(e);
        }
        catch(EJBException e){
            // The cause of the EJBException is wrapped, or the EJBException itself when it has none.
            throw new ProcessException(e.getCausedByException() != null ? e.getCausedByException() : e);
        }
    }

    /**
     * Get the name of this action as it should be used in the getAction method
     * of ActionFactory.
     * @return the name of this action.
     */
    public String getActionName() {
        return "createProcessData";
    }

}
