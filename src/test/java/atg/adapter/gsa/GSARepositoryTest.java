/*
 * Each repository test starts a Nucleus on src/main/config, sometimes with an extra configuration
 * layer written into a JUnit temp directory, and stops it in a finally block so a failed assertion
 * does not leave it running. The HSQLDB and PostgreSQL tests share runScenario, which resolves the
 * repository and works through store, read, RQL queries, a rolled-back and a committed update, a
 * refused item and removal. The other tests check that seeded items survive a rollback, that a new
 * item's list property starts empty and is live, that ChangeAwareMap flags each kind of change,
 * and that a sub-type can make an inherited property required without touching its super-type.
 */
package atg.adapter.gsa;

import static org.junit.jupiter.api.Assertions.*;

import atg.dtm.TransactionDemarcation;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.rql.RqlStatement;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import javax.transaction.TransactionManager;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The test repository of src/main/config (/atg/repository/test/TestRepository, defined by
 * testRepository.xml) stores, reads, queries and removes items: in HSQLDB, and in PostgreSQL
 * when GSA_TEST_POSTGRES_URL (with GSA_TEST_POSTGRES_USER and GSA_TEST_POSTGRES_PASSWORD) names
 * a database.
 */
public class GSARepositoryTest
{
  /**
   * Nucleus path resolved by every test here that works on the repository;
   * mapValueNotesEachWayOfChangingIt does not use it.
   */
  static final String REPOSITORY = "/atg/repository/test/TestRepository";

  @Test
  public void storesReadsQueriesAndRemovesItemsInHsqldb() throws Exception
  {
    // Only the default configuration layer is used, so the repository keeps the database named by
    // its own properties.
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    try {
      runScenario(nucleus);
    }
    finally {
      nucleus.stopService();
    }
  }

  @Test
  public void storesReadsQueriesAndRemovesItemsInPostgresql(@TempDir Path pDir) throws Exception
  {
    String url = System.getenv("GSA_TEST_POSTGRES_URL");
    // An Assumptions failure skips the test instead of failing it, so builds without a PostgreSQL
    // database still pass.
    Assumptions.assumeTrue(url != null && url.length() > 0, "GSA_TEST_POSTGRES_URL not set");
    // The file mirrors the repository's component path under the temp directory, so as a
    // configuration layer it supplies jdbcURL, jdbcUser and jdbcPassword for that component; user
    // and password fall back to defaults when their variables are unset.
    Path file = pDir.resolve("atg/repository/test/TestRepository.properties");
    Files.createDirectories(file.getParent());
    // ISO 8859-1 is the encoding java.util.Properties uses when it reads a properties stream.
    Files.write(file, ("jdbcURL=" + url
                       + "\njdbcUser=" + System.getenv().getOrDefault("GSA_TEST_POSTGRES_USER", "postgres")
                       + "\njdbcPassword=" + System.getenv().getOrDefault("GSA_TEST_POSTGRES_PASSWORD", "") + "\n")
                .getBytes(StandardCharsets.ISO_8859_1));
    // The temp layer comes after src/main/config, so its property values override the defaults.
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;" + pDir });
    try {
      runScenario(nucleus);
    }
    finally {
      nucleus.stopService();
    }
  }

  @Test
  public void seededItemsOutliveTheRollbackOfTheTransactionThatStartedTheRepository(@TempDir Path pDir) throws Exception
  {
    Path file = pDir.resolve("atg/repository/test/TestRepository.properties");
    Files.createDirectories(file.getParent());
    // A System.nanoTime suffix gives each run a new in-memory database name, so the seeding runs
    // against a database nothing else in the JVM has touched.
    Files.write(file, ("jdbcURL=jdbc:hsqldb:mem:seeded" + System.nanoTime() + "\n").getBytes(StandardCharsets.ISO_8859_1));
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;" + pDir });
    try {
      TransactionManager tm = (TransactionManager) nucleus.resolveName("/atg/dynamo/transaction/TransactionManager");
      TransactionDemarcation td = new TransactionDemarcation();
      // The transaction is begun before the repository is first resolved, so the repository is
      // started inside it; rolling it back with end(true) and then finding the seed author again
      // shows the seeded rows were not part of that rollback.
      td.begin(tm, TransactionDemarcation.REQUIRED);
      GSARepository repository = (GSARepository) nucleus.resolveName(REPOSITORY);
      assertNotNull(repository.getItem("seed-author", "author"));
      td.end(true);
      assertNotNull(repository.getItem("seed-author", "author"));
    }
    finally {
      nucleus.stopService();
    }
  }

