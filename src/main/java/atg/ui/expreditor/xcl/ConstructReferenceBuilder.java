/*
 * Builds a ConstructReference whose target name comes from the element's name attribute. The
 * target is resolved from the XCL context only on first use.
 */
package atg.ui.expreditor.xcl;

import atg.xcl.ContextBuilder;
import atg.xcl.ObjectBuilder;
import atg.xcl.XclException;

import org.w3c.dom.Element;

public class ConstructReferenceBuilder implements ObjectBuilder {
    /**
     * Class version string
     */
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/xcl/ConstructReferenceBuilder.java#2 $$Change: 768647 $";


    //-------------------------------------
    /**
     * @param pBuilder
     * @param pElement
     * @return The new construct object
     * @throws XclException
     */
    public Object buildObject(ContextBuilder pBuilder, Element pElement)
        throws XclException
    {
        // No lookup happens here, so a name with no matching construct surfaces as a
        // RuntimeException only when the reference is first used.
        return new ConstructReference(pElement.getAttribute("name"));
    }
}
