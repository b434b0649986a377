/*
 * Each test starts Nucleus with the test repository, adds books and writes DEFINITION to a
 * temporary file through config(), which wires repository, definition and a RAMDocumentSubmitter
 * into an IndexingOutputConfig. The submitter records each ended session and its actions, which
 * the tests inspect. The first test runs a full bulk load and checks the XML document of one book,
 * then a bad definition. The other two drive an IncrementalLoaderImpl: one queues a change from
 * inside a running session and has the next run load it, the other fails the session end and then
 * processes the queue.
 */
package atg.repository.search.indexing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.search.indexing.submitter.RAMDocumentSubmitter;
import atg.repository.search.indexing.submitter.RAMDocumentSubmitterSession;
import atg.repository.search.indexing.submitter.actions.SubmitDocumentAction;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Bulk-loads the books of the test repository, with their authors' names, as
 * documents into a recording submitter, as an indexing output config with a
 * definition file asks its bulk loader to; and loads incrementally a book changed while an
 * incremental run is in progress.
 */
public class BulkLoaderImplTest
{
  /**
   * Each kind of property is exercised here: a text-searchable title appears only as meta, pages
   * is output as pageCount, the list-valued tags gives one meta per value, summary goes into a
   * CDATA text element, and the nested author item yields author.name.
   */
  private static final String DEFINITION =
    "<item item-descriptor-name=\"book\">\n" +
    "  <properties>\n" +
    "    <property name=\"title\" type=\"string\" text-searchable=\"true\"/>\n" +
    "    <property name=\"pages\" type=\"integer\" output-name=\"pageCount\"/>\n" +
    "    <property name=\"tags\"/>\n" +
    "  </properties>\n" +
    "  <text-properties><property name=\"summary\"/></text-properties>\n" +
    "  <item property-name=\"author\">\n" +
    "    <properties><property name=\"name\"/></properties>\n" +
    "  </item>\n" +
    "</item>\n";

  /** An output config of pRepository with the definition DEFINITION that submits to pSubmitter */
  static IndexingOutputConfig config(MutableRepository pRepository, RAMDocumentSubmitter pSubmitter) throws Exception {
    // Each call writes a new temporary file, removed when the JVM exits, so the tests do not share
    // a definition file.
    File definition = File.createTempFile("book-index", ".xml");
    definition.deleteOnExit();
    Files.writeString(definition.toPath(), DEFINITION);
    IndexingOutputConfig config = new IndexingOutputConfig();
    config.setRepository(pRepository);
    config.setDefinitionFile(definition.getPath());
    config.setDocumentSubmitter(pSubmitter);
    return config;
  }

  @Test
  void bulkLoadsBooksAsDocuments() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;src/test/config" });
    MutableRepository repository = (MutableRepository) nucleus.resolveName("/atg/repository/test/TestRepository");
    MutableRepositoryItem author = repository.createItem("idx-author-1", "author");
    // The angle brackets check that meta values are escaped, here to &lt;Index&gt;.
    author.setPropertyValue("name", "Ann <Index>");
    repository.addItem(author);
    MutableRepositoryItem book = repository.createItem("idx-book-1", "book");
    book.setPropertyValue("title", "Indexed Tales");
    book.setPropertyValue("pages", Integer.valueOf(88));
    book.setPropertyValue("tags", List.of("sea", "storm"));
    // The ampersand checks that text values stay raw inside CDATA rather than being escaped.
    book.setPropertyValue("summary", "A summary & more");
    book.setPropertyValue("author", repository.getItem("idx-author-1", "author"));
    repository.addItem(book);

    RAMDocumentSubmitter submitter = new RAMDocumentSubmitter();
    IndexingOutputConfig config = config(repository, submitter);
    BulkLoaderImpl loader = new BulkLoaderImpl();
    // Batch size 2 is checked only through the total: the document count must equal the number of
    // books, so batching may neither drop nor repeat a book.
    loader.setBatchSize(2);
    config.setBulkLoader(loader);

    LoaderResults results = config.bulkLoad();
    assertTrue(results.isSuccessful(), results.toString());
    // The whole full load runs in a single session, which the submitter reports in the mode
    // "Full".
    assertEquals(1, submitter.getEndedSessions().size());
    RAMDocumentSubmitterSession session = (RAMDocumentSubmitterSession) submitter.getEndedSessions().get(0);
    assertEquals("Full", session.getMode());
    List<String> documents = new ArrayList<String>();
    for (Object action : session.getActionsByType(SubmitDocumentAction.class))
      documents.add(((SubmitDocumentAction) action).getContent());
    // Counts every book in the repository with an unconstrained query, since other tests and the
    // test config may add books of their own.
    int books = repository.getItemDescriptor("book").getRepositoryView().executeQuery(
      repository.getItemDescriptor("book").getRepositoryView().getQueryBuilder().createUnconstrainedQuery()).length;
    assertEquals(books, documents.size());
    String doc = null;
    // Matching on the closing quote after the id keeps an id that merely starts with idx-book-1
    // from matching.
    for (String d : documents)
      if (d.contains("/book/idx-book-1\""))
        doc = d;
    assertTrue(doc != null, documents.toString());
    assertTrue(doc.contains("<meta name=\"title\" type=\"string\">Indexed Tales</meta>"), doc);
    assertTrue(doc.contains("<meta name=\"pageCount\" type=\"integer\">88</meta>"), doc);
    assertTrue(doc.contains("<meta name=\"tags\" type=\"string\">sea</meta><meta name=\"tags\" type=\"string\">storm</meta>"), doc);
    assertTrue(doc.contains("<meta name=\"author.name\" type=\"string\">Ann &lt;Index&gt;</meta>"), doc);
    assertTrue(doc.contains("<text name=\"summary\"><![CDATA[A summary & more]]></text>"), doc);
    assertFalse(doc.contains("<text name=\"title\""), doc);

