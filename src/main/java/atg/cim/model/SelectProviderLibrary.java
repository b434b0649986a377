/*
 * Collects select providers into a library keyed by id and writes them out under one
 * selectproviders XML tag. It mirrors ProviderLibrary, but for SelectProvider entries.
 */
package atg.cim.model;

import atg.xml.ParsedTag;

import java.util.Hashtable;

public class SelectProviderLibrary  implements IModelObject {
// -------------------------------------
//  Constants
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/framework/atg/cim/model/SelectProviderLibrary.java#2 $$Change: 768683 $";
// -------------------------------------
//  Variables
  String mId;
  Hashtable <String, SelectProvider> providers = new Hashtable<String, SelectProvider>();
// -------------------------------------
//  getters and setters
  public String getId() {
    return mId;
  }

  public void setId(String id) {
    mId = id;
  }

  public Hashtable<String, SelectProvider> getProviders() {
    return providers;
  }

  public void addSelectProvider(SelectProvider provider) {
    // Hashtable.put replaces any select provider already stored under the same id, and throws
    // NullPointerException when the id is null.
    providers.put(provider.getId(), provider);
  }
  
  public void setProviders(Hashtable<String, SelectProvider> pSelectProviders) {
    providers = pSelectProviders;
  }
  
  // -------------------------------------
  //  Methods
  public ParsedTag toXML()
  {
    ParsedTag selPrvdrsTag = new ParsedTag("selectproviders");
    if (getProviders() != null)
    {
      // Iteration follows Hashtable's internal order, so the child tags need not match the order
      // in which providers were added.
      for (SelectProvider selPrvdr : getProviders().values())
        {
        selPrvdrsTag.addContentElement(selPrvdr.toXML());
        } // end for
    } // end if
    
    return selPrvdrsTag;
  } // end toXML
}
