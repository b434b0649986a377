// Stand-in for the state type of the outside search engine's application controller client.
package com.endeca.eac.client;

/** The state of a script in the application controller. */
public final class StateType
{
  public static final StateType Running = new StateType("Running");
  public static final StateType NotRunning = new StateType("NotRunning");
  public static final StateType Failed = new StateType("Failed");

  private final String mValue;

  private StateType(String pValue)
  {
    mValue = pValue;
  }

  public String toString()
  {
    return mValue;
  }
}
