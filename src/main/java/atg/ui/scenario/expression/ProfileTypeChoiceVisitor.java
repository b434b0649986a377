package atg.ui.scenario.expression;

import atg.ui.expreditor.ChoiceExpression;
import atg.ui.expreditor.DefaultExpressionVisitor;
import atg.ui.expreditor.TerminalExpression;
import atg.ui.process.expression.ProcessExpressionContext;
import atg.ui.scenario.model.ScenarioScope;
import atg.ui.scenario.model.ScenarioSegmentNode;

/**
 * Custom DefaultExpressionVisitor subclass that records the profile type
 * selected in a ProfileTypeChoiceExpression in the scenario scope, and the
 * expression node holding it in the segment node.
 *
 */
public class ProfileTypeChoiceVisitor
    extends DefaultExpressionVisitor {
    public static String CLASS_VERSION =
        "$Id: //product/DSS/version/10.2/Java/atg/ui/scenario/expression/ProfileTypeChoiceVisitor.java#2 $" +
        "$Change: 768666 $";
    //-- Member variables ------------------------------------
    // The scenario scope object that receives the selected profile type
    ScenarioScope mScope;
    // The scenario segment node that receives the profile type expression node
    ScenarioSegmentNode mSegmentNode;

    //-- Public methods ------------------------------------

    // setScenarioScope defines the ScenarioScope object to receive the selected profile type
    public void setScenarioScope(ScenarioScope pScope) {
        // This must be set before a ProfileTypeChoiceExpression is visited, or recording the
        // profile type throws NullPointerException.
        mScope = pScope;
    }

    // setSegmentNode defines the ScenarioSegmentNode associated with the expression
    public void setSegmentNode(ScenarioSegmentNode pSegmentNode) {
        // This is optional. When it is null, the segment's profile-type node is left untouched.
        mSegmentNode = pSegmentNode;
    }

    //-- DefaultExpressionVisitor methods ----------------------------

    // Terminal expressions are accepted without further processing
    public boolean visit(TerminalExpression pExpression, Object pParam) {
        return true;
    }

    // ProfileTypeChoiceExpressions record their selection; other choice expressions use the default handling
    public boolean visit(ChoiceExpression pExpression, Object pParam) {
        if (pExpression instanceof ProfileTypeChoiceExpression) {
            ProfileTypeChoiceExpression choice = (ProfileTypeChoiceExpression)pExpression;
            // If the segment node defines a segment containing this expression, define the
            // profile type expression node.
            if (mSegmentNode != null) {
                ProcessExpressionContext context =
                    (ProcessExpressionContext)choice.getContext();
                // This is the node that validate later compares against, allowing only one
                // profile-type node per segment.
                mSegmentNode.setProfileTypeExpressionNode(context.getProcessExpressionNode());
            }

            // Define the profile type for this segment's scenario scope.
            mScope.setProfileType(choice.getCurrentProfileType());

            // The selected type is written even when it is null (index 0 or no choice),
            // overwriting any earlier value. Returning here skips the default handling that other
            // choice expressions receive.
            return true;
        } else {
            return super.visit(pExpression, pParam);
        }
    }
}
