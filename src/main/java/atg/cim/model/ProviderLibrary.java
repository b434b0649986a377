/*
 * Groups providers into a library keyed by provider id and writes them all out under a single
 * providers XML tag.
 */
package atg.cim.model;

import atg.xml.ParsedTag;

import java.util.Hashtable;

public class ProviderLibrary  implements IModelObject {
// -------------------------------------
//  Constants
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/framework/atg/cim/model/ProviderLibrary.java#2 $$Change: 768683 $";
// -------------------------------------
//  Variables
  String mId;
  /**
   * Hashtable rejects null keys, so adding a provider whose id is null throws
   * NullPointerException.
   */
  Hashtable <String, Provider> providers = new Hashtable<String, Provider>();
// -------------------------------------
//  getters and setters
  public String getId() {
    return mId;
  }

  public void setId(String id) {
    mId = id;
  }

  public Hashtable<String, Provider> getProviders() {
    return providers;
  }

  public void addProvider(Provider provider) {
    // A second provider with the same id silently replaces the first one.
    providers.put(provider.getId(), provider);
  }
  
  public void setProviders(Hashtable<String, Provider> pProviders) {
    providers = pProviders;
  }
  
  // -------------------------------------
  //  Methods
  public ParsedTag toXML()
  {
    ParsedTag provdrsTag = new ParsedTag("providers");
    if (getProviders() != null)
    {
    	// Hashtable returns its values in hash order rather than the order they were added, so the
    	// order of the XML children can differ from the input order.
    	for (Provider provdr : getProviders().values())
        {
              provdrsTag.addContentElement(provdr.toXML());
        } // end for
    } // end if
    
    return provdrsTag;
  } // end toXML
}
