/*
 * Coerces the choice to the requested type. It keeps the current choice if that choice accepts the
 * type, otherwise switches to the first other element that does, and otherwise clears the choice.
 */
package atg.ui.scenario.expression;

import atg.ui.expreditor.ChoiceExpression;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.ExpressionType;

public class CoercableSlotContentChoiceExpression extends ChoiceExpression {
	public static String CLASS_VERSION =
		"$Id: //product/DSS/version/10.2/Java/atg/ui/scenario/expression/CoercableSlotContentChoiceExpression.java#2 $ " +
		"$Change: 768666 $";
    public CoercableSlotContentChoiceExpression() {}

    public ExpressionType coerceType( ExpressionType pType ){
        this.setCoercionTargetType( pType );

        Expression currentChoice = getCurrentChoice();
       
        if( (currentChoice != null) &&
            (currentChoice.coerceType( pType ) != null ) )
            return pType;

        for( int i = 0; i < this.getNumElements(); ++i ){
            // The current choice already failed the check above, so it is skipped here rather than
            // tried twice.
            if ( i == getChoiceIndex() )
                continue;
            
            if( getElement(i).coerceType( pType ) != null ){
                setChoiceIndex( i );
                return pType;
            }

        }

        // No element accepts the type, so the choice is cleared and null signals that coercion
        // failed.
        setChoiceIndex( -1 );
        return null;
    }
}
