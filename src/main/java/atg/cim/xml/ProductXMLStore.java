package atg.cim.xml;

import atg.cim.model.Product;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Stores information about Products (product tags). 
**/

public class ProductXMLStore {
  /**
   * ProductXMLStore Class Version
  **/
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/xml/ProductXMLStore.java#2 $$Change: 768683 $";

  // hold onto the XMLStore we use 
  private static ProductXMLStore sProductXMLStore = null;

  // A map stores all product.xml file.
  private final Hashtable<String, ProductXML> mProdXmls =
    new Hashtable<String, ProductXML>();
    
  // the digester
  private ProductDigester mProductDigester = null;

  // private constructor
  private ProductXMLStore() {
  }

  /**
   * Returns the singleton instance of the product xml store
  **/
  public static ProductXMLStore getInstance() {
    // create if it doesn't exists
    if (sProductXMLStore == null) {
      // Created on the first call. All callers share this one instance.
      sProductXMLStore = new ProductXMLStore();
    }
    return sProductXMLStore;
  }

  /**
   * Returns a refernece to the digester used for parsing
  **/
  public ProductDigester getDigester() {
    if (mProductDigester == null) {
      // One digester shared by all products, so its parsed result always belongs to the most
      // recent parse.
      mProductDigester = new ProductDigester();
    }
    return mProductDigester;
  }

  /**
   * Adds ProductXML to the  store.
  **/
  public void add(ProductXML pProdXml) {
    // Keyed by product id. Adding another ProductXML with the same id replaces the earlier one.
    mProdXmls.put(pProdXml.getProductId(), pProdXml);
  }
  
  /**
   * Gets a product xml by its id. Returns null if not found.
  **/
  public ProductXML getProductXML(String pId){
    return mProdXmls.get(pId);
  }

  /**
   * Returns the list of products of all the stored product xmls
  **/
  public List<Product> getProducts() throws IOException {
    ArrayList<Product> prodList = new ArrayList<Product>();
    for (Map.Entry<String, ProductXML> prodEntry : mProdXmls.entrySet()) {
        // Each call may build and cache a combined product. The order follows Hashtable iteration
        // and is not specified.
        prodList.add(prodEntry.getValue().getProduct());
    }

    return prodList;
  }

  /**
   * Clears the product xmls that have been added
   */
  protected void clearProducts() {
    mProdXmls.clear();
  }

}
