/*
 * Contract for a background operation that reports its operation type and can be cancelled by its
 * caller.
 */
package atg.remote.assetmanager.workbench.service;

public interface Backgroundable {
  public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/workbench/service/Backgroundable.java#2 $$Change: 768697 $";
  
  public String getOperationType();
  
  public void cancel();
}
