/*
 * Adds each child built under a sequence element to its parent SequenceRule; configureContainer
 * has nothing to set up. Unlike the choice builder, there is no default flag and no unwrapping:
 * every child is cast straight to Construct and added.
 */
package atg.ui.expreditor.xcl;

import atg.ui.expreditor.Construct;
import atg.ui.expreditor.SequenceRule;
import atg.xcl.ContainerBuilder;
import atg.xcl.ContextBuilder;
import atg.xcl.XclException;

import org.w3c.dom.Element;

/**
 * The parent must be a SequenceRule and the child a Construct. A DefaultChoiceBuilder.Default
 * wrapper passed here is not unwrapped and fails the cast.
 */
public class SequenceRuleContainerBuilder implements ContainerBuilder {
    /**
     * Class version string
     */
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/xcl/SequenceRuleContainerBuilder.java#2 $$Change: 768647 $";


    //-------------------------------------
    /**
     * Configure method is a no-op.
     * @param pBuilder
     * @param pParent
     * @param pContainerElement
     */
    public void configureContainer(ContextBuilder pBuilder,
                                   Object         pParent,
                                   Element        pContainerElement)
        throws XclException
    {
        // Do nothing.
    }

    //-------------------------------------
    /**
     * @param pBuilder
     * @param pParent
     * @param pChild
     * @param pChildElement
     * @throws XclException
     */
    public void addToContainer(ContextBuilder pBuilder,
                               Object         pParent,
                               Object         pChild,
                               Element        pChildElement)
        throws XclException
    {
        ((SequenceRule)pParent).addConstruct((Construct)pChild);
    }
}
