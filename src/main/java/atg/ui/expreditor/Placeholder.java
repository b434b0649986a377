package atg.ui.expreditor;

/**
 * This is a utility interface that is implemented by Expressions in the 
 * expression tree that can wrap existing expressions. This denotes that
 * these expressions can be used to make the name persistent in the
 * representation of an Expression.
 */

public interface Placeholder {


    /**
     * A null placeholder name means the placeholder is unnamed. PlaceholderFinder skips unnamed
     * ones when collecting definitions, and PlaceholderEditor sets null to clear or reject a name.
     * A name may be shared only among placeholders whose constructs are the same object.
     */
    public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/Placeholder.java#2 $$Change: 768647 $";

    //-------------------------------------
    //   Property:  Placeholder Name
    //-------------------------------------

    /**
     * Returns the name associated with this placeholder.
     */
    public String getPlaceholderName ();

    /**
     * Sets the name associated with this placeholder.
     */
    public void setPlaceholderName (String pName);

    //-------------------------------------
    //   Property:  Placeholder Construct
    //-------------------------------------
    
    /**
     * Returns the Construct that was coerced into this placeholder.
     */
    public Construct getPlaceholderConstruct ();

    /**
     * Returns the Expression that this placeholder is a wrapper for.
     */
    public Expression getPlaceholderValue ();


    /**
     * Sets the Expression that this placeholder is a wrapper for.
     */
    public void setPlaceholderValue (Expression pExpression);

}
