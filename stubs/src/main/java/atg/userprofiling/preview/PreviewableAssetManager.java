// Stand-in for the host application server: the manager of asset previews.
package atg.userprofiling.preview;

import atg.nucleus.GenericService;
import atg.versionmanager.WorkingContext;
import atg.versionmanager.Workspace;

import java.util.ArrayList;
import java.util.List;

/**
 * Records each preview with the workspace and the current development line.
 */
public class PreviewableAssetManager extends GenericService {

  List<String> mPreviews = new ArrayList<String>();

  /** Records "&lt;workspace name&gt;@&lt;development line name&gt;". */
  public void preview(Workspace pWorkspace) {
    Workspace line = WorkingContext.getDevelopmentLine();
    mPreviews.add(pWorkspace.getName() + "@" + (line == null ? null : line.getName()));
  }

  /** @return the recorded previews in order */
  public List<String> getPreviews() { return mPreviews; }
}
