package atg.search.web.assetmanager;

import atg.droplet.TagConverterManager;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

/**
 * This service takes care of registering the custom TagConverter.
 */
public class RegisterTagConverterService extends GenericService {

  //---------------------------------------
  // Static
  //---------------------------------------
  public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.2/Search/src/classes/atg/search/web/assetmanager/RegisterTagConverterService.java#2 $$Change: 768817 $";
  
  //---------------------------------------
  // Methods
  //---------------------------------------
  
  /**
   * This method registers the tag converter.
   * @throws ServiceException if it gets an error
   */
  public void doStartService() throws ServiceException {
  
    // Registered once when the service starts. From then on, pages converting values through the
    // tag converter manager can use DateRangeConverter.
    TagConverterManager.registerTagConverter(new DateRangeConverter());
  }
}
