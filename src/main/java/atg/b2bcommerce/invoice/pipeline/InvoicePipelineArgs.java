/*
 * Carries invoice pipeline arguments in the B2B package by subclassing the base commerce args
 * type. Each constructor passes its parameters straight to the matching superclass constructor, so
 * field setup and defaults are decided there.
 */
package atg.b2bcommerce.invoice.pipeline;

import atg.commerce.invoice.InvoiceManager;
import atg.payment.invoicerequest.InvoiceRequestInfo;
import atg.repository.RepositoryItem;

public class InvoicePipelineArgs extends atg.commerce.invoice.pipeline.InvoicePipelineArgs {
    //-------------------------------------
    // Class Version String
    //-------------------------------------
    public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/invoice/pipeline/InvoicePipelineArgs.java#2 $$Change: 768806 $";

    //-------------------------------------
    // Constructors
    //-------------------------------------
    public InvoicePipelineArgs() {
        super();
    }

    /**
     * Hands the invoice manager and invoice repository item to the base class unchanged, so any
     * handling of null values happens there.
     */
    public InvoicePipelineArgs(InvoiceManager pInvoiceManager, RepositoryItem pInvoiceRepositoryItem) {
        super(pInvoiceManager, pInvoiceRepositoryItem);
    }

    /**
     * Works like the two-argument form and also passes the invoice request info to the superclass.
     */
    public InvoicePipelineArgs(InvoiceManager pInvoiceManager, RepositoryItem pInvoiceRepositoryItem, InvoiceRequestInfo pInvoiceRequestInfo) {
        super(pInvoiceManager, pInvoiceRepositoryItem, pInvoiceRequestInfo);
    }
}
