package atg.endeca.assembler.cartridge.renderer;

import atg.servlet.DynamoHttpServletRequest;

import com.endeca.infront.assembler.ContentItem;

/**
 * Maps a content item to the path of the page fragment (renderer) that
 * displays it.
 */
public interface ContentItemToRendererPath {

  /**
   * @return the renderer path for pContentItem, or null if there is none
   */
  String getRendererPathForContentItem(ContentItem pContentItem, DynamoHttpServletRequest pRequest);
}
