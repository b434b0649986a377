package atg.ui.common;

/**
 * A page of a finder: it lays out its own search fields.
 */
public interface FinderPage
{
  /** Builds the fields of the page. */
  void createPage();
}
