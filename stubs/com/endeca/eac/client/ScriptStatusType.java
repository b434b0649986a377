// Stand-in for the script status type of the outside search engine's application controller client.
package com.endeca.eac.client;

/** The state of a script and, when it failed, why. */
public class ScriptStatusType
{
  private final StateType mState;
  private final String mFailureMessage;

  public ScriptStatusType(StateType pState, String pFailureMessage)
  {
    mState = pState;
    mFailureMessage = pFailureMessage;
  }

  public StateType getState() { return mState; }
  public String getFailureMessage() { return mFailureMessage; }
}
