// Stand-in for the URL link of the outside search engine's page assembler results.
package com.endeca.infront.cartridge.model;

/** A link to a plain URL, such as the target of a redirect. */
public class UrlAction extends NavigationAction
{
  private String mUrl;

  public UrlAction() { }

  public UrlAction(String pUrl) { mUrl = pUrl; }

  public String getUrl() { return mUrl; }
  public void setUrl(String pUrl) { mUrl = pUrl; }
}
