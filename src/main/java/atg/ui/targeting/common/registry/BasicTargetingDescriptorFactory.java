/*
 * Descriptor factory that passes every argument unchanged to the BasicTargetingDescriptor
 * constructor, so the descriptor reads its repository reference and view name from the given
 * configuration state.
 */
package atg.ui.targeting.common.registry;

import atg.naming.NameResolver;
import atg.nucleus.ConfigurationState;
import atg.service.registry.Descriptor;

/**
 * Basic targeting descriptor factory.  Create the default descriptor
 * object.
 *
 **/
public class BasicTargetingDescriptorFactory implements ComponentDescriptorFactory {

	public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/targeting/common/registry/BasicTargetingDescriptorFactory.java#2 $$Change: 768647 $";

	public Descriptor createDescriptor(ConfigurationState pState, 
	                                   String pRelativePath,
	                                   String pComponentPath,
	                                   String pDescription, 
	                                   NameResolver pNameResolver ) {
		// A new descriptor is built on every call; nothing is cached or shared between calls.
		return new BasicTargetingDescriptor(pState, pRelativePath, pComponentPath, pDescription, pNameResolver);
	}

}