  @Test
  public void newItemsListStartsEmptyAndTakesElements() throws Exception
  {
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    try {
      GSARepository repository = (GSARepository) nucleus.resolveName(REPOSITORY);
      MutableRepositoryItem book = repository.createItem("book");
      // The title is set because the scenario shows that a book without one is refused by addItem.
      book.setPropertyValue("title", "Lists " + System.nanoTime());
      // Before any value is set, tags reads as an empty list that can be changed in place: adding
      // to it shows through getPropertyValue, and addItem stores it.
      List<String> tags = (List<String>) book.getPropertyValue("tags");
      assertEquals(List.of(), tags);
      tags.add("new");
      assertEquals(List.of("new"), book.getPropertyValue("tags"));
      repository.addItem(book);
      assertEquals(List.of("new"), repository.getItem(book.getRepositoryId(), "book").getPropertyValue("tags"));
      repository.removeItem(book.getRepositoryId(), "book");
    }
    finally {
      nucleus.stopService();
    }
  }

  @Test
  public void mapValueNotesEachWayOfChangingIt()
  {
    // Each change avoids a plain put, using putAll, putIfAbsent on an absent key, merge, replace,
    // and removal through the key-set iterator.
    List<java.util.function.Consumer<ChangeAwareMap>> changes = Arrays.asList(
      m -> m.putAll(java.util.Collections.singletonMap("b", "2")),
      m -> m.putIfAbsent("b", "2"),
      m -> m.merge("a", "2", (x, y) -> y),
      m -> m.replace("a", "2"),
      m -> { java.util.Iterator<Object> i = m.keySet().iterator(); i.next(); i.remove(); });
    for (java.util.function.Consumer<ChangeAwareMap> change : changes) {
      // A new map for each change keeps one change's flag from carrying into the next; the single
      // entry "a" gives merge, replace and the iterator something to act on.
      ChangeAwareMap map = new ChangeAwareMap(java.util.Collections.singletonMap("a", "1"));
      change.accept(map);
      assertTrue(map.isChanged());
    }
  }

  @Test
  public void subTypeMakingAnInheritedPropertyRequiredLeavesTheSuperTypeAsItWas(@TempDir Path pDir) throws Exception
  {
    // The definition file is written in the later layer under the same path as testRepository.xml,
    // declaring a sub-type novel of book that redeclares pages as required.
    Path file = pDir.resolve("atg/repository/test/testRepository.xml");
    Files.createDirectories(file.getParent());
    Files.write(file, ("<gsa-template><item-descriptor name=\"novel\" super-type=\"book\">"
                       + "<property name=\"pages\" required=\"true\"/></item-descriptor></gsa-template>")
                .getBytes(StandardCharsets.UTF_8));
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;" + pDir });
    try {
      GSARepository repository = (GSARepository) nucleus.resolveName(REPOSITORY);
      assertTrue(repository.getItemDescriptor("novel").getPropertyDescriptor("pages").isRequired());
      // The book descriptor must still report pages as optional, so the sub-type's change did not
      // alter the descriptor it inherits from.
      assertFalse(repository.getItemDescriptor("book").getPropertyDescriptor("pages").isRequired());
    }
    finally {
      nucleus.stopService();
    }
  }

