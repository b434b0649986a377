// Stand-in for the XML serializer of the outside search engine's page assembler.
package com.endeca.infront.serialization;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

/**
 * Writes an object as XML: a map as an element per entry ("@type" becomes the
 * element's type attribute), a collection as "item" elements, anything else as
 * escaped text.
 */
public class XmlSerializer
{
  private final Writer mWriter;

  public XmlSerializer(Writer pWriter)
  {
    mWriter = pWriter;
  }

  public void write(Object pObject) throws IOException
  {
    writeElement("ContentItem", pObject);
    mWriter.flush();
  }

  private void writeElement(String pName, Object pValue) throws IOException
  {
    String name = pName.replaceAll("[^A-Za-z0-9_.-]", "_");
    if (name.length() == 0 || !Character.isLetter(name.charAt(0)) && name.charAt(0) != '_')
      name = "_" + name;
    if (pValue == null) {
      mWriter.write("<" + name + "/>");
      return;
    }
    if (pValue instanceof Map) {
      Map<?, ?> map = (Map<?, ?>) pValue;
      Object type = map.get("@type");
      mWriter.write("<" + name + (type != null ? " type=\"" + escape(type.toString()) + "\"" : "") + ">");
      for (Map.Entry<?, ?> entry : map.entrySet()) {
        if (!"@type".equals(entry.getKey()))
          writeElement(String.valueOf(entry.getKey()), entry.getValue());
      }
    }
    else if (pValue instanceof Collection) {
      mWriter.write("<" + name + ">");
      for (Object item : (Collection<?>) pValue)
        writeElement("item", item);
    }
    else {
      mWriter.write("<" + name + ">" + escape(pValue.toString()));
    }
    mWriter.write("</" + name + ">");
  }

  private static String escape(String pText)
  {
    return pText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
