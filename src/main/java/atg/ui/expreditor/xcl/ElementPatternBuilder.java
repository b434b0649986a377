package atg.ui.expreditor.xcl;

import atg.ui.expreditor.dom.ElementPattern;
import atg.ui.expreditor.dom.PatternTemplate;
import atg.xcl.ContainerBuilder;
import atg.xcl.ContextBuilder;
import atg.xcl.XclException;

import org.w3c.dom.Element;

/**
 * Adds each child to the parent ElementPattern in the order the framework delivers them. The
 * parent must be an ElementPattern and each child a PatternTemplate.Pattern; any other type raises
 * ClassCastException. configureContainer does nothing.
 */
public class ElementPatternBuilder implements ContainerBuilder {
    /**
     * Class version string
     */
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/xcl/ElementPatternBuilder.java#2 $$Change: 768647 $";


    //-------------------------------------
    /**
     * Part of ContainerBuilder interface. Is a no-op.
     * @param pBuilder
     * @param pParent
     * @param pContainerElement
     **/
    public void configureContainer(ContextBuilder pBuilder,
                                   Object         pParent,
                                   Element        pContainerElement)
        throws XclException
    {
        // Do nothing.
    }

    //-------------------------------------
    /**
     * Part of ContainerBuilder interface.
     * @param pBuilder
     * @param pParent
     * @param pChild
     * @param pChildElement
     **/
    public void addToContainer(ContextBuilder pBuilder,
                               Object         pParent,
                               Object         pChild,
                               Element        pChildElement)
        throws XclException
    {
        ((ElementPattern)pParent).add((PatternTemplate.Pattern)pChild);
    }
}
