/*
 * Builds display text about the server instances chosen so far in the shared product selection.
 * provide must run before getTotalServersConfigured and getServerInstanceAppServerName, since it
 * records the total instance count and, when a name is set, looks up the instance with that name.
 * getExistingInstances and getTypeConfiguredString read the current selection on each call
 * instead, filtered to the set server instance type, and both return an empty string when no type
 * is set. The count messages pick a singular or a plural message resource.
 */
package atg.cim.productconfig.serverinstance;

import atg.cim.ProductContext;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.util.Util;
import atg.cim.worker.Provider;
import atg.cim.worker.ProviderException;

import java.util.List;

public class ServerInstanceProvider extends Provider {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/"
      + "atg/cim/productconfig/serverinstance/ServerInstanceProvider.java#3 $$Change: 788278 $";

  // ----------------------------------------
  // member variables
  // ----------------------------------------
  private int mTotalServersConfigured;
  private ServerInstanceType mServerInstanceType;
  private String mServerInstanceName;
  private ServerInstance mServerInstance;

  public String getServerInstanceName() {
    return mServerInstanceName;
  }

  public void setServerInstanceName(String pServerInstanceName) {
    mServerInstanceName = pServerInstanceName;
  }

  public ServerInstanceType getServerInstanceType() {
    return mServerInstanceType;
  }

  public void setServerInstanceType(ServerInstanceType serverInstanceType) {
    mServerInstanceType = serverInstanceType;
  }

  // ----------------------------------------
  @Override
  public boolean canProvide() {
    return true;
  }

  // ----------------------------------------
  @Override
  public void provide() throws ProviderException {
    // get the direct reference to the global product selection object
    ProductSelection productSelection = ProductContext.getProductSelection();
    // The count is a snapshot; later changes to the selection are not seen until provide runs
    // again.
    mTotalServersConfigured = productSelection.getSelectedServerInstances().size();

    // A null or blank name skips the lookup and leaves any earlier instance in place.
    if (!Util.isNullOrBlank(mServerInstanceName)) {
      mServerInstance = productSelection.getSelectedServerInstances().get(mServerInstanceName);
    }
  }

  public String getTotalServersConfigured() {
    // Only a count of exactly 1 takes the singular resource; 0 and 3 both take the plural, so 3
    // passes "3" to instances.conf.
    if (mTotalServersConfigured != 1) {
      return Util.getMsgResource("ServerInstanceProvider.instances.conf", Integer.toString(mTotalServersConfigured));
    }
    return Util.getMsgResource("ServerInstanceProvider.instance.conf", Integer.toString(mTotalServersConfigured));
  }

  public String getExistingInstances() {
    String existingServersString = "";
    if (mServerInstanceType == null) {
      return existingServersString;
    }

    List<ServerInstance> serverInstances = ProductContext.getProductSelection().getSelectedServerInstanceTypeMap()
        .get(mServerInstanceType.getId());
    // When the type has no list, the result stays empty rather than showing the header alone.
    if (serverInstances != null) {
      existingServersString = Util.getMsgResource("ServerInstanceProvider.existing.server.instances");
      for (ServerInstance serverInstance : serverInstances) {
        // Each name ends with a newline, so instances a and b give the header followed by
        // "a\nb\n".
        existingServersString += serverInstance.getServerInstanceName() + "\n";
      }
    }
    return existingServersString;
  }

  public String getTypeConfiguredString() {
    String typeConfiguredString = "";
    if (mServerInstanceType == null) {
      return typeConfiguredString;
    }
    List<ServerInstance> serverInstances = ProductContext.getProductSelection().getSelectedServerInstanceTypeMap()
        .get(mServerInstanceType.getId());
    if (serverInstances != null) {
      // This applies the same singular and plural rule as getTotalServersConfigured, but it counts
      // only this type's instances.
      if (serverInstances.size() != 1) {
        typeConfiguredString = Util.getMsgResource("ServerInstanceProvider.instances.conf", Integer
            .toString(serverInstances.size()));
      } else {
        typeConfiguredString = Util.getMsgResource("ServerInstanceProvider.instance.conf", Integer
            .toString(serverInstances.size()));
      }
    }

    return typeConfiguredString;
  }

  public String getServerInstanceAppServerName() {
    // This reads the instance found by provide, so provide must have run while a name was set.
    return mServerInstance.getAppServerServerName();
  }
}
