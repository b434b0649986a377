package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.commerce.order.Order;
import atg.commerce.order.PaymentAddressContainer;
import atg.commerce.order.PaymentGroup;
import atg.core.util.Address;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.RegionLookupProcessor;
import atg.repository.RepositoryItem;
import atg.service.pipeline.PipelineResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Writes onto the pipeline parameter the region item for the billing address of an order, falling
 * back to the unspecified region item.
 */
public class BillingRegionLookupProcessor extends RegionLookupProcessor {

    public static String CLASS_VERSION = 
        "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/BillingRegionLookupProcessor.java#2 $$Change: 768796 $"; //$NON-NLS-1$

    private String mOrderPropertyName;
    private String mResultPropertyName;


    public String getOrderPropertyName() {
        return mOrderPropertyName;
    }

    public void setOrderPropertyName(String pOrderPropertyName) {
        mOrderPropertyName = pOrderPropertyName;
    }

    public String getResultPropertyName() {
        return mResultPropertyName;
    }

    public void setResultPropertyName(String pResultPropertyName) {
        mResultPropertyName = pResultPropertyName;
    }

     /**
     *
     * Returns the RepositoryItem representing the region associated with
     * the billing address of the first payment group of the specified order
     * that has one. If no billing address can be found, the unspecified
     * region item is returned instead.
     *
     * @param pOrder The order used to locate the billing address.
     *
     * @return The RepositoryItem of the region, or the RepositoryItem representing
     * "unspecified" if no billing address can be found.
     *
     * @exception Exception if an error occurred while processing
     */
     protected RepositoryItem getRegionItem (Order pOrder)
        throws Exception
    {
         // get the billing address property
         List groupsList = pOrder.getPaymentGroups ();

         // The first payment group, in list order, that is a PaymentAddressContainer with a
         // non-null billing address decides the region. Later groups are ignored, and a null or
         // empty list gives the unspecified region.
         if ((groupsList != null) && !groupsList.isEmpty ()) {
           for (int i = 0; i < groupsList.size (); i++) {
             PaymentGroup paymentGroup = (PaymentGroup) groupsList.get (i);
           
             if ((paymentGroup != null) && (paymentGroup instanceof PaymentAddressContainer)) {
               Address billingAddress = ((PaymentAddressContainer) paymentGroup).getBillingAddress ();
               if (billingAddress != null) {
                 return lookupRegionItem (billingAddress);
               }
             }
           }
         }

         // return unspecified
         return getUnspecifiedRegionItem ();

    }

    //-------------------------------------------------------------------------
    /**
     * Performs process execution
     *
     * @param pParam parameter to operate on
     * @param pResult pipeline result
     * @exception Exception if an error occurred while processing
     * @return 1 on success
     *
     */
     @SuppressWarnings("unchecked")
    public int runProcess (Object pParam, PipelineResult pResult)
        throws Exception
    {
        // debug
        if (isLoggingDebug ()) {
            logDebug ("Pipeline parameter (" + //$NON-NLS-1$
                ((pParam == null) ? "unknown" : pParam.getClass().getName()) + "): " + pParam); //$NON-NLS-1$ //$NON-NLS-2$
        }

        Order order = (Order) DynamicBeans.getPropertyValue (pParam, getOrderPropertyName());
        // A null order still gets the unspecified region, so the result property is always
        // written.
        RepositoryItem region = getUnspecifiedRegionItem ();
        if (order != null) {
          region = getRegionItem (order);
        }

        // Set the value
        DynamicBeans.setPropertyValue (pParam, getResultPropertyName (), region);

        return 1;
    }

    //-------------------------------------------------------------------------
    public void checkProperties () throws ServiceException {
        // All missing names are gathered before throwing, so a single error names every unset
        // property.
        ArrayList unsetProperties = new ArrayList ();

        if (mOrderPropertyName == null)
            unsetProperties.add ("orderPropertyName");  //$NON-NLS-1$

        if (mResultPropertyName == null)
            unsetProperties.add ("resultPropertyName"); //$NON-NLS-1$
       
       
        if (unsetProperties.size () != 0) {
            String message = "Properties are not set: "; //$NON-NLS-1$
            Iterator it = unsetProperties.iterator ();
            if (it.hasNext ())
                message += it.next ();

            while (it.hasNext ())
                message += (", " + it.next ()); //$NON-NLS-1$

            if (isLoggingError ())
                logError (message);

            throw new ServiceException (message);
        }
    }

}
