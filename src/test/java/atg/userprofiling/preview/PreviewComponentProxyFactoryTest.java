/*
 * Starts Nucleus with the test layer after the main config and makes the preview factory the
 * Nucleus component proxy factory. Every resolve of PATH then returns the same MultiTargetProxy,
 * whose current target depends on the development line on top of WorkingContext. Each test pushes
 * a workspace and pops it in finally, so later tests see the main branch again; stop() also resets
 * the context. The tests share one version manager, so each gives its workspaces names no other
 * test uses. Because test order is not fixed, each test reads the shared target afresh.
 */
package atg.userprofiling.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.nucleus.Nucleus;
import atg.service.proxy.ArrayComponentProxyFactory;
import atg.service.proxy.multitarget.MultiTargetProxy;
import atg.targeting.RuleBasedRepositoryItemGroup;
import atg.vfs.file.LocalFileSystem;
import atg.versionmanager.Asset;
import atg.versionmanager.AssetVersion;
import atg.versionmanager.VersionManager;
import atg.versionmanager.VersionManagerURI;
import atg.versionmanager.WorkingContext;
import atg.versionmanager.Workspace;

import java.io.File;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * With the preview proxy factory of the test layer in /atg/dynamo/service/ArrayComponentProxyFactory
 * and that made the Nucleus component proxy factory, the content group /atg/targeting/test/LongBooks
 * is created as a proxy: in a workspace that overrides it, calls go to an instance of its own; on
 * the main branch, in a workspace without an override, and once the override is dropped, to the
 * shared one. Versions of configuration file assets override their components in their workspace
 * (/atg/userprofiling/preview/ConfigFileAssetHandler), and a change of a configuration folder drops
 * the workspace's targets of the components below it (FolderAssetHandler).
 */
public class PreviewComponentProxyFactoryTest
{
  static final String PATH = "/atg/targeting/test/LongBooks";
  static Nucleus sNucleus;

  @BeforeAll
  static void start() throws Exception {
    // The second entry layers src/test/config over src/main/config; that is where the test
    // components come from.
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;src/test/config" });
    ((ArrayComponentProxyFactory) sNucleus.resolveName("/atg/dynamo/service/ArrayComponentProxyFactory"))
      .setAsNucleusComponentProxyFactory();
  }

  /**
   * Builds version 1 of an asset at the given URI in the workspace, with no parent or creator
   * data. Its content is the file at pPath under the current directory.
   */
  static AssetVersion version(VersionManager pVm, Workspace pWs, String pURI, String pPath) {
    Asset asset = new Asset(pVm, new VersionManagerURI(pURI));
    return new AssetVersion(asset, pWs, 1, null, null, new LocalFileSystem(new File(".")).getFile(pPath), false);
  }

  @Test
  void assetVersionsOverrideTheirComponentsInTheirWorkspace() throws Exception {
    PreviewComponentProxyFactory factory =
      (PreviewComponentProxyFactory) sNucleus.resolveName("/atg/userprofiling/preview/PreviewComponentProxyFactory");
    PreviewableAssetHandlerImpl files =
      (PreviewableAssetHandlerImpl) sNucleus.resolveName("/atg/userprofiling/preview/ConfigFileAssetHandler");
    PreviewableAssetHandlerImpl folders =
      (PreviewableAssetHandlerImpl) sNucleus.resolveName("/atg/userprofiling/preview/FolderAssetHandler");
    VersionManager vm = factory.getVersionManager();
    MultiTargetProxy proxy = (MultiTargetProxy) sNucleus.resolveName(PATH);
    // Taken before any workspace is pushed, this is the target shared by the main branch and every
    // workspace without an override.
    Object shared = proxy.getCurrentProxyTarget();
    Workspace ws = vm.createWorkspace("asset-ws", vm.getMainBranch());
    AssetVersion file = version(vm, ws, "file:/config/atg/targeting/test/LongBooks.properties",
                                "/atg/targeting/test/LongBooks.properties");
    WorkingContext.pushDevelopmentLine(ws);
    try {
      // The workspace is pushed but nothing overrides LongBooks yet, so it still shares the main
      // instance.
      assertSame(shared, proxy.getCurrentProxyTarget());
      // The file path matches PATH plus ".properties", so refreshing the version gives the
      // workspace its own LongBooks.
      files.refresh(file);
      Object first = proxy.getCurrentProxyTarget();
      assertNotSame(shared, first);
      // Repeated calls in the same workspace get the same instance, not a new one each time.
      assertSame(first, proxy.getCurrentProxyTarget());

      // The folder is first known at its old path; the refresh below sees it at a new path.
      folders.initialize(version(vm, ws, "file:/config/atg/targeting/test", "/atg/targeting/test"));
      // the folder is renamed in the workspace: the targets below its old path are made anew
      folders.refresh(version(vm, ws, "file:/config/atg/targeting/test", "/atg/targeting/renamed"));
      // A fresh instance, neither the first override nor the shared one.
      Object second = proxy.getCurrentProxyTarget();
      assertNotSame(first, second);
      assertNotSame(shared, second);

      // Ending the file version's life drops the override, and calls go back to the shared
      // instance.
      files.shutdown(file);
      assertSame(shared, proxy.getCurrentProxyTarget());
    }
    finally {
      WorkingContext.popDevelopmentLine();
    }
  }

