/*
 * Checks a ViewMappingFactory from a Nucleus started once for the class. The test adds a chain of
 * items to the view mapping repository: an itemMapping for books in mode AssetManager.diff points
 * to an itemViewMapping named bookDiff, which holds one propertyViewMapping of title to
 * TitleEditor. It then maps a new book, the seeded author and the book in an unknown mode. The map
 * helper builds an ItemMapper for the AssetManager mapping name and turns it into a MappedItem.
 */
package atg.web.viewmapping;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The view mapping factory maps an item with the item mapping of the view
 * mapping repository for its type before the one for any type, keeps only
 * the properties asked for, and does not map an item without a mapping.
 */
public class RepositoryItemMapperTest
{
  /**
   * Shared by the class; the items added to its repositories stay there until stop.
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

  /**
   * With no property names the list is passed as null, not empty, and the author is then mapped
   * with all its properties; a single named property limits the mapping to that property. All
   * other arguments except the mode and the mapping name are null.
   */
  static MappedItem map(ViewMappingFactory pFactory, Object pItem, String pMode, String... pProperties) {
    ItemMapper mapper = pFactory.createItemMapper(null, null, pItem, pMode, null, null, "AssetManager",
                                                  pProperties.length == 0 ? null : new ArrayList<String>(Arrays.asList(pProperties)), null);
    return pFactory.createMappedItem(mapper);
  }

  @Test
  public void itemTypeMappingComesBeforeTheMappingForAnyType() throws Exception {
    ViewMappingFactory factory = (ViewMappingFactory) sNucleus.resolveName("/atg/web/viewmapping/DefaultViewMappingFactory");
    MutableRepository mappings = (MutableRepository) sNucleus.resolveName("/atg/web/viewmapping/ViewMappingRepository");
    // Items are added leaf first, the property mapping, then the view that lists it, then the item
    // mapping that lists the view, so each one refers to an item that is already stored.
    MutableRepositoryItem titleView = mappings.createItem("propertyViewMapping");
    titleView.setPropertyValue("propertyName", "title");
    titleView.setPropertyValue("viewComponent", "TitleEditor");
    mappings.addItem(titleView);
    MutableRepositoryItem view = mappings.createItem("itemViewMapping");
    view.setPropertyValue("name", "bookDiff");
    view.setPropertyValue("propertyMappings", Arrays.asList(titleView));
    mappings.addItem(view);
    // Ties the AssetManager name and the diff mode to the book type of the repository, given by
    // its component path.
    MutableRepositoryItem bookMapping = mappings.createItem("itemMapping");
    bookMapping.setPropertyValue("name", "AssetManager");
    bookMapping.setPropertyValue("mode", "AssetManager.diff");
    bookMapping.setPropertyValue("itemPath", "/atg/repository/test/TestRepository");
    bookMapping.setPropertyValue("itemName", "book");
    bookMapping.setPropertyValue("viewMappings", Arrays.asList(view));
    mappings.addItem(bookMapping);

    MutableRepository books = (MutableRepository) sNucleus.resolveName("/atg/repository/test/TestRepository");
    MutableRepositoryItem book = books.createItem("book");
    book.setPropertyValue("title", "Mapped");
    // addItem returns the stored item, and that item is mapped instead of the unsaved book.
    RepositoryItem added = books.addItem(book);
    RepositoryItem author = books.getItem("seed-author", "author");

    MappedItem mappedBook = map(factory, added, "AssetManager.diff");
    // The book's first view is bookDiff, whose only property mapping is title, shown with
    // TitleEditor.
    assertEquals("bookDiff", mappedBook.getViewMappings().get(0).getName());
    assertEquals(Arrays.asList("title"), new ArrayList<String>(mappedBook.getViewMappings().get(0).getPropertyMappings().keySet()));
    assertEquals("TitleEditor", mappedBook.getViewMappings().get(0).getPropertyMappings().get("title").getViewComponent());

    // an author has no mapping of its own: the one for any type shows its properties, the id left out
    MappedItem mappedAuthor = map(factory, author, "AssetManager.diff");
    // The any-type mapping brings the diff form handler with it, given by its Nucleus path.
    assertEquals("/atg/remote/assetmanager/diff/DefaultDiffAssetStateAssembler", mappedAuthor.getFormHandler().getPath());
    assertTrue(mappedAuthor.getViewMappings().get(0).getPropertyMappings().containsKey("name"));
    assertFalse(mappedAuthor.getViewMappings().get(0).getPropertyMappings().containsKey("id"));
    // The any-type mapping leaves id out, so asking for id alone leaves an empty property map.
    assertTrue(map(factory, author, "AssetManager.diff", "id").getViewMappings().get(0).getPropertyMappings().isEmpty());

    // no mapping in an unknown mode: the item is not mapped
    assertFalse(map(factory, added, "AssetManager.noSuchMode").isMapped());
  }
}
