package atg.ui.expreditor.xcl;

import atg.ui.expreditor.Construct;
import atg.xcl.ContextBuilder;
import atg.xcl.Function;
import atg.xcl.FunctionBuilder;
import atg.xcl.XclException;
import atg.xcl.XclValue;

import org.w3c.dom.Element;

/**
 * Supplies the XCL function that marks a choice member as its default. ChoiceRuleContainerBuilder
 * recognises the Default wrapper this function returns.
 */
public class DefaultChoiceBuilder implements FunctionBuilder {
    /**
     * Class version string
     */
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/xcl/DefaultChoiceBuilder.java#2 $$Change: 768647 $";


    //-------------------------------------
    /**
     * @param pContextBuilder
     * @param pElement
     * @throws XclException
     */
    public Function buildFunction(ContextBuilder pContextBuilder,
                                  Element        pElement)
        throws XclException
    {
        // A new function instance is returned on every call; it holds no state.
        return new DefaultChoiceFunction();
    }

    //=====================================
    /**
     * Wrapper function for default constructs.
     */
    static class DefaultChoiceFunction implements Function {
        //-------------------------------------
        /**
         *
         * @param pBuilder
         * @param pArguments
         * @param pElement
         * @returns A Default object which wraps the given default construct
         **/
        public Object apply(ContextBuilder pBuilder,
                            XclValue[]     pArguments,
                            Element        pElement)
            throws XclException
        {
            // Only the first argument is used, and it must be a Construct. An empty argument array
            // raises ArrayIndexOutOfBoundsException.
            return new Default((Construct)pArguments[0].value);
        }
    }

    //=====================================
    /**
     * Wrapper class which indicates a default member of a choice.
     */
    static class Default {
        /**
         * Package-private so that ChoiceRuleContainerBuilder can unwrap it.
         */
        Construct construct;

        Default(Construct pConstruct) {
            construct = pConstruct;
        }
    }
}
