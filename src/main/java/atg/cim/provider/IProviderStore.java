package atg.cim.provider;

import atg.cim.dynamicstring.IValueReplacer;
import atg.cim.model.Provider;
import atg.cim.model.ProviderLibrary;

import java.io.File;
import java.util.Hashtable;

/**
 * Interface for ProviderStores. A
 * ProviderStore keeps track of all providers found in XML files and can be used
 * to retrieve providers as well as values from providers given a valueReplacer.
 * It is possible to have a hierarchy of providerStores, e.g. for a superPlugin,
 * in which providers are retrieved from parent providerStores if not found in
 * the current one.
 */
public interface IProviderStore {

  /**
   * class version string
   */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/framework/atg/cim/provider/IProviderStore.java#2 $$Change: 768683 $";

  /**
   * Loads all providers found in the XML file that is passed in.
   * 
   * @param pProviderXmlFile
   *          the providers.xml file to use
   */
  void loadProviders(File pProviderXmlFile);
  
  /**
   * Returns the dynamic value given by the parameter propertyName found in the
   * Java object represented by provider with the name specified by the parameter
   * pId.
   * 
   * @param pId
   *          the id of the provider representing a value
   * @param pPropertyName
   *          the name of the value to get from the provider
   * @param pValueReplacer
   *          the {@link atg.cim.dynamicstring.IValueReplacer Value Replacer}
   *          object
   *          used for creating the provider bean, if this is the first time the
   *          provider is accessed
   * @param pParentProviderStore
   *          Parent provider store.
   * @return The dynamic value
   */
  Object getPropertyValueFromProvider(String pId, String pPropertyName,
      IValueReplacer pValueReplacer, IProviderStore pParentProviderStore);
  
  /**
   * Gets the provider with the specifed ID. Adds xml provided property values
   * to the provider. Will throw CIM
   * Exception is no object found for the specified id.
   * 
   * @param pId the id
   * @param pValueReplacer the {@link atg.cim.dynamicstring.IValueReplacer
   *          Value Replacer} object used for creating the provider bean, if
   *          this is the first time the provider is accessed
   * @param pParentProviderStore the parent provider's provider store
   * @return the provider
   */
  Provider getProvider(String pId, IValueReplacer pValueReplacer,
      IProviderStore pParentProviderStore);

  /**
   * Sets the providers to use in this providerstore given by a hashtable with
   * key-value pairs of id as it is found in the XML and the corresponding
   * Provider object representing the instance found in the XML file.
   * 
   * @param pProviders
   *          the providers for this provider store
   */
  void setProviders(Hashtable<String, Provider> pProviders);
  
  /**
   * Returns the hashtable with all providers represented by this specific
   * providerstore.
   * 
   * @return the providers for this provider store
   */
  Hashtable<String, Provider> getProviders();
  
  /**
   * Returns the library that holds this store's providers. In ProviderStore, getProviders and
   * setProviders read and write through this library, and loadProviders replaces it after a
   * successful parse.
   */
  ProviderLibrary getProviderLibrary();
}
