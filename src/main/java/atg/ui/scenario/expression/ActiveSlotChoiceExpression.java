package atg.ui.scenario.expression;

import atg.nucleus.ConfigurationConstant;
import atg.nucleus.ConfigurationProperty;
import atg.nucleus.ConfigurationState;
import atg.scenario.targeting.Slot;
import atg.ui.component.model.ComponentClient;
import atg.ui.component.model.ComponentTreeObject;
import atg.ui.expreditor.targeting.ComponentChoiceExpression;
import atg.ui.process.expression.ProcessExpressionContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Choice expression used inside scenarios to allow selecting
 * among the currently active slots.
 *
 */
public class ActiveSlotChoiceExpression extends ComponentChoiceExpression {
	public static String CLASS_VERSION =
		"$Id: //product/DSS/version/10.2/Java/atg/ui/scenario/expression/ActiveSlotChoiceExpression.java#2 $" +
		"$Change: 768666 $";
	/** Static string path to the slot registry **/
	static String SLOT_CONTEXT_PATH = "/atg/registry/Slots";
	Map mSlotConfigurationMap = new HashMap(11);
    
	/** {@inheritDoc} **/
	protected boolean validateComponent( ComponentTreeObject pComponent ){
        
		// Only components whose class is Slot, or a subclass or implementation of it, pass
		// validation. Every other component is rejected.
		return Slot.class.isAssignableFrom( pComponent.getComponentClass() );
        		
	}
	
	/** {@inheritDoc} **/
	protected List getComponentList(){
        // Get the project model from the context and pull the component
        // information from it
        ComponentClient client = ((ProcessExpressionContext)getContext()).getProjectModel().getComponentClient();
        
        // Get the list of slots in the context and their configuration states
        TreeMap componentMap = client.listComponentsWithConfig( SLOT_CONTEXT_PATH );

        // Handle "no slots"
        if( componentMap == null )
            return Collections.EMPTY_LIST;
        
        // Prepare a list for object to choose from
        List componentList = new ArrayList();
        
        // prepare for testing ConfigurationConstant values
        Integer activeValue = new Integer( 0 );
        
        // Process every slot to see if it is active
        for( Iterator i = componentMap.entrySet().iterator(); i.hasNext(); ){
            // The map is expected to have ComponentTreeObject keys and ConfigurationState values.
            // Any other entry type throws ClassCastException in the casts below.
            Map.Entry entry = (Map.Entry)i.next();
            ComponentTreeObject cto = (ComponentTreeObject)entry.getKey();
            ConfigurationState slotState = (ConfigurationState)entry.getValue();

            // A slot is active when its "generation" property is the constant 0
            ConfigurationProperty generationProperty = slotState.getProperty( "generation" );

            // A missing "generation" property (null) or a non-constant one fails the instanceof
            // test, so that slot is left out. The constant value must be non-null. It must also be
            // an Integer, since a Long zero's equals rejects an Integer.
            if( ( generationProperty instanceof ConfigurationConstant ) &&
                ( ((ConfigurationConstant)generationProperty).getConstantValue().equals(activeValue) ) )
                componentList.add( cto );
        }
        
        // Active slots come out in the TreeMap's key order. If no slot is active, the list is
        // empty.
        return componentList;
	}
}
