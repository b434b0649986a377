// Stand-in for the content locator of the outside search engine's page assembler.
package com.endeca.infront.content.source;

/**
 * Where a piece of content lives: its full URI ("/pages/browse/shoes"), the
 * root of the site it belongs to ("/pages") and its path within that root
 * ("/browse/shoes").
 */
public class ContentLocator
{
  private final String mContentUri;
  private final String mSiteRootPath;
  private final String mContentPath;

  public ContentLocator(String pContentUri, String pSiteRootPath, String pContentPath)
  {
    mContentUri = pContentUri;
    mSiteRootPath = pSiteRootPath;
    mContentPath = pContentPath;
  }

  public String getContentUri() { return mContentUri; }
  public String getSiteRootPath() { return mSiteRootPath; }
  public String getContentPath() { return mContentPath; }

  public String toString()
  {
    return "ContentLocator(" + mContentUri + ")";
  }
}
