/*
 * Specializes the repository group container so that its element filter turns down every
 * configuration it is asked about.
 */
package atg.cim.repository;

import atg.nucleus.Configuration;
import atg.repository.nucleus.RepositoryGroupContainerService;

public class CIMRepositoryGroupContainerService extends
    RepositoryGroupContainerService {
  /** The class version string */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/repository/CIMRepositoryGroupContainerService.java#2 $$Change: 768683 $";

  @Override
  protected boolean includeElement(Configuration pConfig) {
    // pConfig is never read, so the answer is false for any input, including null.
    return false;
  }

}
