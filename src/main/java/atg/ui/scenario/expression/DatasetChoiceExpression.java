package atg.ui.scenario.expression;

import atg.reporting.dataset.DatasetDescriptor;
import atg.service.registry.Descriptor;
import atg.ui.expreditor.targeting.RegistryItemChoiceExpression;
import atg.ui.process.expression.ProcessExpressionContext;
import atg.ui.scenario.model.ScenarioExpressionNode;
import atg.ui.scenario.task.ScenarioTaskContext;

import java.util.Arrays;
import java.util.List;

/**
 * Choice expression used to define which dataset should be used.
 * Looks up available datasets from the scenario task context of the
 * expression node containing this expression.
 *
 */
public class DatasetChoiceExpression extends RegistryItemChoiceExpression {
    public static String CLASS_VERSION =
        "$Id: //product/DSS/version/10.2/Java/atg/ui/scenario/expression/DatasetChoiceExpression.java#2 $" +
        "$Change: 768666 $";

    //--------------------------------------------------------------
    // Static Data Members
    //--------------------------------------------------------------
    static String DATASET_REGISTRY = "/atg/registry/Datasets";

    /**
     * Return true if this dataset accepts the selected event type
     */
    protected boolean validateItem( Descriptor pDescriptor ){

        // The context must be a ProcessExpressionContext with a non-null event scope.
        ProcessExpressionContext ctx =
            (ProcessExpressionContext)getContext();
        String selectedEventType =
            ctx.getEventScope().getEventType();

        // If selectedEventType has not been set
        // we cannot invalidate any datasets.
        if( selectedEventType == null )
            return true;

        // Only DatasetDescriptors are filtered. Any other descriptor passes.
        if( pDescriptor instanceof DatasetDescriptor ){

            DatasetDescriptor dd = (DatasetDescriptor)pDescriptor;

            // The dataset must accept JMS events of the scope's selected event type.
            return dd.isAccepting(
                "jms",selectedEventType);
        } else
            // descriptors that are not datasets are accepted
            return true;
    }

    /**
     * Datasets come from the task of the containing expression node, which must be a
     * ScenarioTaskContext. Arrays.asList gives a fixed-size list, so callers cannot add or remove
     * entries.
     */
    protected List getItemList(){
        ProcessExpressionContext exprCtx = (ProcessExpressionContext)getContext();
        ScenarioExpressionNode bcNode = (ScenarioExpressionNode)exprCtx.getProcessExpressionNode();
        ScenarioTaskContext ctx = (ScenarioTaskContext)bcNode.getTask();
        return Arrays.asList( ctx.getDatasets() );
    }

    /**
     * The lookup by path goes through the same task context as getItemList, so both see one set of
     * datasets.
     */
    protected Descriptor getItem( String pDatasetPath ){
        ProcessExpressionContext exprCtx = (ProcessExpressionContext)getContext();
        ScenarioExpressionNode bcNode = (ScenarioExpressionNode)exprCtx.getProcessExpressionNode();
        ScenarioTaskContext ctx = (ScenarioTaskContext)bcNode.getTask();
        return ctx.getDataset( pDatasetPath );
    }
}
