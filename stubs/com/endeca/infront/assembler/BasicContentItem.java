// Stand-in for the basic content item of the outside search engine's page assembler.
package com.endeca.infront.assembler;

import java.util.LinkedHashMap;
import java.util.Map;

/** A content item of the given type. */
public class BasicContentItem extends LinkedHashMap<String, Object> implements ContentItem
{
  public BasicContentItem(String pType)
  {
    put(TYPE, pType);
  }

  public BasicContentItem(Map<String, Object> pProperties)
  {
    super(pProperties);
  }

  public String getType()
  {
    Object type = get(TYPE);
    return (type == null) ? null : type.toString();
  }
}