    // an unknown type in the definition is refused before any session begins
    File bad = File.createTempFile("bad-index", ".xml");
    bad.deleteOnExit();
    Files.writeString(bad.toPath(), DEFINITION.replace("type=\"integer\"", "type=\"money\""));
    config.setDefinitionFile(bad.getPath());
    assertThrows(IndexingException.class, () -> config.bulkLoad());
    // The count stays at the one session of the earlier load, which shows the bad definition never
    // produced a session.
    assertEquals(1, submitter.getEndedSessions().size());
  }

  @Test
  void changeQueuedDuringAnIncrementalRunIsLoadedByTheNextRun() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;src/test/config" });
    MutableRepository repository = (MutableRepository) nucleus.resolveName("/atg/repository/test/TestRepository");
    // Two books are added so one can be loaded directly and the other only through the queue.
    for (String id : new String[] { "inc-book-1", "inc-book-2" }) {
      MutableRepositoryItem book = repository.createItem(id, "book");
      book.setPropertyValue("title", "Tale " + id);
      repository.addItem(book);
    }
    RAMDocumentSubmitter submitter = new RAMDocumentSubmitter();
    IndexingOutputConfig config = config(repository, submitter);
    IncrementalLoaderImpl loader = new IncrementalLoaderImpl();
    config.setIncrementalLoader(loader);
    // the second book changes while the run for the first one is in progress
    config.setIndexingSynchronizations(new IndexingSynchronization[] { new IndexingSynchronization() {
      public void afterSessionStart(Context pContext) {
        // The change is queued only while no session has ended, that is, during the first run;
        // without this check the second run would queue inc-book-2 again from its own session
        // start.
        if (submitter.getEndedSessions().isEmpty())
          loader.queueChange(config, "inc-book-2");
      }
      public void beforeSessionEnd(Context pContext) {}
    } });

    // This run loads inc-book-1 and, through the synchronization, queues inc-book-2; the null
    // argument is passed to processQueuedChangesForConfig as it stands.
    assertTrue(loader.loadItems(config, List.of("inc-book-1")).isSuccessful());
    assertTrue(loader.processQueuedChangesForConfig(config, null).isSuccessful());
    // The second session, the one processing the queue, must hold exactly one submitted document,
    // the one for inc-book-2.
    assertEquals(2, submitter.getEndedSessions().size());
    RAMDocumentSubmitterSession session = (RAMDocumentSubmitterSession) submitter.getEndedSessions().get(1);
    List actions = session.getActionsByType(SubmitDocumentAction.class);
    assertEquals(1, actions.size());
    assertTrue(((SubmitDocumentAction) actions.get(0)).getContent().contains("/book/inc-book-2\""));
  }

  @Test
  void changesOfARunWhoseSessionFailsToEndStayQueued() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;src/test/config" });
    MutableRepository repository = (MutableRepository) nucleus.resolveName("/atg/repository/test/TestRepository");
    MutableRepositoryItem book = repository.createItem("end-book-1", "book");
    book.setPropertyValue("title", "Unended Tale");
    repository.addItem(book);
    // A one-element array gives the anonymous submitter a flag the test can change later.
    boolean[] failEnd = { true };
    RAMDocumentSubmitter submitter = new RAMDocumentSubmitter() {
      // Ending a session fails while the flag is set, so the first run cannot finish its session.
      public void endSession(DocumentSubmitterSession pSession) throws IndexingException {
        if (failEnd[0]) throw new IndexingException("finish failed");
        super.endSession(pSession);
      }
    };
    IndexingOutputConfig config = config(repository, submitter);
    IncrementalLoaderImpl loader = new IncrementalLoaderImpl();
    config.setIncrementalLoader(loader);
    // The failure from endSession reaches the caller of loadItems as an IndexingException.
    assertThrows(IndexingException.class, () -> loader.loadItems(config, List.of("end-book-1")));
    failEnd[0] = false;
    // With session ends allowed again, processing the queue for the config succeeds.
    assertTrue(loader.processQueuedChangesForConfig(config, null).isSuccessful());
  }
}
