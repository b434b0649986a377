/*
 * Starts one Nucleus for the class from src/main/config, adds a book to the test repository,
 * checks it in through a first workspace and checks it out again into a second. It then edits and
 * finally removes the live book. The assertions show that the main version's item keeps the
 * checked-in values and is not mutable, while the working version's item follows the repository
 * until it reads null.
 */
package atg.versionmanager;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A checked-in version of a book of the test repository keeps the values the
 * book had at check-in, while the working version of a project reads the
 * book as it is now.
 */
public class VersionSnapshotTest
{
  /**
   * Set once in start and stopped in stop; JUnit runs BeforeAll before the test and AfterAll after
   * it, so the test always sees a running Nucleus.
   */
  static Nucleus sNucleus;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  @Test
  public void checkedInVersionKeepsItsValues() throws Exception {
    MutableRepository books = (MutableRepository) sNucleus.resolveName("/atg/repository/test/TestRepository");
    MutableRepositoryItem book = books.createItem("book");
    book.setPropertyValue("title", "First");
    RepositoryItem added = books.addItem(book);

    VersionManager vm = new VersionManager();
    Asset asset = vm.getAsset(added);
    Workspace first = vm.createWorkspace("first", vm.getMainBranch());
    // Checking out with the added item ties the asset to the book as it is now, so the check-in
    // below records the title "First".
    first.checkOut(asset, added, null);
    first.checkInAll("admin", "v1");
    WorkingVersion wv = vm.createWorkspace("second", vm.getMainBranch()).checkOut(asset, null, null);

    // The title is changed only after both checkouts, so the snapshot and the live read can
    // differ: "First" against "Second".
    MutableRepositoryItem changed = books.getItemForUpdate(added.getRepositoryId(), "book");
    changed.setPropertyValue("title", "Second");
    books.updateItem(changed);

    assertEquals("First", asset.getMainVersion().getRepositoryItem().getPropertyValue("title"));
    assertFalse(asset.getMainVersion().getRepositoryItem() instanceof MutableRepositoryItem);
    assertEquals("Second", wv.getRepositoryItem().getPropertyValue("title"));
    assertSame(asset.getMainVersion(), wv.getParentVersion());

    // Once the book is removed, the working version has nothing left to read, so its item is null.
    books.removeItem(added.getRepositoryId(), "book");
    assertNull(wv.getRepositoryItem());
  }
}