  /**
   * Every title ends with a run number taken from System.nanoTime, and each query filters on it,
   * so items left behind by other runs of a shared database never match; the scenario removes what
   * it creates.
   */
  void runScenario(Nucleus pNucleus) throws Exception
  {
    GSARepository repository = (GSARepository) pNucleus.resolveName(REPOSITORY);
    assertNotNull(repository, "repository did not start");
    TransactionManager tm = repository.getTransactionManager();
    assertNotNull(tm);
    String run = Long.toString(System.nanoTime());
    // The seeded author's display name is the value of its name property, read both through the
    // item and through DynamicBeans.
    assertEquals("Seeded Author", repository.getItem("seed-author", "author").getItemDisplayName());
    assertEquals("Seeded Author", atg.beans.DynamicBeans.getPropertyValue(repository.getItem("seed-author", "author"), "name"));

    // store
    MutableRepositoryItem author = repository.createItem("author");
    author.setPropertyValue("name", "Ann " + run);
    // addItem returns the stored item; storedAuthor, not the transient author, is used for the
    // book's reference and for later comparisons.
    RepositoryItem storedAuthor = repository.addItem(author);
    assertFalse(storedAuthor.isTransient());
    assertNotNull(storedAuthor.getRepositoryId());

    MutableRepositoryItem book = repository.createItem("book-" + run, "book");
    book.setPropertyValue("title", "Rivers " + run);
    // The value "320" is given as a String and read back as Integer 320, so the repository
    // converts it to the property's type.
    book.setPropertyValue("pages", "320");
    book.setPropertyValue("author", storedAuthor);
    book.setPropertyValue("tags", Arrays.asList("water", "maps"));
    book.setPropertyValue("published", new Timestamp(1700000000000L));
    repository.addItem(book);

    MutableRepositoryItem other = repository.createItem("book");
    other.setPropertyValue("title", "Hills " + run);
    // This book has no author and no tags, which the IS NULL count and the INCLUDES query depend
    // on.
    other.setPropertyValue("pages", Integer.valueOf(90));
    repository.addItem(other);

    // read
    RepositoryItem read = repository.getItem("book-" + run, "book");
    assertNotNull(read);
    assertEquals("Rivers " + run, read.getPropertyValue("title"));
    assertEquals(Integer.valueOf(320), read.getPropertyValue("pages"));
    // Status and version were never set, so these are the values the repository supplies for a new
    // book.
    assertEquals("draft", read.getPropertyValue("status"));
    assertEquals(Integer.valueOf(0), read.getPropertyValue("version"));
    assertEquals(storedAuthor, read.getPropertyValue("author"));
    assertEquals("Ann " + run, ((RepositoryItem) read.getPropertyValue("author")).getItemDisplayName());
    assertEquals(List.of("water", "maps"), read.getPropertyValue("tags"));
    assertEquals(1700000000000L, ((Timestamp) read.getPropertyValue("published")).getTime());
    assertEquals("Rivers " + run, read.getItemDisplayName());
    // An existing book id looked up under the author type gives null, not the book.
    assertNull(repository.getItem("book-" + run, "author"));

    // query with the repository query language
    RepositoryView view = repository.getView("book");
    // Of the two books, Rivers has 320 pages (above 100) and author Ann, while Hills has 90 pages
    // and no author, so exactly one item matches.
    RepositoryItem[] found = RqlStatement.parseRqlStatement("pages > ?0 AND author.name = ?1")
      .executeQuery(view, new Object[] { Integer.valueOf(100), "Ann " + run });
    assertEquals(1, found.length);
    assertEquals("book-" + run, found[0].getRepositoryId());

    // Both titles end with the run number; sorting by pages descending puts Rivers (320) before
    // Hills (90).
    found = RqlStatement.parseRqlStatement("title ENDS WITH ?0 ORDER BY pages SORT DESC")
      .executeQuery(view, new Object[] { run });
    assertEquals(2, found.length);
    assertEquals("Rivers " + run, found[0].getPropertyValue("title"));
    assertEquals("Hills " + run, found[1].getPropertyValue("title"));

    // Only Rivers has "maps" in its tags, and only Hills has no author, so each of these counts is
    // one.
    found = RqlStatement.parseRqlStatement("tags INCLUDES \"maps\" AND title ENDS WITH ?0")
      .executeQuery(view, new Object[] { run });
    assertEquals(1, found.length);
    assertEquals(1, RqlStatement.parseRqlStatement("author IS NULL AND title ENDS WITH ?0")
                 .executeCountQuery(view, new Object[] { run }));
    // A query with no match returns null rather than an empty array.
    assertNull(RqlStatement.parseRqlStatement("status = \"published\" AND title ENDS WITH ?0")
               .executeQuery(view, new Object[] { run }));

    // a change rolled back, then one committed
    TransactionDemarcation td = new TransactionDemarcation();
    // With no transaction active, REQUIRED begins one; end(true) rolls it back, so the status
    // change is discarded and the book still reads "draft".
    td.begin(tm, TransactionDemarcation.REQUIRED);
    repository.getItemForUpdate("book-" + run, "book").setPropertyValue("status", "published");
    td.end(true);
    assertEquals("draft", repository.getItem("book-" + run, "book").getPropertyValue("status"));

    td.begin(tm, TransactionDemarcation.REQUIRED);
    MutableRepositoryItem forUpdate = repository.getItemForUpdate("book-" + run, "book");
    forUpdate.setPropertyValue("status", "published");
    forUpdate.setPropertyValue("tags", List.of("maps"));
    // This time end() commits, and the single committed update moves version from 0 to 1.
    repository.updateItem(forUpdate);
    td.end();
    RepositoryItem updated = repository.getItem("book-" + run, "book");
    assertEquals("published", updated.getPropertyValue("status"));
    assertEquals(List.of("maps"), updated.getPropertyValue("tags"));
    assertEquals(Integer.valueOf(1), updated.getPropertyValue("version"));
    assertEquals(1, RqlStatement.parseRqlStatement("status = \"published\" AND title ENDS WITH ?0")
                 .executeCountQuery(view, new Object[] { run }));

    // a required property left empty
    MutableRepositoryItem untitled = repository.createItem("book");
    // The untitled book has no title, so addItem throws instead of storing it.
    assertThrows(RepositoryException.class, () -> repository.addItem(untitled));

    // remove
    repository.removeItem("book-" + run, "book");
    // Both books are removed before the author, and the author is checked to still exist, so
    // removing books that refer to it leaves it in place.
    repository.removeItem(other.getRepositoryId(), "book");
    assertNull(repository.getItem("book-" + run, "book"));
    assertNull(RqlStatement.parseRqlStatement("title ENDS WITH ?0").executeQuery(view, new Object[] { run }));
    assertNotNull(repository.getItem(storedAuthor.getRepositoryId(), "author"));
    repository.removeItem(storedAuthor.getRepositoryId(), "author");
  }
}
