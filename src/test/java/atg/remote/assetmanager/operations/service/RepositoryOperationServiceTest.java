/*
 * Checks unlinkAllItems in-process, without a server. It reuses the global Nucleus if another test
 * already started one and otherwise starts one on src/main/config. The test links a new book to a
 * new author and calls unlinkAllItems on a RepositoryOperationService it constructs itself, with
 * the author's asset URI. It then checks that the book's author is null and removes both items.
 */
package atg.remote.assetmanager.operations.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import atg.nucleus.Nucleus;
import atg.remote.assetmanager.operations.model.RepositoryOperationInvocationState;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetUtils;

import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * Unlinking an item removes every reference other items of its repository hold to it
 * (TestRepository of src/main/config, an in-process database).
 */
public class RepositoryOperationServiceTest
{
  @Test
  void unlinkAllItemsClearsReferences() throws Exception {
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    // Reuses an already running Nucleus so that tests in the same JVM do not start a second one.
    if (nucleus == null)
      nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    MutableRepository repository = (MutableRepository) nucleus.resolveName("/atg/repository/test/TestRepository");

    MutableRepositoryItem author = repository.createItem("author");
    author.setPropertyValue("name", "Unlinked Author");
    RepositoryItem addedAuthor = repository.addItem(author);
    MutableRepositoryItem book = repository.createItem("book");
    book.setPropertyValue("title", "Book of the unlink test");
    book.setPropertyValue("author", addedAuthor);
    RepositoryItem addedBook = repository.addItem(book);
    // Confirms the link exists first, so a null author afterwards can only come from the unlink.
    assertEquals(addedAuthor.getRepositoryId(),
        ((RepositoryItem) repository.getItem(addedBook.getRepositoryId(), "book").getPropertyValue("author")).getRepositoryId());

    RepositoryOperationInvocationState state = new RepositoryOperationInvocationState();
    // The author's asset URI is built with AssetUtils from the stored item.
    state.setSubjectAssetURIs(Collections.singletonList(AssetUtils.createAssetURI(addedAuthor)));
    RepositoryOperationService service = new RepositoryOperationService();
    service.unlinkAllItems(state);

    // The book is read again from the repository to see the change the unlink made.
    assertNull(repository.getItem(addedBook.getRepositoryId(), "book").getPropertyValue("author"));
    repository.removeItem(addedBook.getRepositoryId(), "book");
    repository.removeItem(addedAuthor.getRepositoryId(), "author");
  }
}
