package atg.cim.productconfig.serverinstance.modulelist;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.Provider;
import atg.cim.worker.ProviderException;

/**
 * This provides the list of modules to be added to the build for the instance type.
 */
public class ModuleListProvider
  extends Provider
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/modulelist/ModuleListProvider.java#3 $$Change: 788278 $";
  
  String mServerInstanceType;

  public void setServerInstanceType(String pServerInstanceType)
  {
    mServerInstanceType = pServerInstanceType;
  }


  public String getServerInstanceType()
  {
    return mServerInstanceType;
  }

  //--------------------------------------------------------------------------------------------------------------------

  /**
   * Implements the canProvide method; this provider can always provide.
   * 
   * @return true
   */
  @Override
  public boolean canProvide()
  {
    // Always true, because getModuleList itself handles a missing type.
    return true;
  }


  /**
   * This provide does nothing.
   * 
   * @throws ProviderException
   */
  @Override
  public void provide()
    throws ProviderException
  {

  }


  /**
   * This method returns a string containing the list of the modules that need to be
   * built for this serverInstance.
   * 
   * @return the modified module string, or an empty string if no server instance type is set
   */
  public String getModuleList()
  {
    // Without a type this logs and returns "", so the navigation step shows an empty list.
    if (mServerInstanceType != null) {
      return ProductContext.getProductSelection().
        getServerInstanceType(mServerInstanceType).getModifiedModuleString();
    }
    SessionContext.getLogger().logInfo(Util.getMsgResource("ModuleListProvider.mod.list.not.found"), this);
    return "";
  }
}
