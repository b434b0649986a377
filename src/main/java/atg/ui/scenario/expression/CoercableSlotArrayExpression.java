package atg.ui.scenario.expression;

import atg.ui.expreditor.ClassType;
import atg.ui.expreditor.ExpressionType;
import atg.ui.expreditor.SequenceExpression;

/**
 * A sequence whose element class is fixed at construction. It coerces only to ANY or to that exact
 * ClassType.
 */
public class CoercableSlotArrayExpression extends SequenceExpression {
	public static String CLASS_VERSION =
		"$Id: //product/DSS/version/10.2/Java/atg/ui/scenario/expression/CoercableSlotArrayExpression.java#2 $ " +
		"$Change: 768666 $";

    private ClassType mClassType;
    
    public CoercableSlotArrayExpression( ClassType pType ) {
        mClassType = pType;
    }
    
    /**
     * && binds tighter than ||, so ANY alone is enough. The result is whatever the "literal-list"
     * element returns for the array type, which may be null.
     */
    public ExpressionType coerceType( ExpressionType pType ){
        
        // Check for the catch all "ANY" then for a ClassType, 
        // finally check to make sure it matches this element            
        if( pType == ExpressionType.ANY ||
            (pType instanceof ClassType) &&
            ( ((ClassType)pType).equals(mClassType) ) )
            // Coerce the literal list to the array type of this element's class
            return getElement( "literal-list" ).coerceType(mClassType.getArrayType());
        
        return null;
    }
}
