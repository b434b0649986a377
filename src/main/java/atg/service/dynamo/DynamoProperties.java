/*
 * Holds the server's RMI registry port, which is 8860 unless configured otherwise.
 */
package atg.service.dynamo;

import atg.nucleus.GenericService;

/** The installation-wide settings of this server. */
public class DynamoProperties extends GenericService
{
  int mRmiPort = 8860;

  /** The port of this server's RMI registry */
  public int getRmiPort() { return mRmiPort; }
  public void setRmiPort(int pRmiPort) { mRmiPort = pRmiPort; }
}
