/*
 * Runs GSABrowseManager in-process on a Nucleus started from src/main/config, with no server or
 * remoting. Each test starts its own Nucleus and adds books to the seeded author. It then browses,
 * and in finally removes the books it added and stops Nucleus even when an assertion fails. The
 * first test uses the configured manager component. The second builds a manager from two list
 * definitions, to show that start and count page across all the lists of one parent as if they
 * were a single list. A BrowseContext carries the parent node id and asset URI, and moving down a
 * level means setting both on it.
 */
package atg.remote.assetmanager.browse.service.gsa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.remote.assetmanager.browse.model.NodeState;
import atg.remote.assetmanager.browse.service.BrowseContext;
import atg.remote.assetmanager.browse.service.gsa.beans.ListDefinition;
import atg.remote.assetmanager.browse.service.gsa.configuration.BrowseConfiguration;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Browses the test repository with the browse tree configured in
 * src/main/config (authors at the root, each author's books under it).
 */
public class GSABrowseManagerTest
{
  static List<String> labels(List<NodeState> pNodes) {
    List<String> labels = new ArrayList<String>();
    for (NodeState n : pNodes)
      labels.add(n.getLabel());
    return labels;
  }

  @Test
  void browsesAuthorsAndTheirBooks() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    // Keeps the items that addItem returns, so finally can remove exactly these books.
    List<RepositoryItem> added = new ArrayList<RepositoryItem>();
    MutableRepository repository = (MutableRepository) nucleus.resolveName("/atg/repository/test/TestRepository");
    try {
      RepositoryItem author = repository.getItem("seed-author", "author");
      // Titles are added out of alphabetical order, so the later assertion proves the children are
      // sorted by title rather than by insertion.
      for (String title : new String[] { "Zebra Tales", "Apple Stories" }) {
        MutableRepositoryItem book = repository.createItem("book");
        book.setPropertyValue("title", title);
        book.setPropertyValue("author", author);
        added.add(repository.addItem(book));
      }
      GSABrowseManager manager = (GSABrowseManager)
        nucleus.resolveName("/atg/remote/assetmanager/browse/test/TestRepositoryBrowseManager");
      // A context with no parent set lists the roots.
      BrowseContext context = new BrowseContext("browse", manager);

      List<NodeState> roots = manager.getChildren(context, 0, -1);
      assertEquals(List.of("Seeded Author"), labels(roots));
      NodeState root = roots.get(0);
      // Child types are reported as "repository name:item type".
      assertEquals(List.of("TestRepository:book"), new ArrayList<String>(root.getPossibleChildTypes()));

      // The same context is reused, and setting the root's node id and asset URI makes the next
      // getChildren list that author's books.
      context.setParentNodeId(root.getNodeId());
      context.setParentAssetURI(root.getAssetId());
      List<NodeState> books = manager.getChildren(context, 0, -1);
      assertEquals(List.of("Apple Stories", "Zebra Tales"), labels(books));

      assertTrue(books.get(0).getAssetId().startsWith("atgrep:/TestRepository/book/"), books.get(0).getAssetId());
      // getParentTypes answers the reverse question: which types can hold a book.
      assertTrue(manager.getParentTypes("TestRepository:book").contains("TestRepository:author"));
      // a page of one item
      assertEquals(List.of("Apple Stories"), labels(manager.getChildren(context, 0, 1)));
    }
    finally {
      // Runs after a failure too; only books this test added are removed.
      for (RepositoryItem book : added)
        repository.removeItem(book.getRepositoryId(), "book");
      nucleus.stopService();
    }
  }

  /**
   * Builds a list of the books under an author. The parameter "query=" carries an RQL query whose
   * ?0, as the test results show, is bound to the parent author. Unlike the "TestRepository:book"
   * form the manager reports, parent and child types here use the repository's component path.
   */
  static ListDefinition booksOfSeededAuthor(String pId, String pQuery, GenericService pRetriever) {
    ListDefinition def = new ListDefinition();
    def.setId(pId);
    def.setParentType("/atg/repository/test/TestRepository:author");
    def.setChildType("/atg/repository/test/TestRepository:book");
    def.setRetriever(pRetriever);
    def.setParameters(new String[] { "query=" + pQuery });
    def.setSortProperty("title");
    return def;
  }

  @Test
  void aPageRunsOnAcrossTheListsOfAParent() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    List<RepositoryItem> added = new ArrayList<RepositoryItem>();
    MutableRepository repository = (MutableRepository) nucleus.resolveName("/atg/repository/test/TestRepository");
    try {
      RepositoryItem author = repository.getItem("seed-author", "author");
      String[] titles = { "Short Story", "Long Novel", "Longer Saga" };
      // 40 falls under the 100-page split and 300 and 900 do not, so the first list gets one book
      // and the second two.
      int[] pages = { 40, 300, 900 };
      for (int i = 0; i < titles.length; i++) {
        MutableRepositoryItem book = repository.createItem("book");
        book.setPropertyValue("title", titles[i]);
        book.setPropertyValue("pages", Integer.valueOf(pages[i]));
        book.setPropertyValue("author", author);
        added.add(repository.addItem(book));
      }
      // two lists under an author: the short books, then the long ones
      GenericService retriever = (GenericService) nucleus.resolveName("/atg/remote/assetmanager/browse/RQLRetriever");
      BrowseConfiguration configuration = new BrowseConfiguration();
      configuration.setListDefinitions(new ListDefinition[] {
        booksOfSeededAuthor("shortBooks", "author = ?0 AND pages < 100", retriever),
        booksOfSeededAuthor("longBooks", "author = ?0 AND pages >= 100", retriever) });
      // A plain instance, not a Nucleus component, configured only through setBrowseConfiguration.
      GSABrowseManager manager = new GSABrowseManager();
      manager.setBrowseConfiguration(configuration);
      BrowseContext context = new BrowseContext("browse", manager);
      // The parent is set directly instead of browsing to it; "root/" plus the item id is the node
      // id form the browse test also uses.
      context.setParentNodeId("root/seed-author");
      context.setParentAssetURI("atgrep:/TestRepository/author/seed-author");

      // The short list comes first, then the long one. Within a list the order is by title, so
      // "Long Novel" sorts before "Longer Saga".
      assertEquals(List.of("Short Story", "Long Novel", "Longer Saga"), labels(manager.getChildren(context, 0, -1)));
      // Start 0, count 2: "Short Story" from the first list, then "Long Novel" from the second.
      assertEquals(List.of("Short Story", "Long Novel"), labels(manager.getChildren(context, 0, 2)));
      // Start 2, count 2 skips the first two books across both lists; only "Longer Saga" is left,
      // so the page holds one.
      assertEquals(List.of("Longer Saga"), labels(manager.getChildren(context, 2, 2)));
    }
    finally {
      for (RepositoryItem book : added)
        repository.removeItem(book.getRepositoryId(), "book");
      nucleus.stopService();
    }
  }
}
