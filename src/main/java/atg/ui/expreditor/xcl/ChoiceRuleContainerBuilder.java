/*
 * Receives the children built under a choice element and adds each one to its parent ChoiceRule.
 * The container needs no setup, so configureContainer does nothing and all the work happens in
 * addToContainer. A child wrapped as DefaultChoiceBuilder.Default is unwrapped and added with the
 * default flag true. Any other child is cast to Construct and added with false.
 */
package atg.ui.expreditor.xcl;

import atg.ui.expreditor.ChoiceRule;
import atg.ui.expreditor.Construct;
import atg.xcl.ContainerBuilder;
import atg.xcl.ContextBuilder;
import atg.xcl.XclException;

import org.w3c.dom.Element;

/**
 * The parent must be a ChoiceRule, and each child must be either a Default wrapper or a Construct;
 * anything else fails its cast.
 */
public class ChoiceRuleContainerBuilder implements ContainerBuilder {
    /**
     * Class version string
     */
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/xcl/ChoiceRuleContainerBuilder.java#2 $$Change: 768647 $";


    //-------------------------------------
    /**
     * Configure method is a no-op.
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
        // The Default wrapper marks a choice member as the default. Only its construct field is
        // stored, so the wrapper itself never reaches the ChoiceRule.
        if (pChild instanceof DefaultChoiceBuilder.Default) {
            ((ChoiceRule)pParent).addConstruct(((DefaultChoiceBuilder.Default)pChild).construct,
                                               true);
        } else {
            ((ChoiceRule)pParent).addConstruct((Construct)pChild, false);
        }
    }
}
