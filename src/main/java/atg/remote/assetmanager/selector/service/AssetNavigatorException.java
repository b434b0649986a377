/*
 * Checked exception raised by asset navigator code, for example when a manager cannot report its
 * types or a context is added without an id; each constructor passes its arguments to the
 * container exception base.
 */
package atg.remote.assetmanager.selector.service;

import atg.core.exception.ContainerException;

public class AssetNavigatorException extends ContainerException {
  private static final long serialVersionUID = 1L;
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/selector/service/AssetNavigatorException.java#2 $$Change: 768697 $";

  public AssetNavigatorException(String pMessage, Throwable pSourceException) {
    super(pMessage, pSourceException);
  }

  public AssetNavigatorException(Throwable pSourceException) {
    super(pSourceException);
  }

  public AssetNavigatorException(String pMessage) {
    super(pMessage);
  }
}
