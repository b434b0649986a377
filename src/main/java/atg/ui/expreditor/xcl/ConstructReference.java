package atg.ui.expreditor.xcl;

import atg.ui.expreditor.Construct;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.ExpressionConstants;
import atg.ui.expreditor.ExpressionContext;
import atg.ui.expreditor.ExpressionEditor;
import atg.ui.expreditor.ExpressionEditorContext;
import atg.ui.expreditor.ExpressionUtils;
import atg.ui.expreditor.TerminalAssistant;
import atg.ui.expreditor.TerminalAssistantFactory;
import atg.ui.expreditor.TerminalExpression;
import atg.xcl.XclContext;
import atg.xcl.XclObject;

import java.io.Serializable;

/**
 * This object essentially serves as a proxy. It forwards all incoming methods
 * to the target construct, which is looked up by name in the XCL context the
 * first time it is needed.
 *
 **/
public class ConstructReference implements Construct, TerminalAssistantFactory,
                                           ExpressionConstants, XclObject, Serializable
{
    /**
     * Class version string
     */
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/xcl/ConstructReference.java#2 $$Change: 768647 $";


    //-------------------------------------
    private String     mTarget;
    /**
     * Set by the framework through setContext. It must be set before any forwarded call, because
     * the target is looked up in it.
     */
    private XclContext mContext;
    /**
     * Cached target. It stays null until the first forwarded call resolves it.
     */
    private Construct  mConstruct;
    private Object     mDefaults;
    private String     mTag;
    private String     mDescription;


    //-------------------------------------
    /**
     *
     * @param pTarget
     **/
    public ConstructReference(String pTarget) {
        // Only the name is stored; no lookup happens here. The target therefore only has to exist
        // in the context by the first forwarded call.
        mTarget = pTarget;
    }

    //-------------------------------------
    /**
     * Implementation of XclObject interface. Is called by framework.
     * @param pContext
     **/
    public void setContext(XclContext pContext) {
        mContext = pContext;
    }

    //-------------------------------------
    /**
     *
     * @return the referred-to construct, resolved from the context on first use
     **/
    private Construct getConstruct() {
        // A successful lookup is cached and reused. A failed lookup caches nothing, so it is
        // retried on the next call.
        if (mConstruct == null) {
            mConstruct = (Construct)mContext.getElement(mTarget);

            // An unknown name fails at once with the localized message followed by the name, e.g.
            // "<message> foo" for target "foo".
            if (mConstruct == null) {
                throw new RuntimeException
                    (ExpressionUtils.getExpressionResourceBundle()
                        .getString("nonexistentConstructRef") +
                     " " +
                     mTarget);
            }

        }

        return mConstruct;
    }

    //-------------------------------------
    /**
     *
     * @returns the printed name of the definition clause containing the referred-to construct
     **/
    public String getDescription() {
        // A description set on the reference overrides the target's, and returning it does not
        // resolve the target.
        if (mDescription != null) {
            return mDescription;
        } else {
            return getConstruct().getDescription();
        }
    }

    //-------------------------------------
    /**
     * @param pDescription
     **/
    public void setDescription(String pDescription) {
        mDescription = pDescription;
    }

    //-------------------------------------
    /**
     *
     * @returns the target object's name
     **/
    public String getName() {
        // This and every other forwarding method resolves the target first, so each can throw
        // RuntimeException for an unknown name.
        return getConstruct().getName();
    }

    //-------------------------------------
    /**
     * @param pResourceKeyAttribute
     * @param pDefaultValueAttribute
     * @return Calls get localized attribute on wrapped construct
     **/
    public String getLocalizedAttribute(String pResourceKeyAttribute,
                                        String pDefaultValueAttribute)
    {
        return getConstruct().getLocalizedAttribute(pResourceKeyAttribute,
                                                    pDefaultValueAttribute);
    }

    //-------------------------------------
    /**
     * Retrieves a piece of data from the construct's attributes
     *
     * @param pName
     * @returns The attribute
     */
    public Object getAttribute(String pName) {
        return getConstruct().getAttribute(pName);
    }

    //-------------------------------------
    /**
     * @param pName
     * @return true if the construct has the given attribute
     */
    public boolean hasAttribute(String pName) {
        return getConstruct().hasAttribute(pName);
    }

    //-------------------------------------
    /**
     * Creates an expression instance of the target construct.
     * <P>
     * Notice that we never construct an expression object particular to ourself;
     * the expression is created by the target construct.
     *
     * @param pCtx
     **/
    public Expression createExpression(ExpressionContext pCtx) {
        return getConstruct().createExpression(pCtx);
    }

    //-------------------------------------
    /**
     * Implementation of Construct interface method. See notes in prev.
     * @param pDefaults
     * @param pCtx
     **/
    public Expression createExpression(ExpressionContext pCtx,
                                       Object pDefaults)
    {
        return getConstruct().createExpression(pCtx, pDefaults);
    }

    //-------------------------------------
    /**
     * Creates an editor instance for a expression construct. Forwards to
     * wrapped construct.
     *
     * @param pExpression
     * @param pEditorCtx
     * @return an editor instance customized for the location of the expression
     */
    public ExpressionEditor createEditor(Expression pExpression,
                                         ExpressionEditorContext pEditorCtx)
    {
        return getConstruct().createEditor(pExpression, pEditorCtx);
    }


    //=====================================
    // TerminalAssistantFactory Interface
    //=====================================

    //-------------------------------------
    /**
     * Creates an assistant instance. Forwards to wrapped construct.
     *
     * @param pExpression
     **/
    public TerminalAssistant createTerminalAssistant(TerminalExpression pExpression) {
        // The target must also implement TerminalAssistantFactory; otherwise this cast raises
        // ClassCastException.
        return ((TerminalAssistantFactory)getConstruct()).createTerminalAssistant(pExpression);
    }
}
