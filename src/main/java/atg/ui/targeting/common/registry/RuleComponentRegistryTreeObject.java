/*
 * Tree node for rule components that adds the rules array and the site rules map to the basic
 * targeting attributes, copying both once from a RuleComponentDescriptor.
 */
package atg.ui.targeting.common.registry;

import atg.service.registry.Descriptor;

import java.util.Map;

public class RuleComponentRegistryTreeObject extends BasicTargetingRegistryTreeObject {
	public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/targeting/common/registry/RuleComponentRegistryTreeObject.java#2 $$Change: 768647 $";

	//-------------------------------------
	// member variables
	//-------------------------------------
	private String[] mRules;
	private Map mSiteRules;

	//-------------------------------------
	// constructor
	//-------------------------------------
	public RuleComponentRegistryTreeObject(Descriptor pDescriptor) {
		super(pDescriptor);

		// custom descriptors must be of type RuleComponentDescriptor
		if (pDescriptor instanceof RuleComponentDescriptor) {
			RuleComponentDescriptor desc = (RuleComponentDescriptor)pDescriptor;
			mRules = desc.getRules();
			mSiteRules = desc.getSiteRules();
		}
	}


	//-------------------------------------
	// getters and setters
	//-------------------------------------

	public String[] getRules() {
		return mRules;
	}

	public Map getSiteRules() {
		return mSiteRules;
	}
}
