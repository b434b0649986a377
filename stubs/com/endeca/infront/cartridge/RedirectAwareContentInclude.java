// Stand-in for the content include item of the outside search engine's page assembler.
package com.endeca.infront.cartridge;

import com.endeca.infront.assembler.BasicContentItem;

/** Asks for the content stored at a content path ("contentPath"). */
public class RedirectAwareContentInclude extends BasicContentItem
{
  public static final String TYPE_NAME = "ContentInclude";
  public static final String CONTENT_PATH = "contentPath";

  public RedirectAwareContentInclude(String pContentPath)
  {
    super(TYPE_NAME);
    put(CONTENT_PATH, pContentPath);
  }
}
