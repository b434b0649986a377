package atg.cim.worker.datasource;

import atg.service.jdbc.MonitoredDataSource;

/**
 * Subclass of MonitoredDataSource for CIM
 */
public class CimMonitoredDataSource extends MonitoredDataSource {

  /** Version header string */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/datasource/CimMonitoredDataSource.java#2 $$Change: 768683 $";

  /**
   * keeps track of absolute name of the service
   */
  private String mAbsoluteName = "/cim/database/CimMonitoredDataSource";

  /**
   *
   * @return absolute name of the service
   */
  public String getAbsoluteName() {
    // Returns the stored name, which stays /cim/database/CimMonitoredDataSource until
    // setAbsoluteName replaces it.
    return mAbsoluteName;
  }

  /**
   * set absolute name of the service.
   * @param pAbsoluteName
   */
  public void setAbsoluteName(String pAbsoluteName) {
    mAbsoluteName = pAbsoluteName;
  }

}
