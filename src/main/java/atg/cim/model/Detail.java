/*
 * Holds descriptive text for an application or module and writes it as a detail element; text
 * resolution is inherited from DisplayObject. Copying reads the source through getValue, so the
 * copy gets the resolved text plus the same key, params and bundle.
 */
package atg.cim.model;

import atg.cim.util.Util;
import atg.xml.ParsedTag;

/**
 * This class holds descriptive information about an application or module.
 *
 */
public class Detail extends DisplayObject {
	public static final String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/model/Detail.java#3 $$Change: 788278 $";

	public Detail() {
		super();
	}

	public Detail(Detail pDetail) {
		super(pDetail.getValue(), pDetail.getResourceKey(),
				pDetail.getResourceParams(), pDetail.getResourceBundle());
	}


	public ParsedTag toXML() {
		ParsedTag detailTag = new ParsedTag("detail");
		// Bundle and params are written only alongside a nonblank key.
		if (!Util.isNullOrBlank(getResourceKey())) {
			detailTag.addAttribute("resource-key", getResourceKey());
			if (!Util.isNullOrBlank(getResourceBundle())) {
				detailTag.addAttribute("resource-bundle", getResourceBundle());
			}
			if (!Util.isNullOrBlank(getResourceParams())) {
				detailTag.addAttribute("resource-params", getResourceParams());
			}
		}
		if (!Util.isNullOrBlank(getValue())) {
			detailTag.addContentElement(getValue());
		}
		return detailTag;
	}

}
