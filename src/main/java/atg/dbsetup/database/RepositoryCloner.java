/*
 * Creates a second instance of a GSA repository component from its own service configuration,
 * points it at another data source, binds it in the same name context as the original under the
 * original name plus a suffix, and starts it. cloneRepository drives these steps in order. Two
 * helpers derive the context path and the clone's name from the original's service name.
 */
package atg.dbsetup.database;

import atg.adapter.gsa.GSARepository;
import atg.naming.NameContext;
import atg.nucleus.Configuration;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceEvent;
import atg.nucleus.ServiceException;
import atg.nucleus.naming.ComponentName;

import javax.sql.DataSource;

/**
* This class clones repository components present in the namespace.
* The clone is configured from the original's configuration, given a
* new data source and bound in the original's name context under the
* original name plus a suffix.
*/

public class RepositoryCloner {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
  "$Id: //product/ATGDBSetup/version/10.2/ATGDBSetupEar/src/classes/atg/dbsetup/database/RepositoryCloner.java#2 $$Change: 768678 $";

  public static GSARepository cloneRepository(DataSource pDataSource, String pNameSuffix, GSARepository pRepository)
    throws ServiceException {
    // A null repository yields null without touching the namespace.
    if(pRepository == null) {
      return null;
    }

    Configuration repoConfig = pRepository.getServiceConfiguration();
    GSARepository repoClone = (GSARepository) repoConfig.createNewInstance(pRepository);

    repoConfig.configureService(repoClone, Nucleus.getGlobalNucleus(), pRepository);

    // Set after configureService so the given data source replaces any data source the copied
    // configuration assigned.
    repoClone.setDataSource(pDataSource);
    NameContext nameContext = getNameContext(pRepository);
    String simpleName = getSimpleName(pNameSuffix, pRepository);

    // The clone is bound in the namespace before startService runs, so it can be resolved by name
    // while it starts.
    nameContext.putElement(simpleName, repoClone);

    ServiceEvent event = new ServiceEvent(
                                          pRepository.getNucleus(),
                                          repoClone,
                                          pRepository.getNucleus(),
                                          repoConfig);
    repoClone.startService(event);

    return repoClone;
  }

  private static NameContext getNameContext(GSARepository pRepository) {
    ComponentName[] repNames = ComponentName.getComponentName(pRepository.getServiceConfiguration().getServiceName()).getSubNames();
    
    StringBuffer nameContextBuffer = new StringBuffer();
    // Skips the first and last subnames. For example, subnames a, b, c, d give "/b/c", and the
    // last one is left for getSimpleName.
    for(int i = 1; i < repNames.length-1; i++) {
      nameContextBuffer.append("/");
      nameContextBuffer.append(repNames[i].getName());
    }

    NameContext nameContext = (NameContext)pRepository.getNucleus().resolveName(nameContextBuffer.toString());

    return nameContext;
  }

  private static String getSimpleName(String pNameSuffix, GSARepository pRepository) {
    // The suffix is appended to the whole service name, so the clone's name is the last subname of
    // that combined string.
    ComponentName name = ComponentName.getComponentName(pRepository.getServiceConfiguration().getServiceName() + pNameSuffix);
    ComponentName[] subnames = name.getSubNames();
    String simpleName = subnames[subnames.length - 1].getName();

    return simpleName;
  }
  
}
