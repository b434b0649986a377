/*
 * Holds RuleInfo objects keyed by RuleNode in a synchronized Hashtable, with methods for lookup,
 * insertion, removal and enumeration that pass the table's results straight through.
 */
package atg.ui.bizui.dcteditor;

import atg.targeting.rules.RuleNode;

import java.util.Enumeration;
import java.util.Hashtable;

public class RuleInfoCache {
  //-------------------------------------
  /** Class version string **/
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/RuleInfoCache.java#2 $$Change: 768647 $";

  //-------------------------------------
  // members
  //-------------------------------------

	protected Hashtable mRuleInfos;
	
  //-------------------------------------
  // constructors
  //-------------------------------------
	public RuleInfoCache () {
		// 89 is only the initial capacity; the table grows as entries are added.
		mRuleInfos = new Hashtable (89);
	}

	//-------------------------------------
  // member functions
	//-------------------------------------
	public RuleInfo get (RuleNode pRule) {
		// Returns null for a rule with no entry; a null rule makes Hashtable throw
		// NullPointerException.
		return ((RuleInfo)mRuleInfos.get (pRule));
	}

	public boolean contains (RuleNode pRule) {
		return (mRuleInfos.containsKey (pRule));
	}

	public RuleInfo put (RuleNode pRule, RuleInfo pInfo) {
		// Returns the RuleInfo previously stored for the rule, or null if there was none; a null
		// rule or null info throws NullPointerException.
		return ((RuleInfo)mRuleInfos.put (pRule, pInfo));
	}

	public RuleInfo remove (RuleNode pRule) {
		return ((RuleInfo)mRuleInfos.remove (pRule));
	}

	public void clear () {
		mRuleInfos.clear();
	}

	public boolean isEmpty () {
		return (mRuleInfos.isEmpty());
	}

	public int size () {
		return (mRuleInfos.size());
	}

	public Enumeration keys () {
		return (mRuleInfos.keys());
	}

	public Enumeration elements () {
	  return (mRuleInfos.elements());
	}

}
