/*
 * A DocumentSelector under another name: it adds no state, and getDocumentSelector returns the
 * object itself, so a root's info is also its selector.
 */
package atg.ui.document;

/**
 * Where a document root lies: its path, and the context root of the web
 * application it serves (null for a root outside any web application).
 */
public class DocumentRootInfo extends DocumentSelector
{
  public DocumentRootInfo(String pDocRootPath, String pWebAppContextRoot)
  {
    super(pDocRootPath, pWebAppContextRoot);
  }

  /** The selector of this root's documents */
  public DocumentSelector getDocumentSelector()
  {
    return this;
  }
}
