/*
 * A wizard that adds one NewSecuredRepositoryPage and, when properties are set on the new
 * component's configuration, fills them from that page's two paths. It derives repositoryName,
 * repository and configurationFile from the paths, and sets securityConfiguration, XMLToolsFactory
 * and transactionManager to fixed component paths.
 */
package atg.eclipse.component.wizard;

import atg.eclipse.component.Messages;
import atg.eclipse.component.browser.ComponentTreePanel;
import atg.nucleus.ConfigurationConstant;
import atg.nucleus.ConfigurationProperty;
import atg.nucleus.ConfigurationState;

/**
 * Wizard for creating a new secured repository component.
 * @version $Id: //product/Eclipse/version/10.2/plugins/atg.component/src/atg/eclipse/component/wizard/NewSecuredRepositoryWizard.java#1 $$Change: 735822 $
 *
 */
public class NewSecuredRepositoryWizard extends NewComponentWizard {
  /**
   * The class version string
   */
  public static String CLASS_VERSION =
      "$Id: //product/Eclipse/version/10.2/plugins/atg.component/src/atg/eclipse/component/wizard/NewSecuredRepositoryWizard.java#1 $$Change: 735822 $";
  
  /**
   * These default component paths are written as constant property values for every secured
   * repository created by this wizard.
   */
  private static final String XMLTOOLSFACTORYPATHDEFAULT = "/atg/dynamo/service/xml/XMLToolsFactory";
  
  private static final String TRANSACTIONMANAGERPATHDEFAULT = "/atg/dynamo/transaction/TransactionManager";
  
  private static final String SECURITYCONFIGURATIONPATHDEFAULT = "/atg/dynamo/security/SecuredRepositorySecurityConfiguration";

  /**
   * The constructor
   * 
   * @param treePanel
   *          the tree panel
   */
  public NewSecuredRepositoryWizard(ComponentTreePanel treePanel) {
    super(treePanel);
  }

  @Override
  public void addPages() {
    // setProperties casts mInfoPage back to this page type to read both paths.
    mInfoPage = new NewSecuredRepositoryPage(Messages.NewSecuredRepositoryWizard_newSecuredRepositoryPageTitle,
        mSelection);
    addPage(mInfoPage);
  }


  
  @Override
  protected void setProperties(ConfigurationState pConfigState) {
    // Base properties are applied first, and the secured-repository properties below are added
    // after them.
    super.setProperties(pConfigState);
    String securedPath = ((NewSecuredRepositoryPage) mInfoPage).getSecuredPath();
    String repPath = ((NewSecuredRepositoryPage) mInfoPage).getRepositoryPath();
    
    
    ConfigurationProperty prop = null;
    
    String repositoryName = "default";
    // repositoryName is the text after the last slash. It stays "default" when the path has no
    // slash or ends with one. For example, "/atg/commerce/Repo" gives "Repo", and "/atg/" gives
    // "default".
    if(!(repPath.indexOf("/") == -1 || repPath.lastIndexOf("/") == repPath.length()-1)){
      repositoryName = repPath.substring(repPath.lastIndexOf("/")+1);  
    }
    prop = new ConfigurationConstant(repositoryName);
    pConfigState.setProperty("repositoryName", prop);
    
    
    prop = new ConfigurationConstant(repPath);
    pConfigState.setProperty("repository", prop);
    
    // For example, a secured path of "/atg/SecuredRepo" gives the configuration file
    // "/atg/SecuredRepo.xml".
    String securedXmlFilePath = securedPath + ".xml";
    prop = new ConfigurationConstant(securedXmlFilePath);
    pConfigState.setProperty("configurationFile", prop);
   
    // The same security configuration path is used regardless of what the user entered on the
    // page.
    String securityConfigurationPath = NewSecuredRepositoryWizard.SECURITYCONFIGURATIONPATHDEFAULT;
    prop = new ConfigurationConstant(securityConfigurationPath);
    pConfigState.setProperty("securityConfiguration", prop);
    
    String xmlToolsFactoryPath = NewSecuredRepositoryWizard.XMLTOOLSFACTORYPATHDEFAULT;
    prop = new ConfigurationConstant(xmlToolsFactoryPath);
    pConfigState.setProperty("XMLToolsFactory", prop);
    
    String transactionManagerPath = NewSecuredRepositoryWizard.TRANSACTIONMANAGERPATHDEFAULT;
    prop = new ConfigurationConstant(transactionManagerPath);
    pConfigState.setProperty("transactionManager", prop);
  }
}
