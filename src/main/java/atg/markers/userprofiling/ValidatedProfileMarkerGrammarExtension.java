/*
 * Supplies a marker expression grammar with one fixed component path and five rule ID strings,
 * each returned by its own getter. The constructor passes the name of the grammar this one depends
 * on to the superclass. Nothing is computed: every getter returns the same constant on each call,
 * so changing a rule ID means changing only its constant.
 */
package atg.markers.userprofiling;

import atg.markers.scenario.ValidatedMarkerExpressionGrammar;

/**
 * ValidatedProfileMarkerGrammarExtension usefully extends
 * ValidatedMarkerExpressionGrammar to use the ProfileMarkerManager
 *
 **/
public class ValidatedProfileMarkerGrammarExtension extends
  ValidatedMarkerExpressionGrammar
{
  //-------------------------------------
  /**
   * class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/markers/userprofiling/ValidatedProfileMarkerGrammarExtension.java#2 $$Change: 768666 $";

  // Marker Manager rule IDs:

  public static final String MARKER_ADD_RULE_ID =
    "ProfileMarkerManager-addMarker-key-value-choices";
  public static final String MARKER_REMOVE_RULE_ID =
    "ProfileMarkerManager-removeMarker-key-value-choices";
  public static final String MARKER_HASMARKER_RULE_ID =
    "ProfileMarkerManager-hasMarker-key-value-choices";
  /**
   * Differs from the with-key ID below only in the "WithKey" segment, which keeps the two
   * last-marker checks on separate rules.
   */
  public static final String MARKER_HASLASTMARKER_RULE_ID = 
    "ProfileMarkerManager-hasLastMarker-key-value-choices";
  public static final String MARKER_HASLASTMARKERWITHKEY_RULE_ID = 
    "ProfileMarkerManager-hasLastMarkerWithKey-key-value-choices";
  
  //-------------------------------------
  // Constructor - defines my dependencies (other grammars)
  //-------------------------------------
  public ValidatedProfileMarkerGrammarExtension ()
  {
    // define dependencies.
    super( "atg.markers.scenario.marker-expression-grammar" );

  }


  //--------------------------------------------
  public String getComponentPathWithKeyValues() {
    // The path is a hard-coded literal, not a configurable property, so it must be edited here if
    // the manager component moves.
    return "/atg/markers/userprofiling/ProfileMarkerManager";
  }


  public String getHasLastMarkerRuleId() {
    return MARKER_HASLASTMARKER_RULE_ID;
  }

  public String getHasLastMarkerWithKeyRuleId() {
    return MARKER_HASLASTMARKERWITHKEY_RULE_ID;
  }

  public String getHasMarkerRuleId() {
    return MARKER_HASMARKER_RULE_ID;
  }

  public String getAddMarkerRuleId() {
    return MARKER_ADD_RULE_ID;
  }

  /**
   * Returns the constant, so this always matches MARKER_REMOVE_RULE_ID.
   */
  public String getRemoveMarkerRuleId() {
    return MARKER_REMOVE_RULE_ID;
  }
}
