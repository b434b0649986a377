package atg.ui.repository;

import atg.repository.RepositoryException;
import atg.targeting.rules.RuleSet;

/**
 * An interface for QueryDisplayComponents that view query/RuleSets from
 * the Profile Repository
*/

public interface RuleSetDisplayComponent extends QueryDisplayComponent {

    //-------------------------------------------------------------------------
    // Class Variables

    /** Class version string */
    public static final String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/RuleSetDisplayComponent.java#2 $$Change: 768647 $";

  //----------------------------------------
  /**
   * Return the RuleSet represented by this display component.
   */
  public RuleSet getRuleSet ()
    throws RepositoryException;

  //----------------------------------------
  /**
   * Get the 'live' view name (if relavent).
   * @return name of view, or null if n/a.
   */
  public String getViewName ();

  //----------------------------------------
  /**
   * Validate the ruleSet
   */

  public Exception[] validateRuleSet();

}   // End interface RuleSetDisplayComponent
