package atg.ui.document;

/**
 * Adjusts the URL a document is previewed at (for example to the context
 * root of the web application that serves it).
 */
public interface PreviewUrlInspector
{
  /** The URL to preview at, for the document URL pUrl */
  public String inspectUrl(String pUrl);
}
