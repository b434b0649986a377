/*
 * Contract for anything that can be refreshed, with failure reported as RefreshException.
 */
package atg.reporting.datawarehouse.refresh;

public interface Refreshable {
  public static String CLASS_VERSION =
      "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/refresh/Refreshable.java#2 $$Change: 791340 $";

  public void refresh() throws RefreshException;
}
