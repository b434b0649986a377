/*
 * Builds a config layer in a temp dir with three parts: a GSA repository backed by an in-memory
 * HSQLDB, its item-descriptor XML for a textFile type, and a FileAssetCloneHelper component.
 * Nucleus is started with that layer, a file item is added, and the item is cloned through the
 * helper. Both items are then read back from the repository, to check the copy's name, text and
 * timestamp and to confirm that the source kept its name.
 */
package atg.web.assetmanager.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Duplicates a file asset of a repository with the file asset clone helper:
 * the copy is added under a "_copy" file name with the same text.
 */
public class FileAssetCloneHelperTest
{
  /**
   * Creates any missing parent directories first, because Files.write does not create them, and
   * writes ISO-8859-1 bytes, which is the properties-file encoding.
   */
  static void write(Path pFile, String pText) throws Exception {
    Files.createDirectories(pFile.getParent());
    Files.write(pFile, pText.getBytes(StandardCharsets.ISO_8859_1));
  }

  @Test
  void theCopyOfAFileGetsACopyName(@TempDir Path pDir) throws Exception {
    // The System.nanoTime suffix gives each run its own in-memory database name, so tables from an
    // earlier Nucleus in the same JVM cannot collide with this one.
    write(pDir.resolve("test/FileRepository.properties"),
      "$class=atg.adapter.gsa.GSARepository\nrepositoryName=FileRepository\n"
      + "definitionFiles=/test/fileRepository.xml\njdbcURL=jdbc:hsqldb:mem:files" + System.nanoTime() + "\n"
      + "transactionManager=/atg/dynamo/transaction/TransactionManager\njdbcDriver=org.hsqldb.jdbc.JDBCDriver\n");
    // Defines textFile with four properties in one table keyed by file_id; filename is its display
    // property, and content is a big string.
    write(pDir.resolve("test/fileRepository.xml"),
      "<gsa-template><item-descriptor name=\"textFile\" display-property=\"filename\">"
      + "<table name=\"text_file\" type=\"primary\" id-column-names=\"file_id\">"
      + "<property name=\"id\" column-name=\"file_id\" data-type=\"string\"/>"
      + "<property name=\"filename\" column-name=\"filename\" data-type=\"string\"/>"
      + "<property name=\"lastModified\" column-name=\"last_modified\" data-type=\"timestamp\"/>"
      + "<property name=\"content\" column-name=\"content\" data-type=\"big string\"/>"
      + "</table></item-descriptor></gsa-template>");
    // The component holds only its class, so the helper runs with its default settings.
    write(pDir.resolve("test/FileAssetCloneHelper.properties"),
      "$class=atg.web.assetmanager.action.FileAssetCloneHelper\n");
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;" + pDir });
    try {
      MutableRepository repository = (MutableRepository) nucleus.resolveName("/test/FileRepository");
      MutableRepositoryItem file = repository.createItem("textFile");
      file.setPropertyValue("filename", "labels.properties");
      file.setPropertyValue("content", "title=Books");
      RepositoryItem source = repository.addItem(file);

      FileAssetCloneHelper helper = (FileAssetCloneHelper) nucleus.resolveName("/test/FileAssetCloneHelper");
      // cloneItem returns the new item, which the assertions below look up again by its id.
      RepositoryItem copy = helper.cloneItem(source);

      // Different ids show that a new item was added, rather than the source being changed in
      // place.
      assertNotEquals(source.getRepositoryId(), copy.getRepositoryId());
      RepositoryItem stored = repository.getItem(copy.getRepositoryId(), "textFile");
      // The suffix goes before the extension: "labels.properties" becomes
      // "labels_copy.properties".
      assertEquals("labels_copy.properties", stored.getPropertyValue("filename"));
      assertEquals("title=Books", stored.getPropertyValue("content"));
      // The source never had lastModified set, yet the stored copy has one.
      assertNotNull(stored.getPropertyValue("lastModified"));
      assertEquals("labels.properties", repository.getItem(source.getRepositoryId(), "textFile").getPropertyValue("filename"));
    }
    finally {
      nucleus.stopService();
    }
  }
}
