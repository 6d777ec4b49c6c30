/*
 * Tests getProjectAssets(projectId, expert, checkedIn, sort). It gives a project's working
 * versions, or after checkin its checked-in versions. The articleData type is left out unless
 * expert is true. With sort on, working versions made out of date by another project's checkin
 * come first.
 */
package atg.epub.process;

import static example.ProcessFixture.*;
import static example.PublishingExample.*;
import static org.junit.Assert.*;

import atg.adapter.gsa.GSARepository;
import atg.epub.project.Project;
import atg.repository.MutableRepositoryItem;
import atg.versionmanager.VersionManager;
import atg.versionmanager.Workspace;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

public class ProjectAssetsTest {

  ProjectAssets mAssets;
  Project mProject;
  Workspace mWorkspace;

  @Before
  public void setUp() throws Exception {
    startHost(3_600_000);
    mAssets = get("/atg/epub/process/ProjectAssets");
    mProject = project(process());
    mWorkspace = workspace(mProject);
  }

  /**
   * Finds the project's workspace by the name the project stores.
   */
  static Workspace workspace(Project pProject) throws Exception {
    return ((VersionManager) get("/atg/epub/version/VersionManager")).getWorkspaceByName(pProject.getWorkspace());
  }

  /**
   * Creates a new item of the type in the CONTENT repository and adds it, giving it an id.
   */
  static MutableRepositoryItem item(String pType) throws Exception {
    GSARepository content = get(CONTENT);
    return (MutableRepositoryItem) content.addItem(content.createItem(pType));
  }

  List<?> assets(String pId, boolean pExpert, boolean pCheckedIn, boolean pSort) {
    return new ArrayList<Object>(mAssets.getProjectAssets(pId, pExpert, pCheckedIn, pSort));
  }

  @Test
  public void givesWorkingOrCheckedInAssetsLeavingOutExpertTypes() throws Exception {
    Object article = mWorkspace.checkOut(item("article"));
    Object data = mWorkspace.checkOut(item("articleData"));
    String id = mProject.getId();
    // articleData appears only with pExpert true; without sorting, the order is the checkout
    // order.
    assertEquals(List.of(article), assets(id, false, false, false));
    assertEquals(List.of(article, data), assets(id, true, false, false));
    mProject.checkin("admin", "done");
    // After checkin, asking for checked-in assets gives the article's checked-in version, shown by
    // its string form.
    assertEquals("[article:article1#1]", assets(id, false, true, false).toString());
    // An unknown project id gives an empty collection, not an exception.
    assertTrue(assets("project99", true, false, false).isEmpty());
  }

  @Test
  public void sortsOutOfDateWorkingVersionsFirst() throws Exception {
    // shared is checked out here and in other. other checks in first, so this project's working
    // version of shared is out of date.
    MutableRepositoryItem shared = item("article");
    Object current = mWorkspace.checkOut(item("article"));
    Object stale = mWorkspace.checkOut(shared);
    Project other = project(process());
    workspace(other).checkOut(shared);
    other.checkin("admin", "first");
    // Unsorted, the checkout order holds. Sorted, the stale version moves ahead of current.
    assertEquals(List.of(current, stale), assets(mProject.getId(), true, false, false));
    assertEquals(List.of(stale, current), assets(mProject.getId(), true, false, true));
  }
}
