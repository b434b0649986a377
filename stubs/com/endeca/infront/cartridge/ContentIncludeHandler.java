// Stand-in for the content include cartridge handler of the outside search engine's page
// assembler: it replaces a content include item by the content stored at its "contentPath" in
// the content source (a WorkbenchContentSource), adding the "contentUri" it was read from.
package com.endeca.infront.cartridge;

import com.endeca.infront.assembler.CartridgeHandler;
import com.endeca.infront.assembler.CartridgeHandlerException;
import com.endeca.infront.assembler.ContentItem;
import com.endeca.infront.content.ContentException;
import com.endeca.infront.content.source.ContentLocator;
import com.endeca.infront.content.source.WorkbenchContentSource;

public class ContentIncludeHandler implements CartridgeHandler<ContentItem>
{
  private WorkbenchContentSource mContentSource;

  public WorkbenchContentSource getContentSource() { return mContentSource; }
  public void setContentSource(WorkbenchContentSource pContentSource) { mContentSource = pContentSource; }

  public ContentItem initialize(ContentItem pContentItem) throws CartridgeHandlerException
  {
    Object path = pContentItem.get(RedirectAwareContentInclude.CONTENT_PATH);
    if (path == null)
      throw new CartridgeHandlerException("Content include without " + RedirectAwareContentInclude.CONTENT_PATH);
    try {
      ContentLocator locator = mContentSource.resolveContent(path.toString());
      ContentItem content = mContentSource.getContent(locator);
      content.put("contentUri", locator.getContentUri());
      return content;
    }
    catch (ContentException e) {
      throw new CartridgeHandlerException("No content for " + path, e);
    }
  }

  public void preprocess(ContentItem pContentItem)
  {
  }

  public ContentItem process(ContentItem pContentItem)
  {
    return pContentItem;
  }
}
