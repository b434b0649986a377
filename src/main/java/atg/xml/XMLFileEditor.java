/*
 * Converts between a configuration-path string and an XMLFile for bean property editing; null or
 * blank text gives a null value, and other text is trimmed before use.
 */
package atg.xml;

import java.beans.PropertyEditorSupport;

/**
 * The property editor of XMLFile: the text is the file's path in the
 * configuration path (so a component property of type XMLFile is set from
 * that path).
 */
public class XMLFileEditor extends PropertyEditorSupport
{
  public void setAsText(String pText)
  {
    setValue((pText == null || pText.trim().length() == 0) ? null : new XMLFile(pText.trim()));
  }

  public String getAsText()
  {
    Object value = getValue();
    return (value == null) ? null : ((XMLFile) value).getXMLFileName();
  }
}
