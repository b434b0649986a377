package atg.ui.scenario.expression;

import atg.reporting.dataset.DatasetDescriptor;
import atg.service.registry.Descriptor;

/**
 *  Subclasses DatasetChoiceExpression to ensure that only
 *  datasets accepting audit events will be
 *  returned by the registry.
 */
public class AuditTrailDatasetChoiceExpression extends DatasetChoiceExpression {
    public static String CLASS_VERSION =
        "$Id: //product/DSS/version/10.2/Java/atg/ui/scenario/expression/AuditTrailDatasetChoiceExpression.java#2 $" +
        "$Change: 768666 $";
    public AuditTrailDatasetChoiceExpression() {
    }

    /**
     * A dataset passes only if it accepts "audit" events, with null given as the event type. The
     * scope's selected event type is never consulted here.
     */
    protected boolean validateItem( Descriptor pDescriptor ){
        if( pDescriptor instanceof DatasetDescriptor ){
            DatasetDescriptor dd = (DatasetDescriptor)pDescriptor;
            return dd.isAccepting("audit",null);
        } else
            // descriptors that are not datasets are accepted
            return true;
    }
}
