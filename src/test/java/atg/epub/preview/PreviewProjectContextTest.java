/*
 * Tests that setting a project on the preview context previews its workspace. The previewable
 * asset manager records each preview as "workspace@workspace". A bounded cache of previewed
 * projects suppresses repeated previews.
 */
package atg.epub.preview;

import static example.ProcessFixture.*;
import static example.PublishingExample.get;
import static org.junit.Assert.*;

import atg.epub.project.Project;
import atg.userprofiling.preview.PreviewableAssetManager;
import atg.versionmanager.VersionManager;
import atg.versionmanager.WorkingContext;
import example.PublishingExample;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

public class PreviewProjectContextTest {

  PreviewProjectContext mContext;
  List<String> mPreviews;
  Project mA;
  Project mB;

  @Before
  public void setUp() throws Exception {
    PublishingExample.startHost(3_600_000);
    mContext = get("/atg/epub/preview/PreviewProjectContext");
    mPreviews = ((PreviewableAssetManager) get("/atg/userprofiling/preview/PreviewableAssetManager")).getPreviews();
    mA = project(process());
    mB = project(process());
  }

  @Test
  public void previewsProjectOnceWhileInLruMap() {
    // With a cache of size 1, setting A twice previews it once. B then displaces A, so A is
    // previewed again, giving a, b, a.
    mContext.setMaxPreviewedProjectsCacheSize(1);
    mContext.setProject(mA);
    mContext.setProject(mA);
    String a = mA.getWorkspace() + "@" + mA.getWorkspace();
    assertEquals(List.of(a), mPreviews);
    // The static development line of WorkingContext is still null after a preview.
    assertNull(WorkingContext.getDevelopmentLine());
    mContext.setProject(mB);
    mContext.setProject(mA);
    assertEquals(List.of(a, mB.getWorkspace() + "@" + mB.getWorkspace(), a), mPreviews);
  }

  @Test
  public void unknownWorkspaceRetriesAndDisabledPreviewsNothing() throws Exception {
    VersionManager vm = get("/atg/epub/version/VersionManager");
    // With A's workspace removed, nothing is previewed and A is not cached. Once the workspace
    // exists again, the same project previews once.
    vm.removeWorkspace(mA.getWorkspace());
    mContext.setProject(mA);
    assertTrue(mPreviews.isEmpty());
    vm.createWorkspace(mA.getWorkspace());
    mContext.setProject(mA);
    assertEquals(1, mPreviews.size());
    // With auto preview turned off, setting B adds no preview.
    mContext.setEnabledAutoPreview(false);
    mContext.setProject(mB);
    assertEquals(1, mPreviews.size());
  }
}
