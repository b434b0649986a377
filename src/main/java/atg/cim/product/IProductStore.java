package atg.cim.product;

import atg.cim.model.Product;

import java.io.IOException;
import java.util.List;

/**
 * Gives access to the products that CIM can configure.
 */
public interface IProductStore {

  /**
   * @return all known products, read on the first call
   */
  public List<Product> getProducts() throws IOException;

  /**
   * @return the products in the order they are offered to the user
   */
  public Product[] getProductsForDisplay() throws IOException;

  /**
   * @return the product with the given id, or null when there is none
   */
  public Product getProduct(String pProductId);
}
