package atg.epub.workflow.process.action;

import atg.dtm.TransactionDemarcationException;
import atg.epub.PublishingException;
import atg.epub.project.InvalidAssetException;
import atg.epub.project.Project;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.repository.RepositoryException;
import atg.service.lockmanager.LockManagerException;
import atg.versionmanager.exceptions.VersionException;

import javax.ejb.EJBException;
import javax.ejb.FinderException;

/**
 * This action exposes the project clone method to the action framework:
 * the assets of the process's last project are cloned into its current project.
 **/

public class CloneProject extends PublishingAction {

    public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/workflow/process/action/CloneProject.java#2 $$Change: 651448 $";

    //-------------------------------------

    protected void executeAction(ProcessExecutionContext pContext) throws ProcessException {
      
      // The process is looked up first, and both projects are read from it.
      atg.epub.project.Process process = null;
      try {
	  process = getProcess(pContext);
	  
        // Destination of the clone: the process's current project.
        Project project = process.getProject();
        // Source of the clone: the process's previous project. Its assets are copied into the
        // current project.
        Project lastProject = process.getLastProject();

        // Every checked failure, including lock and transaction errors, is rethrown as a
        // ProcessException.
        project.cloneAssets(lastProject);
	  
      }
      catch(RepositoryException re) {
	  throw new ProcessException(re);
      }
      catch(InvalidAssetException e) {
        throw new ProcessException(e);
      }
      catch(FinderException e) {
        throw new ProcessException(e);
      }
      catch(VersionException e) {
        throw new ProcessException(e);
      }
      catch(TransactionDemarcationException e) {
        throw new ProcessException(e);
      } catch (EJBException ee) {
        // The EJB wrapper is dropped, when it has a cause, so the ProcessException carries the cause.
        throw new ProcessException(ee.getCausedByException() != null ? ee.getCausedByException() : ee);
      } catch (LockManagerException e) {
        throw new ProcessException(e);
      } catch (PublishingException e) {
        throw new ProcessException(e);
      }
    }

    public String getActionName() {
      return "cloneProject";
    }
  }
