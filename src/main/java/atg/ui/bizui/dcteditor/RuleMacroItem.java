/*
 * Captures a component's name, description and the path of its rule set property, so a list can
 * show macros and the chosen one can be referenced by that property path.
 */
package atg.ui.bizui.dcteditor;

import atg.ui.component.model.ComponentTreeObject;

public class RuleMacroItem {
  //-------------------------------------
  /** Class version string **/
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/RuleMacroItem.java#2 $$Change: 768647 $";

  //-------------------------------------
  // members
  //-------------------------------------

	private static final String RULESET_PROPERTY = ".ruleSet";

	String mName;
	String mDescription;
	String mPropertyPath;

  //-------------------------------------
  // constructors
  //-------------------------------------
	public RuleMacroItem (ComponentTreeObject pObj) {
		mName = pObj.getName();
		mDescription = pObj.getDescription();
		// Appends ".ruleSet" to the component path, e.g. "/a/Macro" becomes "/a/Macro.ruleSet".
		mPropertyPath = pObj.getPathname() + RULESET_PROPERTY;
	}

	//-------------------------------------
  // member functions
	//-------------------------------------
	public String getName () {
		return (mName);
	}

	public String getDescription () {
		return (mDescription);
	}

	public String getPropertyPath () {
		return (mPropertyPath);
	}

  //-------------------------------------
  // Object methods
  //-------------------------------------
	public String toString () {
		// The name is what a list shows when it renders items by toString.
		return (mName);
	}
}
