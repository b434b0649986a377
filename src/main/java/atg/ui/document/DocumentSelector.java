/*
 * Pairs a document root's path with its web application's context root, both set once in the
 * constructor. toString shows the path alone, or the path with the context root in parentheses,
 * for example "/site/docs (/shop)".
 */
package atg.ui.document;

import java.io.Serializable;

/**
 * Selects the documents of one document root: the root's path and the
 * context root of the web application it serves.
 */
public class DocumentSelector implements Serializable
{
  String mDocRootPath;
  String mWebAppContextRoot;

  public DocumentSelector(String pDocRootPath, String pWebAppContextRoot)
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

  public String toString()
  {
    return (mWebAppContextRoot == null) ? mDocRootPath : mDocRootPath + " (" + mWebAppContextRoot + ")";
  }
}
