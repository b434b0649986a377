/*
 * Extends the basic targeting descriptor with the component's rules, read either as a list of
 * rulesets or as a single rules value, and with a map of site-specific rules taken from the first
 * usable override property. The base constructor runs first, so the repository and description
 * fields are set before the rule properties are read.
 */
package atg.ui.targeting.common.registry;

import atg.core.util.StringList;
import atg.naming.NameResolver;
import atg.nucleus.ConfigurationConstant;
import atg.nucleus.ConfigurationState;
import atg.ui.bizui.dcteditor.ConfigUtils;
import atg.ui.bizui.dcteditor.DCTModelException;

import java.util.Map;

/**
 * RuleComponentDescriptor adds support for the rules and rulesets property
 * to descriptors.
 *
 */

public class RuleComponentDescriptor extends BasicTargetingDescriptor {

	public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/targeting/common/registry/RuleComponentDescriptor.java#3 $$Change: 788278 $";

	/**
	 * The order in which the site-based rule property are looked up.
	 */
	private static final String[] OVERRIDE_PROPERTY_LOOKUP_ORDER = new String[] {
		"overriddenRulesets",
		"overriddenRules",
		"siteRulesets",
		"siteRules"
	};

	//-------------------------------------
	// member variables
	//-------------------------------------

	private String[] mRules;
	/**
	 * Map from the first property in OVERRIDE_PROPERTY_LOOKUP_ORDER that is set on the
	 * configuration and has a non-null constant value; it is null when none qualifies.
	 */
	private Map mSiteRules;

	//-------------------------------------
	// constructor
	//-------------------------------------

	public RuleComponentDescriptor(ConfigurationState pState, 
	                               String pRelativePath,
	                               String pComponentPath,
	                               String pDesc, 
	                               NameResolver pNameResolver) {
		
		super(pState, pRelativePath, pComponentPath, pDesc, pNameResolver);

		try {
			// A configured rulesets property wins over rules; the rulesets StringList becomes the
			// array as is, while a single rules string is wrapped in a one-element array.
			if (pState.getProperty("rulesets") != null) {
				ConfigurationConstant rulesConfig = ConfigUtils.getConstant(pState, "rulesets");
				StringList rulesList = (StringList)rulesConfig.getConstantValue();
				if (rulesList != null) {
					mRules = rulesList.getStrings();
				}
			}
			else if (pState.getProperty("rules") != null) {
				ConfigurationConstant rulesConfig = ConfigUtils.getConstant(pState, "rules");
				String rules = (String)rulesConfig.getConstantValue();
				if (rules != null) {
					mRules = new String[]{ rules };
				}
			}  

			// For example, with overriddenRulesets absent and overriddenRules holding a map, that
			// map is kept and the site properties are never read; a property that is present but
			// valued null leaves mSiteRules null and the search goes on. A DCTModelException from
			// the rule lookups above skips this loop.
			for (String propertyName : OVERRIDE_PROPERTY_LOOKUP_ORDER) {
				if (pState.getProperty(propertyName) != null) {
					ConfigurationConstant rulesConfig = ConfigUtils.getConstant(pState, propertyName);
					mSiteRules = (Map) rulesConfig.getConstantValue();
					if (mSiteRules != null) {
						break;
					}
				}
			}
		}
			catch (DCTModelException dcte) {
			// empty
		}
	}


	//-------------------------------------
	// getters and setters
	//-------------------------------------

	/**
	 * Get the component rules
	 **/
	public String[] getRules() {
		return mRules;
	}

	/**
	 * Get the site specific component rules
	 **/
	public Map getSiteRules() {
		return mSiteRules;
	}

}
