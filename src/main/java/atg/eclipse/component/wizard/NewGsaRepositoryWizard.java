package atg.eclipse.component.wizard;

import atg.eclipse.component.Messages;
import atg.eclipse.component.browser.ComponentTreePanel;
import atg.nucleus.ConfigurationConstant;
import atg.nucleus.ConfigurationProperty;
import atg.nucleus.ConfigurationState;

/**
 * This is the New Gsa Repository Component Wizard
 * 
 */
public class NewGsaRepositoryWizard extends NewComponentWizard
{
	public static String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.component/src/atg/eclipse/component/wizard/NewGsaRepositoryWizard.java#1 $$Change: 735822 $"; //$NON-NLS-1$

	// Repository component wizard's default map of references
	private static final String XMLTOOLSFACTORYPATHDEFAULT = "/atg/dynamo/service/xml/XMLToolsFactory"; //$NON-NLS-1$
	private static final String TRANSACTIONMANAGERPATHDEFAULT = "/atg/dynamo/transaction/TransactionManager"; //$NON-NLS-1$
	private static final String IDGENERATORPATHDEFAULT = "/atg/dynamo/service/IdGenerator"; //$NON-NLS-1$
	private static final String DATASOURCEPATHDEFAULT = "/atg/dynamo/service/jdbc/JTDataSource"; //$NON-NLS-1$
	private static final String LOCKMANAGERPATHDEFAULT = "/atg/dynamo/service/ClientLockManager"; //$NON-NLS-1$
	private static final String GROUPCONTAINERPATHDEFAULT = "/atg/registry/RepositoryGroups"; //$NON-NLS-1$

	/**
	 * This wizard is called when a new GSA Repository Component is created
	 * 
	 * @param treePanel The tree panel this wizard was opened from
	 */
	public NewGsaRepositoryWizard(ComponentTreePanel treePanel)
	{
		// Standard constructor
		super(treePanel);
	}
	
	/**
	 * Add pages to the Wizard
	 */
	public void addPages()
	{
		// Create and add the first page
		// (This page is a little bit special, thus the duplicate rigamarole)
		mInfoPage = new NewGsaRepositoryPage(Messages.NewGsaRepositoryWizard_newGsaRepositoryPageTitle, mSelection);
		// mInfoPage is typed as NewComponentPage, so performFinish and setProperties work
		// unchanged with this page.
		addPage(mInfoPage);
	}
	
	/**
	 *  Updates default GSA repository properties in specified ConfigurationState object
	 *  to values given by the user.
	 *
	 * @param configState The ConfigurationState whose default GSA repository properties are to be set.
	 */
	protected void setProperties(ConfigurationState configState)
	{
		// Call the super class
		super.setProperties(configState);

		// Update the ConfigurationState properties from info from the wizard page
		// First definitionFiles property
		String compPath = mInfoPage.getPathName();
		// definitionFiles is the component path plus ".xml", e.g. "/atg/foo/MyRepo" gives
		// "/atg/foo/MyRepo.xml".
		String repXmlFilePath = compPath + ".xml"; //$NON-NLS-1$
		ConfigurationProperty prop = new ConfigurationConstant(repXmlFilePath);
		// Update the property in the configState
		configState.setProperty("definitionFiles", prop); //$NON-NLS-1$

		// Now the repositoryName property
		String repositoryName = "default"; //$NON-NLS-1$
		// repositoryName is the last path segment, e.g. "/atg/foo/MyRepo" gives "MyRepo". It stays
		// "default" when there is no "/" or the path ends in "/".
		if (compPath.indexOf("/") != -1 && compPath.lastIndexOf("/") < compPath.length() - 1) { //$NON-NLS-1$ //$NON-NLS-2$
			repositoryName = compPath.substring(compPath.lastIndexOf("/") + 1); //$NON-NLS-1$
		}
		prop = new ConfigurationConstant(repositoryName);
		// Update the property in the configState
		configState.setProperty("repositoryName", prop); //$NON-NLS-1$

		// Now the reference properties, first the XMLToolsFactoryPath
		String xmlToolsFactoryPath = XMLTOOLSFACTORYPATHDEFAULT;
		// This and the reference properties below always get the fixed paths above; nothing is
		// read from the page for them.
		prop = new ConfigurationConstant(xmlToolsFactoryPath);
		// Update the property in the configState
		configState.setProperty("XMLToolsFactory", prop); //$NON-NLS-1$
		
		// Now the TransactionManagerPath
		String transactionManagerPath = TRANSACTIONMANAGERPATHDEFAULT;
		prop = new ConfigurationConstant(transactionManagerPath);
		// Update the property in the configState
		configState.setProperty("transactionManager", prop); //$NON-NLS-1$

		// Now the IdGeneratorPath
		String idGeneratorPath = IDGENERATORPATHDEFAULT;
		prop = new ConfigurationConstant(idGeneratorPath);
		// Update the property in the configState
		configState.setProperty("idGenerator", prop); //$NON-NLS-1$

		// Now the DataSourcePath
		String dataSourcePath = DATASOURCEPATHDEFAULT;
		prop = new ConfigurationConstant(dataSourcePath);
		// Update the property in the configState
		configState.setProperty("dataSource", prop); //$NON-NLS-1$

		// Now the LockManagerPath
		String lockManagerPath = LOCKMANAGERPATHDEFAULT;
		prop = new ConfigurationConstant(lockManagerPath);
		// Update the property in the configState
		configState.setProperty("lockManager", prop); //$NON-NLS-1$

		// Finally the GroupContainerPath
		String groupContainerPath = GROUPCONTAINERPATHDEFAULT;
		prop = new ConfigurationConstant(groupContainerPath);
		// Update the property in the configState
		configState.setProperty("groupContainerPath", prop); //$NON-NLS-1$
	}
}
