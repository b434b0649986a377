// Stand-in for the link action base of the outside search engine's page assembler results.
package com.endeca.infront.cartridge.model;

/** A link a result offers: a content path and a site root path. */
public class NavigationAction
{
  private String mContentPath;
  private String mSiteRootPath;

  public String getContentPath() { return mContentPath; }
  public void setContentPath(String pContentPath) { mContentPath = pContentPath; }
  public String getSiteRootPath() { return mSiteRootPath; }
  public void setSiteRootPath(String pSiteRootPath) { mSiteRootPath = pSiteRootPath; }
}
