// Stand-in for the script control port of the outside search engine's application controller client.
package com.endeca.eac.client;

import java.rmi.RemoteException;

/** Starts, stops and reports on the scripts of the application controller. */
public interface ScriptControlPort
{
  void startScript(FullyQualifiedScriptIDType pScriptId) throws RemoteException;
  void stopScript(FullyQualifiedScriptIDType pScriptId) throws RemoteException;
  ScriptStatusType getScriptStatus(FullyQualifiedScriptIDType pScriptId) throws RemoteException;
}
