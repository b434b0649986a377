/*
 * Sets up the general repository wizard for XML storage. initialize fills the inherited fields:
 * error and name text keys, the descriptor folder, the data store, repository and item descriptor
 * classes, and a file filter path. setInitialProperties points the new data store at shared XML
 * service components and sets a default new-document URL. addPages lists two output pages and a
 * name-saving page.
 */
package atg.ui.bizui.wizard;

import atg.adapter.xml.XMLDataStore;
import atg.adapter.xml.XMLItemDescriptor;
import atg.adapter.xml.XMLRepositoryService;
import atg.nucleus.ConfigurationConstant;
import atg.nucleus.ConfigurationRef;
import atg.ui.common.DevApp;

/**
 * This class implements a repository wizard that sets up an
 * XMLDataStore and XMLRepositoryService component.
 */
public class XmlRepositoryWizard 
extends RepositoryWizard
{
  //---------------------------------------
  /** Class version string **/
  public static String CLASS_VERSION = 
  "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/XmlRepositoryWizard.java#2 $$Change: 768647 $";

  //-------------------------------------
  // Resources
  //-------------------------------------
  static final String DEFAULT_NEW_DOCUMENT_URL =
  DevApp.getResourceString( "pccXmlRepositoryWizardNewDocURL" );
  
  //---------------------------------------
  /**
   * Initializes the XML repository wizard.
   **/
  @Override
  public void initialize() 
  {
    // initialize resource mappings
    mValidateErrorText = "XmlRepositoryWizardDuplicateErrorText";
    // Text keys used for the duplicate-name error and for the repository names.
    mValidateErrorTitle = "XmlRepositoryWizardDuplicateErrorTitle";
    mFreeName = "pccXmlRepositoryWizardSimpleRepositoryName";
    mReposName = "pccXmlReposWizardRepositoryName";

    // initialize information
    mDescriptorsLocation = "/atg/adapter/xml/descriptors/";
    // Classes for the components this wizard creates: the XML data store, repository service and
    // item descriptor.
    mDataStoreClass = XMLDataStore.class;
    mRepositoryClass = XMLRepositoryService.class;
    mItemDescriptorClass = XMLItemDescriptor.class;
    // A component path, not a class, for the filter used on XML files.
    mFilenameFilter = "/atg/adapter/xml/XMLFileFilter";
    mItemDescriptorTag = "XML";
    mItemDescriptorName = "XMLItemDescriptor";
    // Assigned per instance here, unlike the static stem of the targeting wizard.
    WIZARD_STEM = "XmlRepositoryWizard";
  }

  //---------------------------------------
  /**
   * Sets initial properties.
   **/
  @Override
  public void setInitialProperties() 
  {
    // set initial xml data store properties
    mDataStore.setProperty("documentCache", 
        new ConfigurationRef("/atg/dynamo/service/xml/DocumentCache"));
    // Each ConfigurationRef names a component path to link in. newDocumentURL instead gets a
    // ConfigurationConstant holding the resource text, which is read once when the class loads.
    mDataStore.setProperty("xmlToolsFactory", 
        new ConfigurationRef("/atg/dynamo/service/xml/XMLToolsFactory"));
    mDataStore.setProperty("xmlDeclarationParser", 
        new ConfigurationRef("/atg/dynamo/service/xml/XMLDeclarationParser"));
    mDataStore.setProperty("newDocumentURL", 
        new ConfigurationConstant(DEFAULT_NEW_DOCUMENT_URL));
  }

  //---------------------------------------
  /**
   * Adds pages to this XML repository wizard.
   **/
  public void addPages() 
  {
    // add pages
    addPage(new OutputPage1("Page1"));
    addPage(new OutputPage2("Page2"));
    // The save-name page is also kept in snp as it is added.
    addPage(snp = new SaveNamePage("Page3"));
  }
}
