// Stand-in for the content item type of the outside search engine's page assembler.
package com.endeca.infront.assembler;

import java.util.Map;

/** A piece of page content: a map of properties; "@type" names its kind. */
public interface ContentItem extends Map<String, Object>
{
  String TYPE = "@type";

  String getType();
}