  @Test
  void oneAssetInTwoWorkspacesEndsItsOverrideInEach() throws Exception {
    PreviewComponentProxyFactory factory =
      (PreviewComponentProxyFactory) sNucleus.resolveName("/atg/userprofiling/preview/PreviewComponentProxyFactory");
    PreviewableAssetHandlerImpl files =
      (PreviewableAssetHandlerImpl) sNucleus.resolveName("/atg/userprofiling/preview/ConfigFileAssetHandler");
    VersionManager vm = factory.getVersionManager();
    MultiTargetProxy proxy = (MultiTargetProxy) sNucleus.resolveName(PATH);
    Object shared = proxy.getCurrentProxyTarget();
    String uri = "file:/config/atg/targeting/test/LongBooks.properties";
    String path = "/atg/targeting/test/LongBooks.properties";
    // The same URI and path in two workspaces, each refreshed and then shut down.
    AssetVersion one = version(vm, vm.createWorkspace("two-ws-1", vm.getMainBranch()), uri, path);
    Workspace ws = vm.createWorkspace("two-ws-2", vm.getMainBranch());
    AssetVersion two = version(vm, ws, uri, path);
    files.refresh(one);
    files.refresh(two);
    files.shutdown(one);
    files.shutdown(two);
    // Checked in the second workspace: after both shutdowns, its override is gone too, and not
    // only the first workspace's.
    WorkingContext.pushDevelopmentLine(ws);
    try {
      assertSame(shared, proxy.getCurrentProxyTarget());
    }
    finally {
      WorkingContext.popDevelopmentLine();
    }
  }

  @AfterAll
  static void stop() throws Exception {
    // Clears any development lines still pushed, then stops Nucleus.
    WorkingContext.reset();
    sNucleus.stopService();
  }

  @Test
  void workspaceWithAnOverrideHasItsOwnInstance() throws Exception {
    PreviewComponentProxyFactory factory =
      (PreviewComponentProxyFactory) sNucleus.resolveName("/atg/userprofiling/preview/PreviewComponentProxyFactory");
    VersionManager vm = factory.getVersionManager();
    Object books = sNucleus.resolveName(PATH);
    // The proxy is both a MultiTargetProxy and a RuleBasedRepositoryItemGroup, so callers can use
    // it as the group itself.
    assertTrue(books instanceof MultiTargetProxy && books instanceof RuleBasedRepositoryItemGroup);
    MultiTargetProxy proxy = (MultiTargetProxy) books;
    Object shared = proxy.getCurrentProxyTarget();

    Workspace ws = vm.createWorkspace("preview-ws", vm.getMainBranch());
    WorkingContext.pushDevelopmentLine(ws);
    try {
      // no override yet: the workspace shares the main instance
      assertSame(shared, proxy.getCurrentProxyTarget());
      // Registers the override directly for this workspace id, without an asset version.
      factory.registerProxyContextOverride(PATH, ws.getID(), false);
      Object own = proxy.getCurrentProxyTarget();
      assertNotSame(shared, own);
      // The workspace's target is a plain group, not another proxy.
      assertTrue(own instanceof RuleBasedRepositoryItemGroup && !(own instanceof MultiTargetProxy));
      assertSame(own, proxy.getCurrentProxyTarget());
      // a call on the proxy runs on the workspace's instance only
      ((RuleBasedRepositoryItemGroup) books).setRepositoryViewName("author");
      assertEquals("author", ((RuleBasedRepositoryItemGroup) own).getRepositoryViewName());
      // The shared instance keeps its configured view name.
      assertEquals("book", ((RuleBasedRepositoryItemGroup) shared).getRepositoryViewName());
      // Pushing the main branch on top switches to the shared target, and popping returns to the
      // workspace.
      WorkingContext.pushDevelopmentLine(vm.getMainBranch());
      assertSame(shared, proxy.getCurrentProxyTarget());
      WorkingContext.popDevelopmentLine();
      // Removing the override sends the workspace back to the shared instance.
      factory.deregisterProxyContextOverride(PATH, ws.getID());
      assertSame(shared, proxy.getCurrentProxyTarget());
    }
    finally {
      WorkingContext.popDevelopmentLine();
    }
  }
}
