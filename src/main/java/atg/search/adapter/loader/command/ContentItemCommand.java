/*
 * Base for commands that carry one content item. The item is fixed at construction, and the search
 * engine request is built lazily by the subclass and then cached. A static helper works out an
 * item's website URL from its fields.
 */
package atg.search.adapter.loader.command;

import atg.search.adapter.content.ContentItem;
import atg.search.routing.command.SearchEngineRequest;

/**
 * Base of the commands that carry a content item to the engines.
 */
public abstract class ContentItemCommand extends BaseLoaderCommand {

  private ContentItem mContentItem;
  private SearchEngineRequest mSearchEngineRequest;

  protected ContentItemCommand(ContentItem pContentItem) {
    mContentItem = pContentItem;
  }

  public ContentItem getContentItem() {
    return mContentItem;
  }

  /** @return a new request for the item, created on first use */
  protected abstract SearchEngineRequest createSearchEngineRequest();

  public SearchEngineRequest getSearchEngineRequest() {
    // If createSearchEngineRequest returns null, nothing is cached and it is called again on the
    // next get.
    if (mSearchEngineRequest == null)
      mSearchEngineRequest = createSearchEngineRequest();
    return mSearchEngineRequest;
  }

  /**
   * @return the website url of the item: its own, else its base website url with
   *   its relative path, else null
   */
  public static String getWebsiteUrl(ContentItem pContentItem) {
    if (pContentItem == null)
      return null;
    if (pContentItem.getWebsiteUrl() != null)
      return pContentItem.getWebsiteUrl();
    String base = pContentItem.getBaseWebsiteUrl();
    String rel = pContentItem.getRelativePath();
    if (base == null || rel == null)
      return null;
    // Joins the base and relative path with exactly one slash. For example, "docs/" and "/x.html"
    // give "docs/x.html", and "docs" and "x.html" give "docs/x.html".
    if (base.endsWith("/") && rel.startsWith("/"))
      return base + rel.substring(1);
    if (!base.endsWith("/") && !rel.startsWith("/"))
      return base + "/" + rel;
    return base + rel;
  }
}
