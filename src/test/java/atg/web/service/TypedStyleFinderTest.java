/*
 * Checks TypedStyleFinder against a Nucleus started from src/main/config, with the repository
 * looked up by its component path. An asset style key is the repository path, a colon and an item
 * type name, where * stands for any type. The first asset map resolves the author through the *
 * entry, and the replacement map resolves it through an author entry. Without an asset, the style
 * comes from the page's bundle instead.
 */
package atg.web.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import atg.nucleus.Nucleus;
import atg.repository.Repository;
import atg.service.asset.RepositoryAssetWrapper;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Finds the style of assets of the test repository by their type, falling
 * back to the repository's style for any type, and of pages by their bundle.
 */
public class TypedStyleFinderTest
{
  @Test
  void aTypeStyleWinsOverTheRepositoryStyle() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    try {
      Repository repository = (Repository) nucleus.resolveName("/atg/repository/test/TestRepository");
      TypedStyleFinder finder = new TypedStyleFinder();
      finder.setStyleAssets(Map.of("/atg/repository/test/TestRepository:book", "bookStyle",
                                   "/atg/repository/test/TestRepository:*", "testStyle"));
      finder.setStyleBundles(Map.of("atg.web.WebUIResources", "uiStyle"));
      // Wraps the seed-author item of type author, a type the first map has no entry of its own
      // for.
      RepositoryAssetWrapper author = new RepositoryAssetWrapper(repository.getItem("seed-author", "author"),
        "atgrep:/TestRepository/author/seed-author");
      assertEquals("testStyle", finder.getStyle(author, null));
      finder.setStyleAssets(Map.of("/atg/repository/test/TestRepository:author", "authorStyle"));
      // When an asset is given, its style is returned even though a mapped bundle is given too.
      assertEquals("authorStyle", finder.getStyle(author, "atg.web.WebUIResources"));
      // no asset: the style of the page's bundle
      assertEquals("uiStyle", finder.getStyle(null, "atg.web.WebUIResources"));
      // An unmapped bundle gives the empty string, not null.
      assertEquals("", finder.getStyle(null, "other.Bundle"));
    }
    finally {
      // Runs in finally so that a failed assertion still stops Nucleus.
      nucleus.stopService();
    }
  }
}
