// Stand-in for the script id type of the outside search engine's application controller client.
package com.endeca.eac.client;

/** Names a script of an application in the application controller. */
public class FullyQualifiedScriptIDType
{
  private final String mApplicationID;
  private final String mScriptID;

  public FullyQualifiedScriptIDType(String pApplicationID, String pScriptID)
  {
    mApplicationID = pApplicationID;
    mScriptID = pScriptID;
  }

  public String getApplicationID() { return mApplicationID; }
  public String getScriptID() { return mScriptID; }

  public String toString()
  {
    return mApplicationID + "/" + mScriptID;
  }
}
