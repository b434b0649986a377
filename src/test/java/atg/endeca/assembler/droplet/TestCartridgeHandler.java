/*
 * A cartridge handler for tests. initialize returns a new BasicContentItem built from the given
 * item, and preprocess does nothing. process stores the configured title and, for a TestPage item
 * only, adds a nested Greeting item under main.
 */
package atg.endeca.assembler.droplet;

import com.endeca.infront.assembler.BasicContentItem;
import com.endeca.infront.assembler.CartridgeHandler;
import com.endeca.infront.assembler.ContentItem;

/**
 * A test cartridge handler: puts its title into the item; a page item also gets a nested
 * "Greeting" item for the assembler to assemble in turn.
 */
public class TestCartridgeHandler implements CartridgeHandler<ContentItem> {
  private String mTitle;
  public void setTitle(String pTitle) { mTitle = pTitle; }
  public String getTitle() { return mTitle; }

  public ContentItem initialize(ContentItem pContentItem) { return new BasicContentItem(pContentItem); }
  public void preprocess(ContentItem pContentItem) { }
  public ContentItem process(ContentItem pContentItem) {
    pContentItem.put("title", mTitle);
    if ("TestPage".equals(pContentItem.getType()))
      pContentItem.put("main", new BasicContentItem("Greeting"));
    return pContentItem;
  }
}
