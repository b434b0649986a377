/*
 * Starts Nucleus once for both tests, then checks file assets of the versioned file repository in
 * through the version manager. It runs the migration by repository name and reads the results from
 * files below target/epub-files/PublishingFileRepository. There the first path segment is the
 * version number. It also reads the checksum property of each version.
 */
package atg.epub.file;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.nucleus.logging.LogListener;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.versionmanager.Asset;
import atg.versionmanager.VersionManager;
import atg.versionmanager.Workspace;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

import javax.transaction.TransactionManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Both checked-in versions of a file asset of the versioned file repository are written below
 * the content property's path prefix, each version keeping the checksum of its content; a name
 * that is no versioned repository stops the run before anything is written, and a batch that fails
 * leaves no transaction open; a second request while a run of several batches is going starts no
 * second run.
 */
public class PublishingFileMigrationTest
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

  /**
   * CRC-32 of the text's bytes in the default charset, which for these ASCII strings match the
   * UTF-8 bytes; getValue gives the unsigned 32-bit value in a long.
   */
  static long crc(String pText) {
    CRC32 crc = new CRC32();
    crc.update(pText.getBytes());
    return crc.getValue();
  }

  @Test
  public void everyVersionIsWrittenToTheFileSystem() throws Exception {
    MutableRepository files = (MutableRepository) sNucleus.resolveName("/atg/epub/file/PublishingFileRepository");
    VersionManager vm = (VersionManager) sNucleus.resolveName("/atg/versionmanager/VersionManager");
    // The folder name becomes the middle path segment, as in 1/docs/terms.txt.
    MutableRepositoryItem folder = files.createItem("fileFolder");
    folder.setPropertyValue("name", "docs");
    files.addItem(folder);
    MutableRepositoryItem file = files.createItem("fileAsset");
    file.setPropertyValue("filename", "terms.txt");
    file.setPropertyValue("parentFolder", folder);
    file.setPropertyValue("dbcontent", "first terms");
    RepositoryItem added = files.addItem(file);

    Asset asset = vm.getAsset(added);
    // Version 1 is the item as added, checked in from workspace terms-1.
    Workspace one = vm.createWorkspace("terms-1", vm.getMainBranch());
    one.checkOut(asset, added, null);
    one.checkInAll("admin", "v1");
    Workspace two = vm.createWorkspace("terms-2", vm.getMainBranch());
    // A second workspace checks the asset out with no item; the content is then changed through
    // the repository and checked in as version 2.
    two.checkOut(asset, null, null);
    MutableRepositoryItem update = files.getItemForUpdate(added.getRepositoryId(), "fileAsset");
    update.setPropertyValue("dbcontent", "second terms");
    files.updateItem(update);
    two.checkInAll("admin", "v2");

    PublishingFileMigration migration = (PublishingFileMigration)
      sNucleus.resolveName("/atg/epub/file/PublishingFileMigration");
    File root = new File("target/epub-files/PublishingFileRepository");
    // Clears earlier output deepest path first, since reverse order puts children before their
    // parents and a directory deletes only when empty.
    if (root.exists())
      Files.walk(root.toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
    // A name that resolves to no versioned repository; no file may appear.
    migration.migrate("/atg/epub/test/NoSuchRepository");
    assertFalse(new File(root, "1/docs/terms.txt").exists(), "nothing is written for a bad name");

    migration.migrate("/atg/epub/file/PublishingFileRepository");
    // Each version's content lands under its own number: "first terms" under 1, "second terms"
    // under 2.
    assertEquals("first terms", new String(Files.readAllBytes(new File(root, "1/docs/terms.txt").toPath()),
                                           StandardCharsets.UTF_8));
    assertEquals("second terms", new String(Files.readAllBytes(new File(root, "2/docs/terms.txt").toPath()),
                                            StandardCharsets.UTF_8));
    // Each checksum is stored on that version's repository item.
    assertEquals(Long.valueOf(crc("first terms")), asset.getVersion(1).getRepositoryItem().getPropertyValue("checksum"));
    assertEquals(Long.valueOf(crc("second terms")), asset.getVersion(2).getRepositoryItem().getPropertyValue("checksum"));

    // a batch that cannot write its file (a folder stands in its place) ends its transaction
    File blocked = new File(root, "1/docs/terms.txt");
    // A non-empty folder in place of the file makes the next run's write fail.
    blocked.delete();
    new File(blocked, "inside").mkdirs();
    migration.migrate("/atg/epub/file/PublishingFileRepository");
    TransactionManager tm = (TransactionManager) sNucleus.resolveName("/atg/dynamo/transaction/TransactionManager");
    assertNull(tm.getTransaction(), "no transaction is left open on the thread");
  }

  @Test
  public void aRunOfSeveralBatchesIsNotStartedTwice() throws Exception {
    MutableRepository files = (MutableRepository) sNucleus.resolveName("/atg/epub/file/PublishingFileRepository");
    VersionManager vm = (VersionManager) sNucleus.resolveName("/atg/versionmanager/VersionManager");
    MutableRepositoryItem folder = files.createItem("fileFolder");
    folder.setPropertyValue("name", "notes");
    files.addItem(folder);
    // Two files in folder "notes", each checked in as version 1 from its own workspace.
    for (String name : new String[] { "a.txt", "b.txt" }) {
      MutableRepositoryItem file = files.createItem("fileAsset");
      file.setPropertyValue("filename", name);
      file.setPropertyValue("parentFolder", folder);
      file.setPropertyValue("dbcontent", "note " + name);
      RepositoryItem added = files.addItem(file);
      Workspace ws = vm.createWorkspace("notes-" + name, vm.getMainBranch());
      ws.checkOut(vm.getAsset(added), added, null);
      ws.checkInAll("admin", "v1");
    }
    File root = new File("target/epub-files/PublishingFileRepository");
    if (root.exists())
      Files.walk(root.toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());

    PublishingFileMigration migration = (PublishingFileMigration)
      sNucleus.resolveName("/atg/epub/file/PublishingFileMigration");
    // the second request comes while the second batch is being written
    List<String> secondRun = new ArrayList<String>();
    // The flag lives in an array so the listener lambda can change it; it marks messages logged
    // during the nested request.
    boolean[] inSecond = { false };
    // When a message contains "Migrated 2 of", the listener calls migrate again on the same thread
    // while the first run is still going. It collects every message that the nested call logs.
    LogListener request = e -> {
      if (inSecond[0])
        secondRun.add(e.getMessage());
      else if (String.valueOf(e.getMessage()).contains("Migrated 2 of")) {
        inSecond[0] = true;
        migration.migrate("/atg/epub/file/PublishingFileRepository");
        inSecond[0] = false;
      }
    };
    // A batch size of 1 makes two batches from the two files, and info logging lets the progress
    // messages reach the listener.
    migration.setBatchSize(1);
    migration.setLoggingInfo(true);
    migration.addLogListener(request);
    try {
      migration.migrate("/atg/epub/file/PublishingFileRepository");
      // The nested request logged nothing, so it started no run.
      assertEquals(List.of(), secondRun, "no second run starts while the first is going");
      assertTrue(new File(root, "1/notes/b.txt").exists());
      // once the run is over, a new one starts
      new File(root, "1/notes/a.txt").delete();
      // With a.txt deleted, a run after the first one has ended writes it again.
      migration.migrate("/atg/epub/file/PublishingFileRepository");
      assertTrue(new File(root, "1/notes/a.txt").exists());
    }
    finally {
      // The component is shared through Nucleus, so the listener is removed and the batch size is
      // set back to 100.
      migration.removeLogListener(request);
      migration.setBatchSize(100);
    }
  }
}
