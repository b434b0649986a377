package atg.search.client;

import java.rmi.RemoteException;

/**
 * An interface for use by any client of the RSDeployJobsSoap service.
 */
public interface RSDeployJobsSoapClientable {
  /**
   * CLASS_VERSION
   * <p/>
   * String identifying version of the class.
   */
  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/bpi/atg/search/client/RSDeployJobsSoapClientable.java#2 $$Change: 768669 $";

  /**
   * Sets the host.
   *
   * @param pHost The host to set.
   */
  public void setHost(final String pHost);

  /**
   * Sets the port.
   *
   * @param pPort The port to set.
   */
  public void setPort(final int pPort);

  /**
   * @param pJobId a job id
   * @return a deploy job's xml
   * @throws java.rmi.RemoteException on error.
   */
  public String getRSJobXml(final int pJobId)
      throws RemoteException;

  /**
   * Wait for the specified status to be reached. If StatusCallback is
   * null, No notification will be provided until the job reaches a final state.
   * If the StatusCallback is not null, then a non final status update will
   * be provided.
   *
   * @param pJobNum      an integer jobId
   * @param pStatus      a non final update status
   * @param pStatusCallback status callback
   * @return final job description
   * @throws Exception on error.
   */
  public String waitForStatus(final int pJobNum,
                              final String pStatus,
                              final StatusCallback pStatusCallback)
      throws Exception;

  /**
   * Wait for the specified status to be reached. If StatusCallback is
   * null, No notification will be provided until the job reaches a final state.
   * If the StatusCallback is not null, then a non final status update will
   * be provided.
   *
   * @param pJobNum an integer jobId
   * @param pStatus a non final update status
   * @return final job description
   * @throws Exception on error.
   */
  public String waitForStatus(final int pJobNum,
                              final String pStatus)
      throws Exception;

  /**
   * Status callback interface to allow a client to provide callback methods
   * that will be notified when a non final status is reached.
   */
  public interface StatusCallback {
    /**
     * CLASS_VERSION
     * <p/>
     * String identifying version of the class.
     */
    public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/bpi/atg/search/client/RSDeployJobsSoapClientable.java#2 $$Change: 768669 $";

    /**
     * Called on a non final status reached.
     *
     * @param pJobNum a jobId
     * @param pStatus a non final update status
     * @throws Exception on error raised by caller.
     */
    public void nonFinalStatusUpdate(
        final int pJobNum,
        final String pStatus)
        throws Exception;
  }
}
