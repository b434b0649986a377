/*
 * Holds label text for the UI, resolved lazily through DisplayObject, and writes it as a label
 * element.
 */
package atg.cim.model;

import atg.cim.util.Util;
import atg.xml.ParsedTag;

/**
 * This class holds a label for display in the UI.
 *
 */
public class Label extends DisplayObject {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/model/Label.java#3 $$Change: 788278 $";

    public Label() {
        super();
    }

    public Label(String pValue) {
        super(pValue);
    }

    /**
     * Reads the source through getValue, so the copy starts with the resolved text as well as the
     * source's key, params and bundle.
     */
    public Label(Label pLabel) {
        super(pLabel.getValue(), pLabel.getResourceKey(),
            pLabel.getResourceParams(),
            pLabel.getResourceBundle());
    }

    public ParsedTag toXML() {
        ParsedTag labelTag = new ParsedTag("label");
        // Resource attributes appear only with a nonblank key, and the bundle attribute is added
        // before the key.
        if (!Util.isNullOrBlank(getResourceKey())) {
          if (!Util.isNullOrBlank("resource-bundle", getResourceBundle())) {
            labelTag.addAttribute("resource-bundle", getResourceBundle());
          }
            labelTag.addAttribute("resource-key", getResourceKey());

            if (!Util.isNullOrBlank(getResourceParams())) {
                labelTag.addAttribute("resource-params", getResourceParams());
            }
        }
        if (!Util.isNullOrBlank(getValue())) {
          labelTag.addContentElement(getValue());
        }

        return labelTag;
    }
}
