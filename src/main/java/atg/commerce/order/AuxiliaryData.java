/*
 * Catalog details kept in memory with a commerce item and not in its repository item: a product
 * id, product and catalog references, and a site id. CommerceItemImpl.setProductId also copies the
 * product id here.
 */
package atg.commerce.order;

import java.io.Serializable;

/**
 * What a commerce item knows of the catalog: the product and SKU it was made from.
 */
public class AuxiliaryData implements Serializable
{
  private String mProductId;
  public String getProductId() { return mProductId; }
  public void setProductId(String pProductId) { mProductId = pProductId; }

  /**
   * Typed Object, so callers must cast to whatever catalog representation was stored.
   */
  private Object mProductRef;
  public Object getProductRef() { return mProductRef; }
  public void setProductRef(Object pProductRef) { mProductRef = pProductRef; }

  private Object mCatalogRef;
  public Object getCatalogRef() { return mCatalogRef; }
  public void setCatalogRef(Object pCatalogRef) { mCatalogRef = pCatalogRef; }

  private String mSiteId;
  public String getSiteId() { return mSiteId; }
  public void setSiteId(String pSiteId) { mSiteId = pSiteId; }
}
