/*
 * A DefaultListModel that also maps each element to a display name. The name comes from an
 * optional resource looked up under the key prefix followed by the element's string form with
 * spaces turned into underscores. It falls back to the element's own string form.
 */
package atg.ui.common;

import javax.swing.DefaultListModel;

/**
 * A list model whose elements are shown by a translated name: the
 * application's resource string of the key prefix + element name, or the
 * element's own name when there is no such string.
 */
public class TranslationListModel extends DefaultListModel
{
  String mKeyPrefix;

  public TranslationListModel(String pKeyPrefix)
  {
    mKeyPrefix = pKeyPrefix;
  }

  public String getKeyPrefix()
  {
    return mKeyPrefix;
  }

  /** The name shown for pElement */
  public String translate(Object pElement)
  {
    if (pElement == null)
      return "";
    String name = pElement.toString();
    // With prefix "sort." and element "Last Modified", the key looked up is "sort.Last_Modified".
    String translated = DevApp.getOptionalResourceString(mKeyPrefix + name.replace(' ', '_'));
    return (translated != null) ? translated : name;
  }
}
