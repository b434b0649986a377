/*
 * Holds a display title, either as plain text or as a resource key with an optional bundle and
 * params, and writes it back as a title tag.
 */
package atg.cim.model;

import atg.cim.util.Util;
import atg.xml.ParsedTag;

/**
 * This class holds the title of a wizard, step, product or other model object for display in the UI.
 */
public class Title extends DisplayObject {

  public Title() {
    super();
  }

  public Title(String pValue) {
    super(pValue);
  }

  /**
   * Copy constructor.
   */
  public Title(Title pTitle) {
    // Passes all four fields to the superclass constructor, so the copy keeps both the plain value
    // and the resource lookup.
    super(pTitle.getValue(), pTitle.getResourceKey(),
        pTitle.getResourceParams(), pTitle.getResourceBundle());
  }

  public ParsedTag toXML() {
    ParsedTag titleTag = new ParsedTag("title");
    // Bundle and params are written only next to a resource key. A title that has params but no
    // key loses them in the output.
    if (!Util.isNullOrBlank(getResourceKey())) {
      titleTag.addAttribute("resource-key", getResourceKey());
      if (!Util.isNullOrBlank(getResourceBundle())) {
        titleTag.addAttribute("resource-bundle", getResourceBundle());
      }
      if (!Util.isNullOrBlank(getResourceParams())) {
        titleTag.addAttribute("resource-params", getResourceParams());
      }
    }
    // The plain value becomes the text content of the tag and can appear together with a resource
    // key.
    if (!Util.isNullOrBlank(getValue())) {
      titleTag.addContentElement(getValue());
    }
    return titleTag;
  }
}
