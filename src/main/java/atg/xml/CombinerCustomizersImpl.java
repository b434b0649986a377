/*
 * Holds a mutable map from tag name to CombinerCustomizer, filled by addCustomizer and read
 * through the CombinerCustomizers lookup.
 */
package atg.xml;

import java.util.HashMap;
import java.util.Map;

/**
 * A table of CombinerCustomizers by tag name.
 */
public class CombinerCustomizersImpl implements CombinerCustomizers
{
  //-------------------------------------
  Map<String, CombinerCustomizer> mCustomizers = new HashMap<String, CombinerCustomizer>();

  //-------------------------------------
  public void addCustomizer(String pTagName, CombinerCustomizer pCustomizer)
  {
    // A second customizer for the same tag name replaces the first one.
    mCustomizers.put(pTagName, pCustomizer);
  }

  //-------------------------------------
  public CombinerCustomizer getCustomizer(String pTagName)
  {
    return mCustomizers.get(pTagName);
  }
}
