package atg.commerce.pricing;

import atg.commerce.order.Order;
import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;

import java.util.List;
import java.util.Locale;

/**
 * This class instantiates the PricingContext used by the pricing tools and engine.  
 * The class to instantiate is configurable through the pricingContextClassName
 * property; the default PricingContext is used if it cannot be instantiated.
 *
 */
public class PricingContextFactory
   extends GenericService
{
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/pricing/PricingContextFactory.java#2 $$Change: 768796 $";
    
  //-------------------------------------
  // properties: 
  //-------------------------------------
  
  protected String mPricingContextClassName = "atg.commerce.pricing.PricingContext";
  
  //-------------------------------------
  // property: PricingContextClassName
  //-------------------------------------
  
  /** 
   * Get the pricingContextClassName
   * 
   * @return String mPricingContextClassName
   **/ 
  public String getPricingContextClassName()
  {
    return mPricingContextClassName;
  }

  /** 
   * Set the pricingContextClassName
   * 
   * @param pPricingContextClassName 
   **/ 
  public void setPricingContextClassName(String pPricingContextClassName)
  {
    mPricingContextClassName = pPricingContextClassName;
  }
  
  //-------------------------------------
  /**
   * This method creates a PricingContext object of the class specified.
   */
  public PricingContext createPricingContext()
  {
    PricingContext pricingContext = null;
    
    //Instantiate a pricing context
    try {
      // The class needs a no-argument constructor that this class can access. A protected
      // constructor is accessible only because PricingContext shares this package. A class that is
      // not a PricingContext fails the cast with a ClassCastException, which is not caught here.
      pricingContext = (PricingContext) Class.forName(getPricingContextClassName()).newInstance();
    }
    catch(InstantiationException ie) {
      // Each failure is only logged. The method carries on to the fallback below.
      if( isLoggingError() ) 
        logError("Cannot instantiate " + getPricingContextClassName());
    }
    catch(IllegalAccessException ie) {
      if( isLoggingError() )
        logError("Illegal access to " + getPricingContextClassName());
    }
    catch(ClassNotFoundException ie) {
      if( isLoggingError() )
        logError("Class not found " + getPricingContextClassName());
    }

    // Ensures a usable context is always returned. A misconfigured class name silently yields a
    // plain PricingContext.
    if( pricingContext == null ) {
      pricingContext = new PricingContext();
    }
    
    if( isLoggingDebug() ) 
      logDebug("Leaving with pricingContext: " + pricingContext);

    return pricingContext;
  }
  
  /**
   * Create a pricing context using the parameters specified.
   * 
   * @param pItems List of CommerceItems
   * @param pPricingModel RepositoryItem
   * @param pProfile RepositoryItem
   * @param pLocale Locale
   * @param pOrder Order
   * @param pSite RepositoryItem
   */
  public PricingContext createPricingContext(List pItems, 
                                             RepositoryItem pPricingModel, 
                                             RepositoryItem pProfile, 
                                             Locale pLocale,
                                             Order pOrder,
                                             RepositoryItem pSite)
  {    
    // Built through the no-argument form, so the configured class and its fallback apply here too.
    PricingContext pricingContext = createPricingContext();
    
    //Set all the properties
    pricingContext.setItems( pItems );
    pricingContext.setPricingModel( pPricingModel );
    pricingContext.setProfile( pProfile );
    pricingContext.setLocale( pLocale );
    pricingContext.setOrder( pOrder );
    
    // A null site leaves the site the context captured at construction rather than clearing it.
    if( pSite != null ) {
      pricingContext.setSite( pSite );
    }
    
    return pricingContext;
  } 
}
