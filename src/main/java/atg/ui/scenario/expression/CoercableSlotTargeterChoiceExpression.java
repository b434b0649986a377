/*
 * Targeter choice whose coercion accepts a requested type only when it is a class type for
 * RepositoryItem or a subtype, and then returns that same type. Any type that is not a ClassType,
 * or names another class, yields null.
 */
package atg.ui.scenario.expression;

import atg.repository.RepositoryItem;
import atg.ui.expreditor.ClassType;
import atg.ui.expreditor.ExpressionType;
import atg.ui.expreditor.targeting.TargeterChoiceExpression;

public class CoercableSlotTargeterChoiceExpression extends TargeterChoiceExpression{
	public static String CLASS_VERSION =
		"$Id: //product/DSS/version/10.2/Java/atg/ui/scenario/expression/CoercableSlotTargeterChoiceExpression.java#2 $ " +
		"$Change: 768666 $";
    
    public ExpressionType coerceType( ExpressionType pType ){
        // Accept the type if it is a repository item class
        if( pType instanceof ClassType ){
            Class cl = ((ClassType)pType).getTypeClass();
            if( RepositoryItem.class.isAssignableFrom( cl ) )
                return pType;
        }
        
        // Failure
        return null;
    }
}
