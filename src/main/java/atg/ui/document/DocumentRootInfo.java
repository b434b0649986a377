package atg.ui.document;

import java.io.Serializable;

/**
 * Where a document root lies: its path, and the context root of the web
 * application it serves (null for a root outside any web application).
 */
public class DocumentRootInfo implements Serializable
{
  String mDocRootPath;
  String mWebAppContextRoot;

  public DocumentRootInfo(String pDocRootPath, String pWebAppContextRoot)
  {
    mDocRootPath = pDocRootPath;
    mWebAppContextRoot = pWebAppContextRoot;
  }

  public String getDocRootPath()
  {
    return mDocRootPath;
  }

  public String getWebAppContextRoot()
  {
    return mWebAppContextRoot;
  }

  /** The selector of this root's documents */
  public DocumentSelector getDocumentSelector()
  {
    return new DocumentSelector(mDocRootPath, mWebAppContextRoot);
  }
}
