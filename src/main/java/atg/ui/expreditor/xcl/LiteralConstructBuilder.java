/*
 * Creates a LiteralConstruct for each element it is asked to build. It ignores the element's
 * attributes and content, and the builder.
 */
package atg.ui.expreditor.xcl;

import atg.ui.expreditor.LiteralConstruct;
import atg.xcl.ContextBuilder;
import atg.xcl.ObjectBuilder;
import atg.xcl.XclException;

import org.w3c.dom.Element;

public class LiteralConstructBuilder implements ObjectBuilder {
    /**
     * Class version string
     */
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/xcl/LiteralConstructBuilder.java#2 $$Change: 768647 $";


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
        // Each call makes a new instance, so separate elements never share one construct.
        return new LiteralConstruct();
    }
}
