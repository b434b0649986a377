/*
 * Tree node for rule based components that only passes its descriptor to
 * BasicTargetingRegistryTreeObject, so it exposes the same copied targeting attributes and nothing
 * more.
 */
package atg.ui.targeting.common.registry;

import atg.service.registry.Descriptor;

public class RuleBasedRegistryTreeObject extends BasicTargetingRegistryTreeObject {
	public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/targeting/common/registry/RuleBasedRegistryTreeObject.java#2 $$Change: 768647 $";

//-------------------------------------
// constructor
//-------------------------------------
	public RuleBasedRegistryTreeObject(Descriptor pDescriptor) {
		super(pDescriptor);
	}

}
