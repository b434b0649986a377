package atg.ui.scenario.expression;

import atg.beans.DynamicBeanInfo;
import atg.ui.expreditor.targeting.GroupChoiceExpression;
import atg.ui.process.expression.ProcessExpressionContext;
import atg.ui.scenario.model.ScenarioExpressionNode;

import java.beans.IntrospectionException;

/**
 * ProfileGroupChoiceExpression is used to choose from groups available for the
 * profile type selected in the scenario scope of the containing expression node.
 *
 */
public class ProfileGroupChoiceExpression extends GroupChoiceExpression {
    public static String CLASS_VERSION =
        "$Id: //product/DSS/version/10.2/Java/atg/ui/scenario/expression/ProfileGroupChoiceExpression.java#2 $" +
        "$Change: 768666 $";

    /**
     * Return a beaninfo object for the descriptor provided by the selected profile type bean
     */
    public DynamicBeanInfo getChoiceBeanInfo()
    throws IntrospectionException {
      // The node must be a ScenarioExpressionNode. The bean info follows whatever profile type the
      // scope holds at call time, so groups shift when that type changes.
      ProcessExpressionContext context = (ProcessExpressionContext)getContext();
      ScenarioExpressionNode node = (ScenarioExpressionNode)context.getProcessExpressionNode();
      // The profile type comes from the scenario scope of the containing node
      return context.getRepositoryClient().getProfileItemDescriptor( node.getScenarioScope().getProfileType() );
    }
}
