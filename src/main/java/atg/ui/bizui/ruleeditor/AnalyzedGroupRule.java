package atg.ui.bizui.ruleeditor;

import atg.targeting.rules.AndRuleTree;
import atg.targeting.rules.AnyRuleTree;
import atg.targeting.rules.IncludesItemRuleTree;
import atg.targeting.rules.RuleNode;
import atg.targeting.rules.RuleTree;

/**
 * The generalized description of a group rule to be displayed.
 * People source and content source information is captured in
 * member variables by the check methods for a matching group tag.
 */

public class AnalyzedGroupRule {
  
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/ruleeditor/AnalyzedGroupRule.java#2 $$Change: 768647 $";


  //-------------------------------------
  /**
   * is true if there is a people source
   */
  boolean 	mHasPeopleSource;
 
  //-------------------------------------
  /**
   * the top level people source
   */
  RuleTree  mPeopleSource;

  //-------------------------------------
  /**
   * the count of the number of nodes in 
   * the people source
   */
  int 	    mPeopleSourceCount;

  //-------------------------------------
  /**
   * is true if the people source is selected
   */
  boolean   mPeopleSourceSelected;

  //-------------------------------------
  /**
   * is true if there is a content source
   */
  boolean 	mHasContentSource;
 
  //-------------------------------------
  /**
   * the top level content source
   */
  RuleTree  mContentSource;

  //-------------------------------------
  /**
   * the count of the number of nodes in 
   * the content source
   */
  int 	    mContentSourceCount;

  //-------------------------------------
  /**
   * is true if the content source is selected.
   */
  boolean   mContentSourceSelected;

  //-------------------------------------
  /**
   * the group tag that this represents
   */
  String    mTag;

  //-------------------------------------
  /**
   * Gets has people source
   * @return has people source
   */
  public boolean hasPeopleSource() {
    return mHasPeopleSource;
  }


  //---------------------------------
  /**
   * Gets people source
   * @return  people source
   */
  public RuleTree getPeopleSource() {
    return mPeopleSource;
  }

  //---------------------------------
  /**
   * Gets people source count
   * @return  people source count
   */
  public int getPeopleSourceCount() {
    return mPeopleSourceCount;
  }

  //---------------------------------
  /**
   * Gets people source selected
   * @return  people source selected
   */
  public boolean isPeopleSourceSelected() {
    return mPeopleSourceSelected;
  }

  //---------------------------------
  /**
   * Gets has content source
   * @return has content source
   */
  public boolean hasContentSource() {
    return mHasContentSource;
  }

  //---------------------------------
  /**
   * Gets content source
   * @return content source
   */
  public RuleTree getContentSource() {
    return mContentSource;
  }

  //---------------------------------
  /**
   * Gets content source count
   * @return content source count
   */
  public int getContentSourceCount() {
    return mContentSourceCount;
  }

  //---------------------------------
  /**
   * Gets content source selected
   * @return content source selected
   */
  public boolean isContentSourceSelected() {
    return mContentSourceSelected;
  }

  //---------------------------------------
  /**
   * Construct a generalized description of
   * group rule to be displayed.
   * @param pTag a group tag
   */
  public AnalyzedGroupRule(String pTag) {
    // All flags start false, both sources start null and both counts start at zero until a check
    // method accepts a node.
    mTag = pTag;
  }

  //---------------------------------------
  /**
   * updates information about the people source.
   */
  void checkPeopleSourceSelected(String tag, 
				 RuleNode parentNode,
				 RuleTree pChangedRule)
  {
    // A null tag argument throws NullPointerException. A null group tag never matches, so the
    // state then stays at its defaults.
    if (tag.equals(mTag)) {
      // Any other node kind leaves every field unchanged, even when the tag matches.
      if (parentNode instanceof AndRuleTree ||
	  parentNode instanceof AnyRuleTree ||
	  parentNode instanceof IncludesItemRuleTree)
      {
	mHasPeopleSource = true;
	// A later matching call replaces the earlier source. The last accepted node wins.
	mPeopleSource = (RuleTree)parentNode;
	// This is an identity comparison, not equals. Once set true, the flag is never cleared here,
	// even when a later call passes a different changed rule.
	if (pChangedRule == mPeopleSource) {
	  mPeopleSourceSelected = true;
	}

	// The count is recomputed on each accepted call, so it always reflects the current source.
	mPeopleSourceCount = mPeopleSource.getNumNodes();
      }
    }
  }

  //---------------------------------------
  /**
   * updates information about the content source.
   */
  void checkContentSourceSelected(String tag, 
				  RuleNode parentNode,
				  RuleTree pChangedRule)
  {
    // This follows the same rules as the people source check, applied to the content fields.
    if (tag.equals(mTag)) {
      if (parentNode instanceof AndRuleTree ||
	  parentNode instanceof AnyRuleTree ||
	  parentNode instanceof IncludesItemRuleTree)
      {
	mHasContentSource = true;
	mContentSource = (RuleTree)parentNode;
	if (pChangedRule == mContentSource) {
	  mContentSourceSelected = true;
	}

	mContentSourceCount = mContentSource.getNumNodes();
      }
    }
  }

}
