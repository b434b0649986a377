package atg.ui.expreditor;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Implements Expressions that represent nodes in the parse tree, which have
 * other Expressions as elements.
 */
public abstract class NodeExpressionImpl extends ExpressionImpl {

    public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/NodeExpressionImpl.java#2 $$Change: 768647 $";
    
    //-------------------------------------
    //   Property:  Elements
    //-------------------------------------

    private Expression[] mElements;

    /**  Returns the number of children for this node. */
    public int getNumElements () {
        // mElements stays null until setConstruct or setElements runs. Until then the node reports
        // zero children.
        if (mElements == null) return 0;
        else return mElements.length;
    }

    /** Sets the context for the Expression and all Elements. */
    public void setContext (ExpressionContext pCtx) {
        super.setContext(pCtx);
        if (mElements != null) {
            for (int i = 0; i < mElements.length; i++) {
                // Unrealized slots are null and skipped here. realizeElement passes getContext()
                // when it creates them, so they still get the context.
                if (mElements[i] != null) mElements[i].setContext(pCtx);
            }
        }
    }

    /** 
     *  Returns the indexed Expression. This expression may not yet have
     *  been instantiated but this call can be used to force the 
     *  instantiation.
     */
    public Expression getElement (int pIndex) {
        // Some Expressions don't get created until required
        if (mElements[pIndex] == null) realizeElement(pIndex);
        // pIndex must be within the array sized by setConstruct. The first access creates the
        // child; later calls return that same object.
        return mElements[pIndex];
    }

    /**
     *  Returns the named element. This may or may not return the same
     *  object as getElement(int).
     */
    public Expression getElement (String pName) {
        NodeConstruct construct = (NodeConstruct) getConstruct();
        for (int i = 0; i < construct.getNumElements(); i++) {
            // Names come from the construct's elements, not from the expressions. The first match
            // wins, and null is returned when no child has that name.
            if (pName.equals(construct.getElement(i).getName()))
                return getElement(i);
        }
        return null;
    }

    /** Returns the elements of the Expression. */
    public List getElements () {
        for (int i = 0; i < getNumElements(); i++) {
            if (mElements[i] == null) realizeElement(i);
        }
        // Every null slot is realized first, so the list holds no nulls. The list is a read-only
        // view of mElements, so later setElement calls show through it.
        return Collections.unmodifiableList(Arrays.asList(mElements));
    }

    /**
     *  Sets the indexed child element.
     */
    public void setElement (int pIndex, Expression pExpression) {
        // Passing null clears the slot back to unrealized, and the next getElement rebuilds it
        // from the construct.
        mElements[pIndex] = pExpression;
        if (pExpression != null) {
            pExpression.setParent(this);
            updateElementIdentifier(pIndex);
        }
    }

    /**
     *  Returns true if the expression at the specified index has been
     *  realized. 
     */
    public boolean isRealized (int pIndex) {
        return (mElements[pIndex] != null);
    }

    /** Instantiates an element. */
    protected void realizeElement (int pIndex) {
        // The child's identifier is derived from this node's identifier. For example, a parent
        // "a.2" gives child 0 the identifier "a.2.0".
        mElements[pIndex] = ((NodeConstruct)getConstruct()).getElement(pIndex).
            createExpression(getContext());
        mElements[pIndex].setParent(this);
        updateElementIdentifier(pIndex);
    }

    /** 
     *  Instantiates an element with the specified defaults.
     */
    protected void realizeElement (int pIndex, Object pDefaults) {
        mElements[pIndex] = ((NodeConstruct)getConstruct()).getElement(pIndex).
            createExpression(getContext(), pDefaults);
        mElements[pIndex].setParent(this);
        updateElementIdentifier(pIndex);
    }

    /**
     *  Sets the constraining rule. This allocates the array of Expressions
     *  to hold the children but these are not actually instantiated until
     *  getElement() is called.
     */
    public void setConstruct (Construct pConstruct) {
        super.setConstruct(pConstruct);
        NodeConstruct rule = (NodeConstruct) pConstruct;
        // Any existing children are dropped. The array length always matches the construct's
        // element count.
        mElements = new Expression [rule.getNumElements()];
    }

    /**
     *  The defaults is an array of Objects, one for the values of
     *  each child element. These are defaults that are used to
     *  initialize the child elements. Elements whose default is null
     *  are left unrealized until used.
     */
    public void setDefaults (Object pDefaults) {
        NodeConstruct rule = (NodeConstruct) getConstruct();

        // Anything other than an Object[] is ignored. Entries are matched to children by position,
        // and a null entry leaves that slot untouched.
        if (pDefaults instanceof Object[]) {
            Object[] d = (Object[]) pDefaults;
            for (int i = 0; i < d.length; i++) {
                // For some optional values, the default is simply null. In
                // this case we leave the element set to null. The idea is
                // that user edits we want them to deselect and then re-select
                // the optional to have it be created. However, if you pass
                // the default java object to createExpression, you'll get
                // an expression skeleton. We don't need it.
                if (d[i] != null) {
                    mElements[i] = rule.getElement(i).
                        createExpression(getContext(), d[i]);
                    mElements[i].setParent(this);
                    updateElementIdentifier(i);
                }
            }
        }
    }

    /** 
     *  Sets all of the child elements directly.
     */
    public void setElements (Expression[] pExpressions) {
        // The caller's array becomes the backing store as is; it is not copied.
        mElements = pExpressions;
        for (int i = 0; i < mElements.length; i++) {
            if (mElements[i] != null) {
                mElements[i].setParent(this);
                updateElementIdentifier(i);
            }
        }
    }

    /* Overrides to also clone the elements. */
    public Expression cloneExpression () {
        NodeExpressionImpl expr =
            (NodeExpressionImpl) super.cloneExpression();

        // Deep copy: each realized child is cloned. Unrealized slots stay null in the clone and
        // are realized there on demand.
        expr.mElements = new Expression [mElements.length];
        for (int i = 0; i < mElements.length; i++) {
            if (mElements[i] != null) {
                Expression elem = mElements[i].cloneExpression();
                elem.setParent(expr);
                updateElementIdentifier(i);
                expr.mElements[i] = elem;
            }
        }

        return expr;
    }

    /* Updates the identifiers for each of the elements. */
    public void setIdentifier (String pIdentifier) {
        super.setIdentifier(pIdentifier);

        // This runs after super.setIdentifier so the children get the new prefix. Child nodes
        // repeat this in turn, so the whole subtree is renumbered.
        for (int i = 0; i < getNumElements(); i++)
            updateElementIdentifier(i);
    }

    /** Updates the identifier for the i'th element. */
    public void updateElementIdentifier (int pIndex) {
        // Unrealized children are skipped; they get their identifier when realized. Children that
        // are not ExpressionImpl keep theirs.
        if (isRealized(pIndex)) {
            if (mElements[pIndex] instanceof ExpressionImpl) {
                ExpressionImpl expr = (ExpressionImpl) mElements[pIndex];
                expr.setIdentifier(getIdentifier() + '.' + pIndex);
            }
        }
    }
}
