/*
 * Runs each test on its own in-memory VersionManager, with no Nucleus, so no asset or workspace
 * name carries over between tests. Workspaces are created from the main branch, check an asset
 * out, and check everything in. Each check-in puts a new numbered version on the main branch whose
 * parent is the version before it. The second test shows that a check-in against a main version
 * that has moved since checkout is refused until the working version is rebased.
 */
package atg.versionmanager;

import atg.service.asset.AssetUtils;
import atg.versionmanager.event.VersionEvent;
import atg.versionmanager.exceptions.VersionException;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

public class VersionManagerTest
{
  @Test
  public void checkInMakesNewVersionsOnTheMainBranch() throws Exception {
    VersionManager vm = new VersionManager();
    List<Integer> events = new ArrayList<Integer>();
    // Keeps the type of every version event in the order it fires.
    vm.addVersionListener(e -> events.add(e.getEventType()));
    // Only the repository name, item type and id are given; the other parts are null and do not
    // appear in the URI string.
    VersionManagerURI uri = VersionManagerURI.getURI(AssetUtils.createAssetURI(null, null, null, "Catalog", "sku", "sku10", null), vm);
    assertEquals("repository:/Catalog/sku/sku10", uri.getURIString());
    assertEquals("sku10", uri.getRepositoryID());
    Asset asset = vm.getAsset(uri);

    Workspace first = vm.createWorkspace("project1", vm.getMainBranch());
    WorkingVersion wv = first.checkOut(asset, null, null);
    // The asset has no version yet, so its first checkout counts as an addition.
    assertTrue(wv.isAdded());
    assertSame(wv, asset.getWorkingVersion(first));
    assertSame(first, vm.getLine(first.getURI()));
    first.checkInAll("admin", "test");
    assertTrue(first.isCheckedIn());
    // A checked-in workspace is no longer listed among the active ones.
    assertFalse(vm.getActiveWorkspaces().contains(first));
    AssetVersion v1 = asset.getMainVersion();
    assertEquals(1, v1.getVersion());
    assertSame(vm.getMainBranch(), v1.getDevelopmentLine());
    // Version 1 lands on the main branch with the added status from the checkout above.
    assertEquals(AssetVersion.STATUS_CODE_ADDED, v1.getStatusCode());

    Workspace second = vm.createWorkspace("project2", vm.getMainBranch());
    // The deletion is marked on the working version and only reaches the asset at check-in, as
    // version 2.
    second.checkOut(asset, null, null).setDeleted(true);
    second.checkInAll("admin", "test");
    assertEquals(2, asset.getMainVersion().getVersion());
    assertSame(v1, asset.getMainVersion().getParentVersion());
    // The first check-in argument is recorded as the version's creator.
    assertEquals("admin", asset.getMainVersion().getCreator());
    assertTrue(asset.isDeleted());
    // One checkout and one check-in event per workspace, in call order.
    assertEquals(List.of(VersionEvent.TYPE_CHECKOUT, VersionEvent.TYPE_CHECKIN,
                         VersionEvent.TYPE_CHECKOUT, VersionEvent.TYPE_CHECKIN), events);
  }

  @Test
  public void checkInFailsWhileAnotherCheckInMadeTheWorkingVersionStale() throws Exception {
    VersionManager vm = new VersionManager();
    Asset asset = vm.getAsset(new VersionManagerURI("repository:/Catalog/sku/sku20"));
    Workspace a = vm.createWorkspace("a", vm.getMainBranch());
    Workspace b = vm.createWorkspace("b", vm.getMainBranch());
    a.checkOut(asset, null, null);
    // Both workspaces check out while the asset has no main version.
    WorkingVersion wvb = b.checkOut(asset, null, null);
    // The check-in by "a" creates version 1, which leaves b's working version based on an older
    // state.
    a.checkInAll("admin", "test");

    assertFalse(wvb.isUpToDate());
    assertEquals(List.of(wvb), b.getFilteredWorkingVersions(Workspace.FILTER_CONFLICTS));
    // The stale version blocks the whole check-in: b stays open and the asset still has only
    // version 1.
    assertThrows(VersionException.class, () -> b.checkInAll("admin", null));
    assertFalse(b.isCheckedIn());
    assertEquals(1, asset.getAllVersions().size());

    // Rebases b's working version on the current main version, after which its check-in succeeds
    // as version 2.
    wvb.resetParentVersion();
    b.checkInAll("admin", "test");
    assertEquals(2, asset.getMainVersion().getVersion());
    // Workspace names stay taken even after the workspace is checked in.
    assertThrows(VersionException.class, () -> vm.createWorkspace("a", vm.getMainBranch()));
  }
}
