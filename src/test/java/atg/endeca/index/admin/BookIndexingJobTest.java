/*
 * Runs the books indexing admin from Nucleus against a record store and a configuration service on
 * localhost. Shell scripts written into a temporary folder log their own names when run. The test
 * checks each task's status, the exported records, the dimension values, the submitted attributes
 * and the order the scripts ran. It then queues one new book and checks that a partial run exports
 * only that change.
 */
package atg.endeca.index.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.search.indexing.IndexingOutputConfig;

import com.endeca.itl.recordstore.RecordStore;
import com.endeca.itl.recordstore.RecordStoreLocator;
import com.endeca.repository.importer.ConfigRepositoryImporter;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The books example's indexing job (/atg/endeca/books/IndexingAdmin) runs to its end: the
 * schema goes to the configuration import, the books to the data record store, the status
 * values to the dimension value store, and the application's baseline script runs; a
 * partial job exports the book whose change was queued and runs the partial script.
 */
public class BookIndexingJobTest {

  /**
   * JUnit creates this directory before the test and deletes it afterwards.
   */
  @TempDir
  Path mTmp;

  /**
   * Adds a book with the given title and returns its repository id, which the partial run later
   * queues.
   */
  static String book(MutableRepository pRepository, String pTitle) throws Exception {
    MutableRepositoryItem book = pRepository.createItem("book");
    book.setPropertyValue("title", pTitle);
    pRepository.addItem(book);
    return book.getRepositoryId();
  }

  /**
   * One string per task, in phase order and then task order, as "phase status success", for
   * example "Data COMPLETE true".
   */
  static List<String> statuses(IndexingJob pJob) {
    List<String> statuses = new ArrayList<String>();
    for (IndexingPhase phase : pJob.getPhases())
      for (IndexingTask task : phase.getTasks())
        statuses.add(phase.getPhaseName() + " " + task.getStatus() + " " + task.getSuccess());
    return statuses;
  }

  @Test
  public void baselineAndPartialJobsExportAndRunTheScripts() throws Exception {
    // The scripts go into a "Booksen" folder under the directory that eac.scriptsDir names below.
    File scripts = mTmp.resolve("Booksen").toFile();
    scripts.mkdirs();
    File log = mTmp.resolve("ran.log").toFile();
    for (String name : new String[] { "BaselineUpdate", "PartialUpdate" }) {
      File script = new File(scripts, name);
      // Each script appends its own name to ran.log, so reading the log back shows which scripts
      // ran and in what order.
      Files.writeString(script.toPath(), "#!/bin/sh\necho " + name + " >> '" + log + "'\n");
      script.setExecutable(true);
    }
    // Set before Nucleus starts and cleared in finally, so later tests in the same JVM don't
    // inherit it.
    System.setProperty("eac.scriptsDir", mTmp.toString());
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;src/test/config" });
    try {
      MutableRepository books = (MutableRepository) nucleus.resolveName("/atg/repository/test/TestRepository");
      book(books, "Red shoes");
      book(books, "Blue hat");
      SimpleIndexingAdmin admin = (SimpleIndexingAdmin) nucleus.resolveName("/atg/endeca/books/IndexingAdmin");

      assertTrue(admin.indexBaseline());
      // Four tasks: the schema task, two tasks in the Data phase and the finish task, each
      // complete and successful.
      assertEquals(List.of("Schema COMPLETE true", "Data COMPLETE true", "Data COMPLETE true", "Finish COMPLETE true"),
                   statuses(admin.getIndexingJob()));
      // The data record store on localhost port 8500; the text of its records must contain both
      // titles.
      RecordStore data = RecordStoreLocator.create("localhost", 8500, "Booksen_en_data").getService();
      String records = data.getRecords().toString();
      assertTrue(records.contains("book.title=Red shoes") && records.contains("book.title=Blue hat"), records);
      String values = RecordStoreLocator.create("localhost", 8500, "Booksen_en_dimvals").getService().getRecords().toString();
      assertTrue(values.contains("dimval.spec=draft"), values);
      // The status dimension's root must have "/" as its parent spec.
      assertTrue(values.contains("dimval.spec=book.status, dimval.parent_spec=/"), "the status root tops its dimension: " + values);
      String attributes = ConfigRepositoryImporter.getSubmittedAttributes("localhost", 8006, "Booksen").toString();
      assertTrue(attributes.contains("book.title") && attributes.contains("book.pages"), attributes);
      // Only the baseline script has run so far.
      assertEquals(List.of("BaselineUpdate"), Files.readAllLines(log.toPath()));

      // a partial job exports only the queued change
      int before = data.getRecords().size();
      // Added after the baseline, so this book is the only change the partial run has to export.
      String scarf = book(books, "Green scarf");
      IndexingOutputConfig config = (IndexingOutputConfig) nucleus.resolveName("/atg/endeca/books/BookRecords");
      config.getIncrementalLoader().queueChange(config, scarf);
      assertTrue(admin.indexPartial());
      // Exactly one record more than before the partial run.
      assertEquals(before + 1, data.getRecords().size(), data.getRecords().toString());
      assertTrue(data.getRecords().toString().contains("record.spec=" + scarf + ", book.title=Green scarf"), data.getRecords().toString());
      // The partial script ran, after the baseline one.
      assertEquals(List.of("BaselineUpdate", "PartialUpdate"), Files.readAllLines(log.toPath()));
    }
    finally {
      nucleus.stopService();
      System.clearProperty("eac.scriptsDir");
    }
  }
}
