/*
 * Registry tree object factory that wraps each descriptor in a new
 * BasicTargetingRegistryTreeObject; the node copies targeting attributes only when the descriptor
 * is a BasicTargetingDescriptor and otherwise leaves them null.
 */
package atg.ui.targeting.common.registry;

import atg.service.registry.Descriptor;
import atg.service.registry.RegistryTreeObject;
import atg.service.registry.RegistryTreeObjectFactory;

/**
 * BasicTargetingRegistryTreeObjectFactory is a factory of Targeting Registry tree objects
 **/
public class BasicTargetingRegistryTreeObjectFactory implements RegistryTreeObjectFactory {
	public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/targeting/common/registry/BasicTargetingRegistryTreeObjectFactory.java#2 $$Change: 768647 $";

	/**
	 * Create the tree object 
	 **/
	public RegistryTreeObject createObject(Descriptor pDescriptor) {
		return new BasicTargetingRegistryTreeObject(pDescriptor);
	}
}
