package atg.ui.scenario.expression;

import atg.ui.expreditor.ChoiceExpression;
import atg.ui.process.expression.ProcessExpressionContext;

/**
 * Choice expression containing the list of content-filter
 * constructs.  Overrides default ChoiceExpression behavior to set
 * the context's item type to null whenever there is no choice or the
 * choice is of a content-filter construct.
 */
public class ContentTypeFilterExpression extends ChoiceExpression {
    public static String CLASS_VERSION =
        "$Id: //product/DSS/version/10.2/Java/atg/ui/scenario/expression/ContentTypeFilterExpression.java#2 $" +
        "$Change: 768666 $";

    public ContentTypeFilterExpression() {
    }

    public void initialize() {
        super.initialize();
        // This runs after super.initialize so it sees the choice that initialization selects.
        updateItemType();
    }

    public void setChoiceIndex( int pIndex ){
        super.setChoiceIndex(pIndex);
        // Each choice change is rechecked here. This class only ever clears the item type and
        // never sets it.
        updateItemType();
    }

    private void updateItemType(){
        // Any other construct leaves the context's item type as it was.
        if( ( getCurrentChoice() == null ) ||
            "content-filter".equals(getCurrentChoice().getConstruct().getName())
          ){
            ((ProcessExpressionContext)getContext()).setItemType( null );
        }
    }
}
