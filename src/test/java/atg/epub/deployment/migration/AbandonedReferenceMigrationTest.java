package atg.epub.deployment.migration;

import static org.junit.jupiter.api.Assertions.*;

import atg.adapter.version.VersionRepository;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.versionmanager.Asset;
import atg.versionmanager.VersionManager;
import atg.versionmanager.WorkingContext;
import atg.versionmanager.Workspace;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A book whose newest version on the main branch deletes it is still referenced by a reader; the
 * migration component of src/main/config removes those references and keeps the ones to a
 * book that is not deleted. A deleted item is not found while deleted items are filtered. Once
 * the component's workspace is checked in, another run checks its clean-up in from a new one. A
 * run with a project whose workspace is checked in fails and reports its failure. A run that
 * doesn't check in leaves no workspace on the thread.
 */
public class AbandonedReferenceMigrationTest
{
  static Nucleus sNucleus;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath",
      "src/main/config;src/main/config-versioned;src/test/config-migration" });
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  static RepositoryItem add(MutableRepository pRep, String pType, Object... pValues) throws Exception {
    MutableRepositoryItem item = pRep.createItem(pType);
    for (int i = 0; i < pValues.length; i += 2)
      item.setPropertyValue((String) pValues[i], pValues[i + 1]);
    return pRep.addItem(item);
  }

  @Test
  public void referencesToDeletedVersionsAreRemoved() throws Exception {
    MutableRepository library = (MutableRepository) sNucleus.resolveName("/atg/epub/test/VersionedLibrary");
    VersionManager vm = (VersionManager) sNucleus.resolveName("/atg/versionmanager/VersionManager");
    RepositoryItem gone = add(library, "book", "title", "Withdrawn");
    RepositoryItem kept = add(library, "book", "title", "Still here");
    RepositoryItem reader = add(library, "reader", "name", "Ann", "favoriteBook", gone,
                                "shelf", Arrays.asList(gone, kept));

    Asset asset = vm.getAsset(gone);
    Workspace first = vm.createWorkspace("import", vm.getMainBranch());
    first.checkOut(asset, gone, null);
    first.checkOut(vm.getAsset(kept), kept, null);
    first.checkInAll("admin", "first versions");
    Workspace deleting = vm.createWorkspace("withdraw", vm.getMainBranch());
    deleting.checkOut(asset, null, null).setDeleted(true);
    deleting.checkInAll("admin", "withdrawn");

    assertNull(library.getItem(gone.getRepositoryId(), "book"), "a deleted book is filtered");
    VersionRepository.setFilterDeleted(false);
    assertNotNull(library.getItem(gone.getRepositoryId(), "book"));
    VersionRepository.setFilterDeleted(true);

    AbandonedReferenceMigration migration = (AbandonedReferenceMigration)
      sNucleus.resolveName("/atg/epub/deployment/migration/AbandonedReferenceMigration");
    migration.migrate();
    assertTrue(VersionRepository.isFilterDeleted(), "deleted items are filtered again after the run");
    VersionRepository.setFilterDeleted(false);

    RepositoryItem after = library.getItem(reader.getRepositoryId(), "reader");
    assertNull(after.getPropertyValue("favoriteBook"));
    assertEquals(Arrays.asList(kept), (List) after.getPropertyValue("shelf"));
    assertTrue(vm.getWorkspaceByName("AbandonedReferenceMigration").isCheckedIn(),
               "the clean-up is checked in from the component's workspace");

    // the component's workspace is checked in now: a second run checks its clean-up in from a new one
    RepositoryItem late = add(library, "reader", "name", "Bob", "favoriteBook", gone);
    migration.migrate();
    VersionRepository.setFilterDeleted(false);
    assertNull(library.getItem(late.getRepositoryId(), "reader").getPropertyValue("favoriteBook"));
    VersionRepository.setFilterDeleted(true);
    assertTrue(vm.getWorkspaceByName("AbandonedReferenceMigration0").isCheckedIn());

    // a run with a project whose workspace is checked in already fails, and says so
    AbandonedReferenceMigration project = new AbandonedReferenceMigration();
    project.setVersionManager(vm);
    project.setTransactionManager(migration.getTransactionManager());
    project.setProcessName("Clean-up");
    project.migrate();
    vm.getWorkspaceByName(project.getWorkspaceName()).checkInAll("admin", "approved");
    project.migrate();
    java.lang.reflect.Field message = AbandonedReferenceMigration.class.getDeclaredField("mMessage");
    message.setAccessible(true);
    assertEquals(Messages.getString("AbandonedReferenceMigration.1"), message.get(project));

    // a run that doesn't check in leaves the thread in no workspace of its own
    AbandonedReferenceMigration unchecked = new AbandonedReferenceMigration();
    unchecked.setVersionManager(vm);
    unchecked.setTransactionManager(migration.getTransactionManager());
    unchecked.setWorkspaceName("unchecked");
    unchecked.setCheckinFlag(false);
    unchecked.migrate();
    assertNull(WorkingContext.getCurrentDevelopmentLine());
  }
}
