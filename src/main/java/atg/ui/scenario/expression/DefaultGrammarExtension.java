/*
 * Scenario grammar extension that passes its template name straight to the process expression
 * grammar extension and adds no behavior of its own.
 */
package atg.ui.scenario.expression;

import atg.ui.process.expression.DefaultProcessExpressionGrammarExtension;

public class DefaultGrammarExtension extends DefaultProcessExpressionGrammarExtension{
	public static String CLASS_VERSION =
		"$Id: //product/DSS/version/10.2/Java/atg/ui/scenario/expression/DefaultGrammarExtension.java#2 $" +
		"$Change: 768666 $";
	
	public DefaultGrammarExtension( String pTemplateName ){
		super( pTemplateName );
	}
}
