/*
 * A wildcard expression type whose isA accepts every type, so it passes any compatibility check
 * made through isA; toString gives a fixed label and getDescription fetches localized text from
 * the expression resource bundle. The constructor is package-private, so only this package creates
 * instances.
 */
package atg.ui.expreditor;

public class AnyType 
    implements ExpressionType, 
               ExpressionConstants
{
    //---------------------------------------------------------------------
    // constants
    //---------------------------------------------------------------------

    public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/AnyType.java#2 $$Change: 768647 $";

    //---------------------------------------------------------------------
    // constructors
    //---------------------------------------------------------------------

    AnyType() {}

    //---------------------------------------------------------------------
    // methods
    //---------------------------------------------------------------------

    public boolean isA( ExpressionType pType ) 
    {
	// No argument is examined, so this holds even for null.
	return true;
    }

    public String toString()
    {
	return "AnyType";
    }
    
    public String getDescription()
    {
        return ExpressionUtils.getExpressionResourceBundle().getString( "anyTypeDescription" );
    }

} // end of class AnyType
