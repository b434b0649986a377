/*
 * Process scope that also carries a scenario profile type, which stays null until setProfileType
 * is called.
 */
package atg.ui.scenario.model;

import atg.ui.process.model.ProcessScope;

public class ScenarioScope
  extends ProcessScope
{
  //-------------------------------------
  // class variables
  //-------------------------------------

  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/ui/scenario/model/ScenarioScope.java#2 $$Change: 768666 $";

  //-------------------------------------
  // member variables
  //-------------------------------------

  private String mProfileType;

  //-------------------------------------
  // constructors
  //-------------------------------------

  public ScenarioScope()
  {
    // Each new scope starts with status STATUS_NO_EVENT, including the shared default used by
    // ScenarioExpressionNode.
    setStatus(STATUS_NO_EVENT);
  }

  //-------------------------------------
  // methods
  //-------------------------------------

  public void setProfileType(String pType)
  {
    // Null is stored as given; no check is made.
    mProfileType = pType;
  }

  public String getProfileType()
  {
    return mProfileType;
  }
}
