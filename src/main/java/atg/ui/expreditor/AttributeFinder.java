package atg.ui.expreditor;

/**
 * DefaultExpressionVisitor implementation that looks for a specific
 * attribute name in an expression.
 */
public class AttributeFinder 
    extends DefaultExpressionVisitor
{
    //---------------------------------------------------------------------
    // constants
    //---------------------------------------------------------------------

    public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/AttributeFinder.java#2 $$Change: 768647 $";


    //---------------------------------------------------------------------
    // members
    //---------------------------------------------------------------------

    Object mValue;

    //---------------------------------------------------------------------
    // methods
    //---------------------------------------------------------------------

    /**
     * Carries out the search for the given attribute name on the given
     * expression and returns the value found, or null.
     */
    public static Object findAttribute( Expression pExpression, 
                                        String pAttributeName )
    {
        // A new finder is made per call, so mValue never carries over from an earlier search.
        AttributeFinder finder = new AttributeFinder();
        // The attribute name travels as the visitor parameter, and a null name fails in
        // checkExpression.
        pExpression.accept( finder, pAttributeName );
        // This is null when nothing matched, because every failed check stores null.
        return finder.mValue;
    }


    /**
     * Visits a TerminalExpression, checking to see whether it contains
     * the attribute name in question.  We return true if it does -- which
     * ends the search.
     */
    public boolean visit( TerminalExpression pExpression, Object pParam )
    {
        // A terminal has no children, so its own check decides the result.
        return checkExpression( pExpression, pParam );
    }


    /**
     * Checks to see whether a ChoiceExpression contains the attribute name
     * in question.  If it does, we return true.  If not, we keep traversing.
     */
    public boolean visit( ChoiceExpression pExpression, Object pParam )
    {
        if ( checkExpression( pExpression, pParam ) ) {
            return true;
        }
        
        // Falls back to the default traversal for the choice's children.
        return super.visit( pExpression, pParam );
    }

    
    /**
     * Checks to see whether a SequenceExpression contains the attribute name
     * in question.  If it does, we return true.  If not, we keep traversing.
     */
    public boolean visit( SequenceExpression pExpression, Object pParam )
    {
        if ( checkExpression( pExpression, pParam ) ) {
            return true;
        }

        // Elements are visited in order, and the first match stops the walk.
        for ( int i = 0; i < pExpression.getNumElements(); i++ ) {
            if ( pExpression.getElement( i ).accept( this, pParam ) ) {
                return true;
            }
        }
        return false;
    }


    //---------------------------------------------------------------------
    // private methods
    //---------------------------------------------------------------------
    /**
     * Stores the value of the given attribute of the expression's construct
     * and returns true if it is not null.
     */
    private boolean checkExpression( Expression pExpression, Object pParam )
    {
        // Overwritten at every visited node. The construct must not be null.
        mValue = pExpression.getConstruct().getAttribute( pParam.toString() );
        return mValue != null;
    }



} // end of class AttributeFinder
