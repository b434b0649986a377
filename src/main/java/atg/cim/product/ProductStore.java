/*
 * Turns the product.xml files of all plugin folders into Product models, reading them once on
 * first use. Each file is handed to the shared ProductXMLStore singleton, which then builds the
 * product list, including the products each one extends. The lookup and display methods reuse that
 * cached list.
 */
package atg.cim.product;

import atg.cim.CimRuntimeException;
import atg.cim.SessionContext;
import atg.cim.model.Product;
import atg.cim.util.Util;
import atg.cim.xml.ProductXML;
import atg.cim.xml.ProductXMLStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The product store reads the product.xml of every plugin folder under the CIM plugins path
 * (&lt;cim.home&gt;/plugins/&lt;plugin&gt;/product.xml) into the ProductXMLStore, then builds each
 * product, combined with the products it extends.
 */
public class ProductStore implements IProductStore {

  /** The name of a product definition file in a plugin folder */
  public static final String PRODUCT_XML_FILE_NAME = "product.xml";

  private List<Product> mProducts = null;

  public ProductStore() {
  }

  public synchronized List<Product> getProducts() throws IOException {
    // Synchronized together with this null check, so the plugin folders are read and added to the
    // shared ProductXMLStore at most once per instance.
    if (mProducts == null) {
      File pluginsDir = new File(SessionContext.getPluginsPath());
      File[] pluginDirs = pluginsDir.listFiles();
      if (pluginDirs != null) {
        // Sorting gives a fixed order in which files reach ProductXMLStore.
        Arrays.sort(pluginDirs);
        for (File pluginDir : pluginDirs) {
          File productXml = new File(pluginDir, PRODUCT_XML_FILE_NAME);
          // Both checks are needed: plain files and plugin folders without a product.xml are
          // skipped.
          if (pluginDir.isDirectory() && productXml.isFile()) {
            SessionContext.getLogger().logDebug(
                Util.getMsgResource("ProductStore.reading.product", productXml.getAbsolutePath()), this);
            ProductXMLStore.getInstance().add(new ProductXML(productXml));
          }
        }
      }
      // The list comes from ProductXMLStore, built from everything added to it so far, and is
      // cached here.
      mProducts = ProductXMLStore.getInstance().getProducts();
    }
    return mProducts;
  }

  /**
   * @return the products sorted by title
   */
  public Product[] getProductsForDisplay() throws IOException {
    // The sort runs on a copy, so the cached list returned by getProducts keeps its order.
    List<Product> products = new ArrayList<Product>(getProducts());
    Collections.sort(products, new Comparator<Product>() {
      public int compare(Product pP1, Product pP2) {
        // Titles are compared ignoring case, so "beta" sorts before "Gamma".
        return pP1.getTitle().getValue().compareToIgnoreCase(pP2.getTitle().getValue());
      }
    });
    return products.toArray(new Product[products.size()]);
  }

  public Product getProduct(String pProductId) {
    try {
      for (Product product : getProducts()) {
        if (product.getId().equals(pProductId))
          return product;
      }
    } catch (IOException e) {
      // The interface method declares no IOException, so a read failure is rethrown unchecked.
      throw new CimRuntimeException(e);
    }
    // Also returned when no product has the id, including a null id.
    return null;
  }
}
