package atg.cim.productconfig.productselector;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.Product;
import atg.cim.model.ProductSelection;
import atg.cim.model.SelectProviderOption;
import atg.cim.ui.text.TextDisplay;
import atg.cim.util.Util;
import atg.cim.worker.ProviderException;
import atg.cim.worker.SelectProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * A provider that retrieves the list of products available for use in
 * a product selection and offers them up as choices the users can make.
 *
 */
public class ProductSelectProvider extends SelectProvider {
    /**
     * Class file version.
     */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/productselector/ProductSelectProvider.java#3 $$Change: 788278 $";

    /**
     * Holds the list of available products loaded from configuration.
     */
    Product[] mAvailableProducts = new Product[0]; // default to empty

    /**
     * Holds the list of products that the user has selected.
     */
    Product[] mSelectedProducts = new Product[0];

    /**
     * This provider is always capable of providing a list of available
     * products to be selected, so always return true.
     *
     * @see atg.cim.worker.SelectProvider#canProvide()
     */
    public boolean canProvide() {
        return true;
    }

    /**
     * This method will query the repository of product definitions and convert
     * the discovered products into a list of SelectProviderOptions
     * so that they may be displayed within the select dialog.
     * <p>
     * <p>
     * This method is not thread safe; access must be synchronized.
     *
    */
    public List<SelectProviderOption> provideChoices() throws ProviderException {
        ProductSelection productSelection = ProductContext.getProductSelection();

        HashSet<String> selectedProductIds = new HashSet<String>();

        //First see if any of the products have already been pre-selected for the user
        if (productSelection.getSelectedProductIds() != null) {
            String [] selectedIds = productSelection.getSelectedProductIds();
            for (String id : selectedIds) {
                selectedProductIds.add(id);
            }
        }

        try {
            // Reloaded on every call. setUserSelection matches choices only against this array, so
            // this must run first; otherwise the array is empty and no product is selected.
            mAvailableProducts = ProductContext.getProductStore().getProductsForDisplay();
        } catch (IOException e) {
            throw new ProviderException( Util.getMsgResource("ProductSelectProvider.error.getting.prods"), e);
        }

        List<SelectProviderOption> choices = new ArrayList<SelectProviderOption>(mAvailableProducts.length);
        for (int i = 0; i < mAvailableProducts.length; i++) {

            // Products with a blank title are not offered and so can never be chosen here.
            if (!atg.cim.util.Util.isNullOrBlank(mAvailableProducts[i].getTitle().getValue())) {
                SelectProviderOption option = new SelectProviderOption(mAvailableProducts[i].getId(), mAvailableProducts[i].getTitle().getValue());

                if (mAvailableProducts[i].getDetail() != null) {
                    // The description is framed by a leading newline and a trailing newline plus
                    // space.
                    option.setDescription("\n" + formatProductDetailForDisplay(mAvailableProducts[i].getDetail().getValue()) + "\n ");
                }

                //If this product has already been pre-selected, then make sure we
                //indicate it as such in the options list
                if(selectedProductIds.contains(mAvailableProducts[i].getId())) {
                    option.setSelected(true);
                }

                choices.add(option);
                getLogger().logDebug(Util.getMsgResource("ProductSelectProvider.prod.found",mAvailableProducts[i].getTitle().getValue()), this);
            }
        }

        return choices;
    }

    /**
     * Convert a raw uncleansed product detail string into something that will be suitable for
     * display and return it.
     *
     * @param pProdDetail - raw text string to format.
     *
     * @return new properly formatted string.
     */
    private String formatProductDetailForDisplay(String pProdDetail) {
        // The indent string holds eight spaces and must stay as long as indentValue. The width is
        // one less than the display width.
        int indentValue = 8;
        String indent = "        ";

        int lineWidth = SessionContext.getUIDispatch().getDisplayWidth() - 1;

        return TextDisplay.addWordWrap(indent + pProdDetail, lineWidth, indentValue);
    }

    /**
     * This method is called by the provider framework to indicate that
     * the user has stepped through the displayed options and made one
     * or more of them selected.
     * <p>
     * This method is not thread safe; access must be synchronized.
     *
     * @param pChoices
     *            the products that the user wants to be in the
     *            product selection.
     * @throws ProviderException
     *             If unable to successfully fulfill the users request.
     */
    public void setUserSelection(List<SelectProviderOption> pChoices) throws ProviderException {
        // A null list leaves the previous selection unchanged. An empty list, or one with nothing
        // selected, clears it to a zero-length array.
        if(pChoices == null)
            return;

        //loop through list of available choices and pay attention to the ones
        //that the user has selected
        List<Product> products = new ArrayList<Product>();
        for(SelectProviderOption option : pChoices) {
            if(option.isSelected()) {
                // Options whose id matches no available product are dropped. If an id appears
                // twice in mAvailableProducts, that product is added twice.
                for(Product product : mAvailableProducts) {
                    if(product.getId().equals(option.getId()))
                        products.add(product);
                }
            }
        }

        mSelectedProducts = products.toArray(new Product[]{});
    }

    /**
     * This method will return all the products that the user selected.
     * <p>
     * This method is not thread safe; access must be synchronized.
     *
     * @return all of the selected products (may have a length of 0).
     */
    public Product[] getProducts() {
        return mSelectedProducts;
    }

    /**
     * This method is used to manually set the array of products that are
     * "selected".
     * <p>
     * This method is not thread safe; access must be synchronized.
     *
     * @param pProducts - the array of products to set as user selected.
     */
    public void setProducts(Product[] pProducts) {
        // Keeps the given array itself; later changes to it show through getProducts.
        mSelectedProducts = pProducts;
    }
}
