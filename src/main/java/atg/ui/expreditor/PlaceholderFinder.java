/*
 * Collects Expressions that implement Placeholder into a list the caller supplies, by handing a
 * PlaceholderFinder visitor and that list to the root Expression's accept. The list travels as the
 * visitor parameter, so the finder keeps no state beyond the flag set at construction. When that
 * flag is set, placeholders with a null name are not collected. For choice and sequence
 * expressions that are collected, super.visit is not called.
 */
package atg.ui.expreditor;

import java.util.List;

/**
 * Searches the Expression tree for Expressions implementing the placeholder
 * interface. The caller passes in a list, and refereces to such are added
 * to this list.
 */

public class PlaceholderFinder extends DefaultExpressionVisitor {

    public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/PlaceholderFinder.java#2 $$Change: 768647 $";

    //-------------------------------------
    //   Member Variables
    //-------------------------------------

    boolean mFindDefinitionsOnly;

    //-------------------------------------
    //   Constructors
    //-------------------------------------

    PlaceholderFinder (boolean pFindDefinitionsOnly)
    {
        mFindDefinitionsOnly = pFindDefinitionsOnly;
    }

    //-------------------------------------
    //   Static Methods
    //-------------------------------------

    public static void findPlaceholders(Expression pExpression, List pPlaceholders) {
	// Defaults to definitions only, which is the mode PlaceholderEditor relies on when it gathers
	// names for completion.
	findPlaceholders(pExpression, pPlaceholders, true);
    }

    public static void findPlaceholders(Expression pExpression, List pPlaceholders, boolean pFindDefinitionsOnly) {
        PlaceholderFinder finder = new PlaceholderFinder(pFindDefinitionsOnly);
        // The list arrives in checkPlaceholder as pListParam and is cast there, so it must be a
        // List.
        pExpression.accept(finder, pPlaceholders);
    }

    //-------------------------------------
    //   Methods
    //-------------------------------------

    public boolean visit(TerminalExpression pExpression, Object pListParam) {
        // Terminal expressions return true whether or not one was added.
        checkPlaceholder (pExpression, pListParam);
        return true;
    }

    public boolean visit(ChoiceExpression pExpression, Object pListParam) {
        // A collected placeholder returns true at once and skips super.visit, while an unnamed one
        // in definitions-only mode falls through to it.
        if (checkPlaceholder (pExpression, pListParam))
            return true;
        return super.visit (pExpression, pListParam);
    }

    public boolean visit(SequenceExpression pExpression, Object pListParam) {
        if (checkPlaceholder (pExpression, pListParam))
            return true;

        return super.visit (pExpression, pListParam);
    }

    private boolean checkPlaceholder (Expression pExpression, Object pListParam) {
        if (pExpression instanceof Placeholder) {
	    if (mFindDefinitionsOnly) {
	        String placeholderName = ((Placeholder) pExpression).getPlaceholderName();
		// An unnamed placeholder counts as not found here, so its caller goes on to super.visit.
		if (placeholderName == null) return false;
	    }
            List list = (List) pListParam;
            list.add (pExpression);
            return true;
        }

        return false;
    }
}
