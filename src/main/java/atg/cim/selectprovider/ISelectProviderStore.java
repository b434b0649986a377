package atg.cim.selectprovider;

import atg.cim.dynamicstring.IValueReplacer;
import atg.cim.model.SelectProvider;
import atg.cim.model.SelectProviderLibrary;

import java.io.File;
import java.util.Hashtable;

/**
 * The SelectProviderStore represents a body of logic designed to handle configuration of ISelectProviders.
 *
 */
public interface ISelectProviderStore {

   /**
    * In SelectProviderStore a property read goes through getSelectProvider, so it can first create
    * and configure the provider's bean. An empty id or property name yields null, and an unknown
    * id throws.
    */
   public final static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/selectprovider/ISelectProviderStore.java#2 $$Change: 768683 $";

   /**
    * Loads select providers from an xml file.
    */
    public void loadSelectProviders(File pSelectProvidersXmlFile);

    /**
     * Gets the SelectProvider corresponding to an id specified.
     * @param pId
     * @param pValueReplacer
     */
    public SelectProvider getSelectProvider(String pId, IValueReplacer pValueReplacer);

    /**
     * Gets a Select Providers property value by specifying the select providers id, and name of the property to
     * get the value of.
     * @param pId
     * @param pPropertyName
     * @param pValueReplacer
     * @return
     */
    public Object getPropertyValueFromSelectProvider(String pId, String pPropertyName, IValueReplacer pValueReplacer);

    /**
     * Sets the Select Providers for this store.
     * @param pSelectProviders
     */
    public void setSelectProviders(Hashtable<String, SelectProvider> pSelectProviders);

    /**
     * Gets the select providers for this store.
     * @return
     */
    public Hashtable<String, SelectProvider> getSelectProviders();

    /**
     * Gets the SelectProviderLibrary.
     * @return
     */
    public SelectProviderLibrary getSelectProviderLibrary();

 }
