/*
 * Descriptor type for rule based components that adds no state or behaviour of its own: the
 * constructor only passes its arguments to BasicTargetingDescriptor, which reads the repository
 * reference and view name from the configuration state.
 */
package atg.ui.targeting.common.registry;

import atg.naming.NameResolver;
import atg.nucleus.ConfigurationState;

/**
 * RuleBasedDescriptor is a BasicTargetingDescriptor for rule based components.
 *
 */

public class RuleBasedDescriptor extends BasicTargetingDescriptor {

	public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/targeting/common/registry/RuleBasedDescriptor.java#2 $$Change: 768647 $";

	
	//-------------------------------------
	// constructor

	public RuleBasedDescriptor(ConfigurationState pState, 
	                           String pRelativePath,
	                           String pComponentPath,
	                           String pDesc, 
	                           NameResolver pNameResolver) {
		super(pState, pRelativePath, pComponentPath, pDesc, pNameResolver);
	}

}
