package atg.cim.xml;

import atg.xml.CombinerCustomizerImpl;
import atg.xml.ParsedTag;

/**
 * Combiner customizer that ignores the attributes when matching tags.
 *
 */
public class IgnoreAttributesCombinerCustomizer extends CombinerCustomizerImpl {
  /**
   * Class version string
   */

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/xml/IgnoreAttributesCombinerCustomizer.java#2 $$Change: 768683 $";

  /**
  * Method isMatch. Any two tags match.
  *
  * @param pTag1 ParsedTag
  * @param pTag2 ParsedTag
  * @return boolean
  */
 public boolean isMatch(ParsedTag pTag1, ParsedTag pTag2) {
    // Returning true for every pair makes attributes irrelevant to matching.
    return true;
  }

  /**
  * Method shouldUseIsMatch.
  *
  * @return boolean
  */

  public boolean shouldUseIsMatch() {

    // True so the combiner consults isMatch instead of its default matching.
    return true;

  }

}
