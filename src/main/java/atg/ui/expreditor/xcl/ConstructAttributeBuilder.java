/*
 * Stores an XCL property value on a construct as a named attribute of the ConstructImpl target.
 * The property name and value are passed through unchanged.
 */
package atg.ui.expreditor.xcl;

import atg.ui.expreditor.ConstructImpl;
import atg.xcl.ContextBuilder;
import atg.xcl.PropertyBuilder;
import atg.xcl.XclException;

import org.w3c.dom.Element;

/**
 * The target object must be a ConstructImpl, or the cast fails. The builder and element arguments
 * are not used.
 */
public class ConstructAttributeBuilder implements PropertyBuilder {
    /**
     * Class version string
     */
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/xcl/ConstructAttributeBuilder.java#2 $$Change: 768647 $";


    //-------------------------------------
    /**
     * @param pBuilder
     * @param pObject
     * @param pName
     * @param pValue
     * @param pElement
     * @throws XclException
     */
    public void assignProperty(ContextBuilder pBuilder,
                               Object         pObject,
                               String         pName,
                               Object         pValue,
                               Element        pElement)
        throws XclException
    {
        ((ConstructImpl)pObject).setAttribute(pName, pValue);
    }
}
