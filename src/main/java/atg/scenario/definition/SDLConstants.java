package atg.scenario.definition;

import atg.process.definition.PDLConstants;

/**
 * This interface contains a set of string constants that define the valid SDL element
 * and attribute names.
 *
 */
public interface SDLConstants
  extends PDLConstants
{
  //-------------------------------------
  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/scenario/definition/SDLConstants.java#2 $$Change: 768666 $";

  //-------------------------------------
  //-------------------------------------
  // Scenario process document elements
  //-------------------------------------
  public static final String TAG_SCENARIO = "scenario";

  //-------------------------------------
  // Scenario element attributes
  //-------------------------------------
  public static final String ATTR_MIGRATE_USERS = "migrate-users";
  
}
