package atg.epub.workflow;

import atg.nucleus.logging.ApplicationLogging;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryItemImpl;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.RepositoryView;

import java.util.Iterator;
import java.util.Set;

/**
 * Define a property descriptor for retrieving workflow information from 
 * repository items.
 * The items this descriptor can be assigned to are:
 * <UL>
 *   <LI>process
 *   <LI>project
 * </UL>
 */
public class WorkflowPropertyDescriptor
  extends RepositoryPropertyDescriptor
{
  //-------------------------------------
  /** Revision Information **/
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/workflow/WorkflowPropertyDescriptor.java#2 $$Change: 651448 $";
  
  //-------------------------------------
  /**
   * the name used to identify this property type, it may be used in type-name attributes
   * in xml definition to reference this property
   */
  static final String TYPE_NAME = "workflow";

  /**
   * the id of the workflow instance - this field must be defined to setup
   * a linkage 
   **/
  static final String WORKFLOW_ID_PROPERTY = "workflowId";

    //-------------------------------------

  /**
   * Constructs a WorkflowPropertyDescriptor
   */
  public WorkflowPropertyDescriptor()
  {
  }
  
  /**
   * Constructs a WorkflowPropertyDescriptor
   * @param pPropertyName the name of the property.
   */
  public WorkflowPropertyDescriptor(String pPropertyName)
  {
    super(pPropertyName);
  }
  
  /**
   * Constructs a PropertyDescriptor
   * @param pPropertyName the name of the property.
   * @param pPropertyType the data type of the property
   * @param pShortDescription a short description of the property 
   */
  public WorkflowPropertyDescriptor(String pPropertyName,
			       Class pPropertyType,
			       String pShortDescription)
  {
    super(pPropertyName, pPropertyType, pShortDescription);
  }

    /**
     * The value is computed from other properties on each read, so it cannot be queried.
     */
    public boolean isQueryable() {
        return false;
    } 

    /**
     * Read-only, since the value is derived from workflowId and the workflowInstances set.
     */
    public boolean isWritable() {
      return false;
    }

    /**
     * Returns the workflow instance whose repository id equals the item's workflowId. Returns null
     * when workflowId is null or the item is neither a process nor a project. It also returns null
     * when a project has zero or several processes, when a repository error occurs, or when no
     * instance matches.
     */
    public Object getPropertyValue (RepositoryItemImpl pItem, Object pValue) {
     String workflowId = (String)pItem.getPropertyValue(WORKFLOW_ID_PROPERTY);
     
      if(workflowId == null) {
	  return null;
      }

      Set inst = null;

      //use different logic to get the workflow set based on the type of the 
      //item
      if(!pItem.getItemDescriptor().getItemDescriptorName().equals("process")) {
	  // Items of any other type have no workflow linkage, so the result is null rather than an
	  // error.
	  if(!pItem.getItemDescriptor().getItemDescriptorName().equals("project")) {
	      return null;
	  }
	  

	  //item must be a project

	  try {
	      // A project does not hold the instances itself; they are read from the single process
	      // whose project property equals this project's id.
	      RepositoryView rv = pItem.getRepository().getView("process");	  
	      QueryBuilder qb = rv.getQueryBuilder();
	      QueryExpression projExpr = qb.createPropertyQueryExpression("project");
	      QueryExpression projIdExpr = qb.createConstantQueryExpression(pItem.getRepositoryId());
	      // comparison operator 4 is equals
	      Query q = qb.createComparisonQuery(projExpr, projIdExpr, 4);
	      
	      RepositoryItem[] items = rv.executeQuery(q);
	      // Zero matching processes is logged as a warning only, and the property reads as null.
	      if(items == null || items.length == 0) {

		  // a project without a process is only worth a warning

		  if ( ((ApplicationLogging)pItem.getRepository()).isLoggingWarning()) {
		      ((ApplicationLogging)pItem.getRepository()).logWarning("Project with id " + pItem.getRepositoryId() + " is not associated " +
				      "with a process.");
		  }
		  return null;
	      }
	      // Several matching processes are logged as an error. The result is null rather than an
	      // arbitrary choice among them.
	      if(items.length != 1) {
		  if (((ApplicationLogging)pItem.getRepository()).isLoggingError()) {
		      ((ApplicationLogging)pItem.getRepository()).logError("Unexpected number of results");
		  }
		  return null;
	      }
	  
	  
	      inst = (Set) items[0].getPropertyValue("workflowInstances");
	  }
	  catch(RepositoryException re) {
	      if(((ApplicationLogging)pItem.getRepository()).isLoggingError()) {
		  ((ApplicationLogging)pItem.getRepository()).logError(re);
	      }
	      return null;
	  }
      }
      else {
	  inst = (Set) pItem.getPropertyValue("workflowInstances");
      }
      
      // A null instance set, or no id match, yields null.
      if(inst != null) {
	  Iterator iter = inst.iterator();
	  RepositoryItem workflow = null;
	  while(iter.hasNext()) {
	      workflow = (RepositoryItem) iter.next();
	      if(workflowId.equals(workflow.getRepositoryId())) {
		  return workflow;
	      }
	  }
      }
      return null;
    }
  /**
   * Returns the name to define the type of this property in xml definition files
   *
   * @return TYPE_NAME, to define this type of property
   */
  public String getTypeName()
  {
    return TYPE_NAME;
  }

  /**
   * Returns the class type of this data property, this will always be of type RepositoryItem.
   * @return RepositoryItem.class, the data type of this property
   */
  public Class getPropertyType()
  {
    return RepositoryItem.class;
  }

  /**
   * Sets the class type of this data property, this will always be of type RepositoryItem.
   * The pClass property given to this setter must be RepositoryItem. If pClass
   * is another type, an IllegalArgumentException will be thrown.
   * @param pClass the data type, must be RepositoryItem.class
   */
  public void setPropertyType(Class pClass)
  {
    // Any class other than RepositoryItem is rejected before the superclass stores it.
    if (pClass != RepositoryItem.class)
      throw new IllegalArgumentException("workflow properties" +
			  				" must be a atg.repository.RepositoryItem");
    
    super.setPropertyType(pClass);   
  }

  /**
   * Sets the item descriptor associated with this property null. 
   * @exception if pDesc is set to anything other than null, an
   * IllegalArgumentException will be thrown
   */
  public void setPropertyItemDescriptor(RepositoryItemDescriptor pDesc)
  {
    // Only null is accepted, and nothing is stored, so this property never carries an item
    // descriptor.
    if(pDesc != null)
      throw new IllegalArgumentException("assets properties must be a"+
                                         " atg.repository.RepositoryItem");
  }

}
