// Stand-in for the content slot item of the outside search engine's page assembler.
package com.endeca.infront.cartridge;

import com.endeca.infront.assembler.BasicContentItem;

/** Asks for up to ruleLimit content items from a content collection ("contentCollection"). */
public class ContentSlotConfig extends BasicContentItem
{
  public static final String TYPE_NAME = "ContentSlot";
  public static final String CONTENT_COLLECTION = "contentCollection";
  public static final String RULE_LIMIT = "ruleLimit";

  public ContentSlotConfig(String pContentCollection, int pRuleLimit)
  {
    super(TYPE_NAME);
    put(CONTENT_COLLECTION, pContentCollection);
    put(RULE_LIMIT, pRuleLimit);
  }
}
