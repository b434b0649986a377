package atg.cim.database;

import atg.applauncher.AppLauncher;
import atg.applauncher.AppLauncherException;
import atg.applauncher.AppModule;
import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.database.dbsetup.CimDBJobManager;
import atg.cim.database.dbsetup.Configuration;
import atg.cim.model.CIMDatasource;
import atg.cim.model.NamedDatasource;
import atg.cim.model.database.DataImport;
import atg.cim.model.database.RepositoryLoader;
import atg.cim.model.database.RepositoryLoaderFile;
import atg.cim.productconfig.serverinstance.dynamo.ConfigModelFactory;
import atg.cim.util.AdminDatabaseUtils;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;
import atg.cim.worker.common.CopyDirectoryTask;
import atg.cim.worker.common.CopyFileFilteredTask;
import atg.cim.worker.common.DeleteDirectoryTask;
import atg.cim.worker.common.PropertiesFileTemplateTask;
import atg.cim.worker.common.PropertyFileCreatorTask;
import atg.cim.worker.common.UnJarFilteredTask;
import atg.cim.worker.datasource.FakeXAPropertyFileCreatorTask;
import atg.cim.worker.datasource.JTDataSourcePropertiesFileCreatorTask;
import atg.cim.worker.dynamo.StartRepositoryLoaderExecutorTask;
import atg.cim.worker.dynamo.StartSqlRepositoryExecutorTask;
import atg.core.util.StringUtils;
import atg.dbsetup.job.DatabaseJobManager;
import atg.dbsetup.job.DatabaseResult;
import atg.dbsetup.job.DatabaseTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The ImportDataTask is responsible to import module seed and/or test data to
 * its approriate repository. It achieves this by iterating over the
 * {@link DatabaseTask}s obtained from the {@link CimDBJobManager}. Each iterated
 * {@link DatabaseTask} may be one of the following two type:<br>
 * <ul>
 *  <li> Repository Loader Task, see {@link DatabaseTask#DBSETUP_LOADER_TASK}</li>
 *  <li> Repository Import Task, see {@link DatabaseTask#DBSETUP_TEMPLATE_TASK}</li>
 *</ul>
 * For either a Repository Loader or Repository Import Task, ({@link ImportDataTask})
 * achieves this by performing the following procedures for every iterated {@link DatabaseTask}:
 * <br><br>
 * 1. Identifies {@link DatabaseResult} of task<br>
 * 2. Checks that the {@link DatabaseTask} has a {@link DataImport} or {@link RepositoryLoader} property<br>
 * 3. Calls internal method based on {@link DatabaseTask} type
 * (ie. {@link ImportDataTask#importTask} or {@link ImportDataTask#repoLoaderTask})<br>
 * 4. Sets start and end times on {@link DatabaseResult}<br>
 * 5. Adds successful tasks to the import history of the datasource<br>
 * <br><br>
 * Once all imports/loaders have completed, the successful {@link DatabaseResult}s
 * are counted and the datasource's admin password is updated.
 * <br><br>
 * Special properties added by CIM include:
 * <ul>
 *   <li>"mergedTasks" - List of {@link DatabaseTask} that have been combined</li>
 * </ul>
 * <br><br>
 * @see CimDBJobManager
 * @see RepositoryLoader
 * @see DataImport
 */
public class ImportDataTask extends Task {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/ImportDataTask.java#3 $$Change: 788278 $";

	/**Constant containing destination to create properties files within CIM*/
	private static final String JDBC_COMPONENT_PATH = "/atg/dynamo/service/jdbc/";

	/**
	 * A path where repository loader files will be copied to before repository loading
	 * is executed
	 */
	private static final String RL_FILES_DEST = SessionContext.getDynamoServersPath() +
			"cimDbInitializer" + "/repositoryLoader";

	/**
	 * Used to update the admin's password after all imports have been run.
	 */
	private AdminDatabaseUtils mAdminDatabaseUtils = new AdminDatabaseUtils();

	/**
	 * A key for a {@link DatabaseTask}'s property. The value returned is a list of
	 * {@link DatabaseTask} used to create a multi-import
	 */
	private static final String MULTI_IMPORT_MERGED_TASKS_PROPERTY = "mergedTasks";
	
	/**
	 * The datasource against which imports/loaders will be executed against
	 */
	private String mCimDatasourceId = null ;
	
	/**
	 * Returns the id of the datasource on which imports/loaders will be executed on
	 * @return id of datasource
	 */
	public String getCimDatasourceId() {
		return mCimDatasourceId;
	}

	/**
	 * Sets the id of the datasource on which the imports/loaders will be executed on
	 * @param pCimDatasourceId the datasource to use
	 */
	public void setCimDatasourceId(String pCimDatasourceId) {
		this.mCimDatasourceId = pCimDatasourceId;
	}

	/* (non-Javadoc)
	 * @see atg.cim.worker.Task#canExecute()
	 */
	@Override
	public boolean canExecute() {		
		//check inputs
		if(Util.isNullOrBlank(mCimDatasourceId)) {
			// Only the datasource id is checked here. The reason for refusing is left in mMessage.
			mMessage = Util.getMsgResource("ImportDataTask.cim.dsid.empty");
			return false;
		} else {//no inputs to check
			return true;
		}
	}

	/* (non-Javadoc)
	 * @see atg.cim.worker.Task#canUndo()
	 */
	@Override
	public boolean canUndo() {
		// Imports write to the database and cannot be reversed, so undo is not offered and does
		// nothing.
		return false;
	}

	/* (non-Javadoc)
	 * @see atg.cim.worker.Task#execute(atg.cim.worker.IProgressMonitor)
	 */
	@Override
	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
		CimDBJobManager dbManager = CimDBJobManager.getInstance();

		//get import/loader tasks
		CIMDatasource datasource = ProductContext.getProductSelection().getNamedDatasource(mCimDatasourceId);
		List<DatabaseTask> importTasks = dbManager.getImportDatabaseTasks(datasource);
		
		//See if require "multi" imports		
		Configuration config = (Configuration)SessionContext.getNucleus()
			.resolveName("/cim/database/Configuration");
		// Merging is tried only when there are tasks and the configuration asks for multi imports.
		if(importTasks.size() != 0 && config.isMultiImportTasks()) {
			//combine
			SessionContext.getUIDispatch().
				print(Util.getMsgResource("ImportDataTask.combining.tasks"));
			
			List<DatabaseTask> multiImportTasks = mergeDatabaseTasks(
					datasource.getId(), 
					importTasks, 
					config.isMergeModuleListForMultiImport(),
					config.isKeepTemplateTasksOrderForCombinedImportTask());
			// A null result means merging failed. The unmerged task list is then used unchanged,
			// so the imports still run one by one.
			if(multiImportTasks != null) {
				SessionContext.getUIDispatch().println(Util.getMsgResource("ImportDataTask.success.nl"));
				//use multiImportTask
				importTasks = multiImportTasks;
			} else {
				SessionContext.getUIDispatch().println(Util.getMsgResource("ImportDataTask.error.nl"));
				//use regular importTask
			}
		}

		//database tasks that are executed
		List<DatabaseResult> importResults = new ArrayList<DatabaseResult>();
		
		//process the tasks
		for(DatabaseTask task:importTasks) {
			// Null entries get no result and do not count toward the total.
			if(task != null) {
				Object dataImport = task.getProperty("dataImport");
				SessionContext.getLogger().logInfo((importTasks.indexOf(task) + 1) + " " + dataImport, this);
				// Every result is created before any task runs, so the final count covers all
				// tasks. A task whose type is neither template nor loader, or whose dataImport is
				// null, keeps the state its result was created with.
				DatabaseResult result = new DatabaseResult(task);
				importResults.add(result);
			}
		}
		
		//execute tasks
		for(DatabaseResult result:importResults) {
			DatabaseTask task = result.getDatabaseTask();
			
			//Repository Import Task:
			if(DatabaseTask.DBSETUP_TEMPLATE_TASK.equals(task.getOperationType())) {
				//get import info
				String repositoryPath = task.getRepositoryName();
				String importPath = null;
				// A temp file registered for this resource takes priority over the file under the
				// dynamo root. Both paths go through version replacement.
				String tempImportPath = AccountPasswordContext.getTempFileMap().get(task.getResourceName());
				if(tempImportPath != null) {
					importPath = Util.replaceVersion(tempImportPath);
				} else {
					importPath = Util.replaceVersion(
							SessionContext.getDynamoRoot() + task.getResourceName());
				}
				
				//additional command line options
				String startSqlRepositoryArgs = "";

				DataImport dataImport =  (DataImport)task.getProperty("dataImport");
				if(dataImport != null) {
					
					// Each option is added only when its value is not blank, with a leading space.
					// A workspace and a user give " -workspace ws -user u".
					if(!Util.isNullOrBlank(dataImport.getWorkspace())) {
						startSqlRepositoryArgs = startSqlRepositoryArgs + " -workspace " + dataImport.getWorkspace();
					}
					if(!Util.isNullOrBlank(dataImport.getComment())) {
						startSqlRepositoryArgs = startSqlRepositoryArgs + " -comment " + dataImport.getComment();
					}
					if(!Util.isNullOrBlank(dataImport.getUser())) {
						startSqlRepositoryArgs = startSqlRepositoryArgs + " -user " + dataImport.getUser();
					}
					
					//run regular import
					String[] startupModule =  dataImport.getStartUpModules();
					try {
						SessionContext.getLogger().logDebug(			
								Util.getMsgResource(
										"ImportDataTask.starting.import.of", dataImport.toString()),
										this);
						
						result.setStartTime(System.currentTimeMillis());
						result.setState(DatabaseResult.DBSETUP_TASK_RUNNING);
						
						//message to output window
						SessionContext.getUIDispatch().
							print(Util.getMsgResource("ImportDataTask.importing",
								importTasks.indexOf(task) + 1,
								importTasks.size(),
								task.getResourceName()));
						
						// For a merged task, every original import and its repository is listed,
						// instead of one target repository.
						if(dataImport.isMultiImport()) {
							SessionContext.getUIDispatch().println(":");
							@SuppressWarnings("unchecked")
							List<DatabaseTask> multiImportTasks = (List<DatabaseTask>)
								task.getProperty(MULTI_IMPORT_MERGED_TASKS_PROPERTY);
							for(DatabaseTask singleTask: multiImportTasks) {
								SessionContext.getUIDispatch().
									println(
								Util.getMsgResource("ImportDataTask.x.to.x",
									singleTask.getResourceName(),
									singleTask.getRepositoryName()));
							}
						} else {
							SessionContext.getUIDispatch().print(
									Util.getMsgResource("ImportDataTask.to.x",
									task.getRepositoryName()
									));
						}
						SessionContext.getUIDispatch().print("...");
						
						//start the import - see importTask()
						boolean pass = importTask(datasource, task, dataImport, startupModule,
								repositoryPath, importPath, startSqlRepositoryArgs,
								dataImport.isMultiImport());						
						
						result.setEndTime(System.currentTimeMillis());
						String secs = Long.toString((result.getEndTime()-result.getStartTime())/100);
						SessionContext.getLogger().logDebug(			
								Util.getMsgResource("ImportDataTask.completed.time",
										dataImport.toString(),
										secs), this);
						
						if(pass) {
							result.setState(DatabaseResult.DBSETUP_TASK_SUCCESS);	
							SessionContext.getUIDispatch().
								println(Util.getMsgResource("common.Success"));
							// After a successful multi-import, the original tasks are written to
							// history, not the merged task. Later runs therefore see each import
							// as done.
							if(dataImport.isMultiImport()) {
								//add each task to history
								@SuppressWarnings("unchecked")
								List<DatabaseTask> multiImportTasks = (List<DatabaseTask>)
									task.getProperty(MULTI_IMPORT_MERGED_TASKS_PROPERTY);
								for(DatabaseTask singleTask: multiImportTasks) {
									dbManager.addImportTaskToHistory(datasource, singleTask);
								}
							} else {
								dbManager.addImportTaskToHistory(datasource, task);
							}
						} else {
							// A failed import only marks its result. The loop goes on with the
							// next task, and the failure shows up in the final count.
							result.setState(DatabaseResult.DBSETUP_TASK_ERROR);	
							SessionContext.getUIDispatch().
								println(Util.getMsgResource("common.Error"));
						}
						SessionContext.getUIDispatch().println("");
					} catch (TaskException e) {
						// An exception, unlike a false result, ends the whole run. Remaining
						// tasks, the admin password update and the final summary are all skipped.
						result.setState(DatabaseResult.DBSETUP_TASK_ERROR);
						throw new TaskException(
								Util.getMsgResource("ImportDataTask.error.executing",dataImport),
								e);
					}
				}
			
			//Repository Loader Tasks
			} else if(DatabaseTask.DBSETUP_LOADER_TASK.equals(task.getOperationType())) {
				//get repo loader
				RepositoryLoader loader = (RepositoryLoader)task.getProperty("dataImport");				
				if(loader != null) {
					try {
						SessionContext.getLogger().logDebug(			
								Util.getMsgResource(
										"ImportDataTask.starting.loading.of",
										loader.toString()), this);
																
						result.setStartTime(System.currentTimeMillis());
						result.setState(DatabaseResult.DBSETUP_TASK_RUNNING);
						
						//message to output window
						SessionContext.getUIDispatch().
							print(Util
									.getMsgResource("ImportDataTask.loading",
											importTasks.indexOf(task) + 1,
											importTasks.size(),
											task.getResourceName()));
						
						//execute
						boolean pass = repoLoaderTask(loader, datasource);
						
						result.setEndTime(System.currentTimeMillis());
						String secs = Long.toString((result.getEndTime()-result.getStartTime())/100);
						SessionContext.getLogger().logDebug(			
								Util.getMsgResource("ImportDataTask.completed.loading.of",
										loader.toString(), secs), this);
						
						
						if(pass) {
							result.setState(DatabaseResult.DBSETUP_TASK_SUCCESS);	
							SessionContext.getUIDispatch().
								println(Util.getMsgResource("common.Success"));
							
							//add to history
							dbManager.addImportTaskToHistory(datasource, task);
						} else {
							result.setState(DatabaseResult.DBSETUP_TASK_ERROR);	
							SessionContext.getUIDispatch().
								println(Util.getMsgResource("common.Error"));
						}
						SessionContext.getUIDispatch().println("");						
					} catch (TaskException e) {
						result.setState(DatabaseResult.DBSETUP_TASK_ERROR);
						throw new TaskException(Util.getMsgResource("ImportDataTask.error.executing",loader),
								e);
					}					
				}
			}
		
		}//end for loop
		
		//count number of successful outcomes
		int passed = 0;
		// A task counts as passed only if its state is success. Every other state is logged as an
		// error.
		for(DatabaseResult result: importResults) {
			Object dataImport = result.getDatabaseTask().getProperty("dataImport");
			if(DatabaseResult.DBSETUP_TASK_SUCCESS.equals(result.getState())) {
				passed++;
				SessionContext.getLogger().logDebug((importResults.indexOf(result) + 1) + " " + dataImport + " state:" + result.getState(), this);
			} else {
				SessionContext.getLogger().logError((importResults.indexOf(result) + 1) + " " + dataImport + " state:" + result.getState(), this);
			}
		}

		//update admin password
		switch(updateAdminPasswordInDB(datasource)) {
		// Return codes map to messages: 1 success, 0 error, 3 default, and anything else skip. The
		// update runs even when some imports failed.
		case 1:
			SessionContext.getUIDispatch().println(
	   				Util.getMsgResource("ImportDataTask.admin.password.update.success"));
			break;
		case 0:
			SessionContext.getUIDispatch().println(
	   				Util.getMsgResource("ImportDataTask.admin.password.update.error"));
			break;
		case 3:
			SessionContext.getUIDispatch().println(
   				Util.getMsgResource("ImportDataTask.admin.password.update.default"));
			break;
		default:
			SessionContext.getUIDispatch().println(
	   				Util.getMsgResource("ImportDataTask.admin.password.update.skip"));			
		}
		SessionContext.getUIDispatch().println("");
		
		//see if we has an error and thrown an exception if required
		if(passed == importResults.size()) {
			SessionContext.getUIDispatch().
				println(Util.getMsgResource("ImportDataTask.all.imports.completed.successfully"));
		} else {
			//error in import so inform user and stop import process
			String errorMsg = Util.getMsgResource("ImportDataTask.had.errors.import",
					importResults.size()-passed,
					importResults.size(),
					SessionContext.getLogger().getLogPath(),
					"cim.log");
			// If any task did not pass, an exception is raised after the summary. With 5 results
			// and 4 passed, the message reports 1 of 5 and points to cim.log.
			SessionContext.getLogger().logError(errorMsg, this);
			throw new TaskException(errorMsg, null);
		}
	}//end execute method
	
	/**
	 * Attempts to update the admin password in the database
	 * @param pDatasource used to determine which password to set
	 * @return a result indicating whether update was successful or not
	 */
	private int updateAdminPasswordInDB(CIMDatasource pDatasource) {
		int successful = mAdminDatabaseUtils.updatePassword(pDatasource);
		return successful;
	}

	/* (non-Javadoc)
	 * @see atg.cim.worker.Task#undo(atg.cim.worker.IProgressMonitor)
	 */
	@Override
	public void undo(IProgressMonitor pProgressMonitor) throws TaskException {}

	/**
	 * Performs the import for a given import task
	 * @param pDs The {@link CIMDatasource} to use as the targetted datasource
	 * @param pTask The {@link DatabaseTask} used in this import
	 * @param pDataImport The {@link DataImport} associated with this import
	 * @param pModules The module names that startRepository needs to run
	 * @param pRepositoryPath The repository path to import to
	 * @param pImportFilePath the file containing the XML data to import
	 * @param pArgs Other flags (that CIM supports) that need to be passed to startRepository
	 * @param pIsMultiImport {@code true} if this {@link DatabaseTask} is a multi-import
	 * @return {@code true} if the task ran successfully
	 * @throws TaskException
	 */
	private boolean importTask( CIMDatasource pDs, DatabaseTask pTask, 
			DataImport pDataImport, String[] pModules,
			String pRepositoryPath, String pImportFilePath, String pArgs, boolean pIsMultiImport) 
	throws TaskException {
		
		//delete import server dir i.e "cimDbInitializer"
		executeDeleteImportServerTask("DeleteImportServerDirTask");
		
		//copy the task's config dir to the localconfig of "cimDbInitializer"
		File configDir = (File)pTask.getProperty("configDir");
		// The server dir was just deleted, so the task's own config is copied into a fresh
		// localconfig before the generated files are written.
		if(configDir != null && configDir.exists()) {
			executeCopySchemaImportDirTask("CopyImportDirTask", configDir);
		}
		
		//create db2 specific files
		executeDB2PropertiesFileTask(pDs);
		
		// A set, so a driver jar named by several sources is passed on the class path only once.
		Set<String> driverPaths = new HashSet<String>();
		
		//create /jdbc/cimFakeXA.properties
		createFakeXATask("FakeXAPropertyFileCreatorTask", 
				"cimDbInitializer", pDs,"cimFakeXA.properties");
		
		//create /jdbc/JTDataSource.properties
		//first the CIM jdbc - this is always required		
		createJTDataSourceTask("JTDataSourceTask",
				"cimDbInitializer", 
				JDBC_COMPONENT_PATH + "JTDataSource.properties", JDBC_COMPONENT_PATH + "cimFakeXA");
		
		//second required datasources for module i.e ProductCatalog
		if(pDataImport.getRequiredDatasourcesList() != null && 
				pDataImport.getRequiredDatasourcesList().size() != 0) {
			
			//get fake XA files for each datasource			
			for(String datasourceId: pDataImport.getRequiredDatasourcesList()) {
				// Each required datasource is mapped to its top-most parent within the user's
				// selection. Ones outside any selected hierarchy are skipped without error.
				NamedDatasource requiredDs = getMostParentDatasource(datasourceId);
				
				//datasource was not a child of a parentDatasource that was selected by user, so skip it
				if(requiredDs == null) {
					continue;
				}
				
				// The fake XA component is named after the parent id. "ProductCatalog" gives
				// ProductCatalogFakeXA.properties, referenced as
				// /atg/dynamo/service/jdbc/ProductCatalogFakeXA.
				String fakeXAPath = requiredDs.getId() + "FakeXA";

				//note: the fake xa setting is required for a module to import
				createFakeXATask("FakeXAPropertyFileCreatorTask"+requiredDs.getId(), 
						"cimDbInitializer", requiredDs,fakeXAPath + ".properties");
								
				//Now represents the datasource created from a datasource property file
				Properties dsMapper = ProductContext.getDatasourcePropertyFileMap();
				// Without the datasource property file map no required datasource can be
				// configured, so the import is refused.
				if(dsMapper == null) {
					throw new TaskException("/cim/DatasourcePropertyFileMapper", 
							new NullPointerException());									
				}
				
				// The property file is looked up by the id the import names, not by the parent id
				// used for the fake XA file.
				String jtDatasourceFileName = (String)dsMapper.get(datasourceId);
				
				if(Util.isNullOrBlank(jtDatasourceFileName)) {
					throw new TaskException(Util.getMsgResource(
							"ImportDataTask.not.find.datasource", requiredDs.getId(), 
							SessionContext.getCimHome()), 
							new NullPointerException());
				}
				
				//get property file 
				createJTDataSourceTask("JTDataSourceTask" + requiredDs.getId(), 
						"cimDbInitializer", 
						jtDatasourceFileName, JDBC_COMPONENT_PATH +
						fakeXAPath);
			}
		} else {
			// this doesn't create anything, it is just required
			createCIMRepositoryGroup("REPOSITORYGROUPTASK", "cimDbInitializer");
			
			//need to create /jdbc/JTDataSource_production.properties
			//target datasource must be a production datasource
			createJTDataSourceTask("JTDataSourceProdTask",
					"cimDbInitializer", 
					JDBC_COMPONENT_PATH + "JTDataSource_production.properties", 
					JDBC_COMPONENT_PATH + "cimFakeXA");
			
			//create the repository properties file			
			//note path created depends on import type
			DataImport dataImport = (DataImport)pTask.getProperty("dataImport");
			// A merged import needs one repository properties file per original task's repository.
			// A single import needs only its own.
			if(dataImport.isMultiImport()) {
				//multi import
				@SuppressWarnings("unchecked")
				List<DatabaseTask> multiImportTasks = (List<DatabaseTask>)
					pTask.getProperty(MULTI_IMPORT_MERGED_TASKS_PROPERTY);
				for(DatabaseTask singleTask: multiImportTasks) {
					createRepositoryTask("RepositoryTask", 
							"cimDbInitializer", singleTask.getRepositoryName());
				}
			} else {
				//regular import
				createRepositoryTask("RepositoryTask", 
						"cimDbInitializer", pTask.getRepositoryName());
			}
			
			//add the CIM classes jar
			driverPaths.add(SessionContext.getDynamoRoot() + "CIM/lib/classes.jar");
		}
		
		//add jars that contain driver classes			
		for(String driverPath: pDs.getDatasourceValue().getDriverPaths()) {
			driverPaths.add(driverPath);
		}
		
		//start task
		return createStartSqlRepositoryTask("StartSqlRepositoryTask", pModules,
				pRepositoryPath,pImportFilePath, new ArrayList<String>(driverPaths), pArgs, pIsMultiImport);
	}
	
	/**
	 * Creates a repository initialization configuration file for this import
	 * @param pTaskId A task ID, not very descriptive probably easier to leave as 'RepositoryTask'
	 * @param pServerInstanceName The server instance name to use, 'cimDbInitializer'
	 * @param pRepositoryPath The repository path to use i.e "/atg/userprofiling/multidb/Repository"
	 * @throws TaskException thrown if the task could not execute, due to task not being in the
	 * correct state or its implementation of {@link Task#execute}
	 */
	private void createRepositoryTask(String pTaskId,
			String pServerInstanceName, String pRepositoryPath) throws TaskException {

		PropertiesFileTemplateTask task = new PropertiesFileTemplateTask();
		Properties props = new Properties();
		props.put("datasourcePath", JDBC_COMPONENT_PATH+"JTDataSource");		
		task.setProperties(props);
		task.setInputPath(SessionContext.getCimBasePluginPath() +
				"filetemplate" + "/" +
				"cimDbInitializer" +
				"/Repository.template");		
		// The repository path becomes a file under localconfig.
		// "/atg/userprofiling/multidb/Repository" is written to
		// <servers>/cimDbInitializer/localconfig/atg/userprofiling/multidb/Repository.properties.
		task.setOutputPath(new File(SessionContext.getDynamoServersPath() +
				pServerInstanceName +
				"/localconfig" + pRepositoryPath + ".properties").getAbsolutePath());
		
		if(!task.canExecute()) {
			String message = task.getMessage();
			if(Util.isNullOrBlank(message)) {
				message = Util.getMsgResource("ImportDataTask.could.not.execute",pTaskId);
			}
			throw new TaskException(message, null);
		}
		task.execute(null);		
	}
	
	/**
	 * Creates a JTDataSource configuration file for the import server
	 * @param pTaskId A task ID, not very descriptive probably easier to leave as 'JTDataSourceTask'
	 * @param pServerInstanceName The server instance name to use, 'cimDbInitializer'
	 * @param pFileName the path of the file to create, relative to the localconfig directory
	 * @param pDatasourcePath nucleus path of the datasource
	 * @throws TaskException if there is an error executing the task or if the task cannot execute
	 */
	private void createJTDataSourceTask(String pTaskId, String pServerInstanceName,
			String pFileName, String pDatasourcePath
			) throws TaskException {

		JTDataSourcePropertiesFileCreatorTask task = new JTDataSourcePropertiesFileCreatorTask();		
		//targetted datasource nucleus path
		task.setDatasourcePath(pDatasourcePath);

		task.setOutputPath(new File(SessionContext.getDynamoServersPath() + 
				pServerInstanceName + 
				"/localconfig/" + pFileName).getAbsolutePath());
		
		if(!task.canExecute()) {
			String message = task.getMessage();
			if(Util.isNullOrBlank(message)) {
				message = Util.getMsgResource("ImportDataTask.could.not.execute",pTaskId);
			}
			throw new TaskException(message, null);
		}
		task.execute(null);		
	}
	
	/**
	 * Creates the RepositoryGroups configuration file for the import server.
	 * @param pTaskId A task ID, not very descriptive probably easier to leave as 'CIMRepositoryGroup'
	 * @param pServerInstanceName The server instance name to use, 'cimDbInitializer'
	 * @throws TaskException if there is an error executing the task or if the task cannot execute 
	 */
	private void createCIMRepositoryGroup(String pTaskId, String pServerInstanceName)
		throws TaskException {

		PropertyFileCreatorTask task = new PropertyFileCreatorTask();
		task.setClassName("atg.cim.repository.CIMRepositoryGroupContainerService");
		task.setPropertiesFile(new File(SessionContext.getDynamoServersPath() +
				pServerInstanceName + "/localconfig" + "/atg/registry/RepositoryGroups.properties"));
		
		
		if(!task.canExecute()) {
			String message = task.getMessage();
			if(Util.isNullOrBlank(message)) {
				message = Util.getMsgResource("ImportDataTask.could.not.execute",pTaskId);
			}
			throw new TaskException(message, null);
		}
		task.execute(null);		
	}
	
	/**
	 * Creates a fakeXA configuration file for the import server used in this app.
	 * @param pTaskId A task ID, not very descriptive probably easier to leave as 'FakeXATask'
	 * @param pServerInstanceName The server instance name to use, 'cimDbInitializer'
	 * @param pDs The datasource to retrieve database credentials from 
	 * @param pFilename The filename to save fakeXA settings in
	 * @throws TaskException if there is an error executing the task or if the task cannot execute
	 */
	private void createFakeXATask(String pTaskId, String pServerInstanceName,
			CIMDatasource pDs, String pFilename)
	throws TaskException {
		
		FakeXAPropertyFileCreatorTask task = new FakeXAPropertyFileCreatorTask();
		task.setUsername(pDs.getDatasourceValue().getUsername());
		task.setPassword(pDs.getDatasourceValue().getPassword());
		task.setDriverClassName(pDs.getDatasourceValue().getNonXAClassName());		
		task.setUrl(pDs.getDatasourceValue().getUrl());
		task.setOutputPath(new File(SessionContext.getDynamoServersPath() + 
				pServerInstanceName +
				"/localconfig" + "/atg/dynamo/service/jdbc/"+
				pFilename).getAbsolutePath());
		
		
		if(!task.canExecute()) {
			String message = task.getMessage();
			if(Util.isNullOrBlank(message)) {
				message = Util.getMsgResource("ImportDataTask.could.not.execute",pTaskId);
			}
			throw new TaskException(message, null);
		}
		task.execute(null);		
	}
	
	/**
	 * Executes a startRepository on the 'cimDbInitializer' server instance using
	 * the given parameters
	 * @param pTaskId A task ID, not very descriptive probably easier to leave as 'StartSqlRepositoryTask'
	 * @param pModules The module names that startRepository needs to run
	 * @param pRepositoryPath The repository path to import to
	 * @param pImportFilePath the file containing the XML data to import
	 * @param pClassPath The driver used to for the datasource to import to
	 * @param pArgs Other flags (that CIM supports) that need to be passed to startRepository
	 * @param pIsMultiImport {@code true} if this {@link DatabaseTask} is a multi-import
	 * @return {@code true} if the task ran successfully
	 * @throws TaskException if the task cannot execute or its execution failed
	 */
	private boolean createStartSqlRepositoryTask(String pTaskId,							
			String[] pModules,
			String pRepositoryPath,
			String pImportFilePath,
			List<String>pClassPath,
			String pArgs, boolean pIsMultiImport) throws TaskException {

		StartSqlRepositoryExecutorTask task = new StartSqlRepositoryExecutorTask();
		task.setDynamoRoot(SessionContext.getDynamoRoot());
		task.setModuleNames(pModules);
		task.setRepositoryPath(pRepositoryPath);
		task.setImportXmlFile(new File(pImportFilePath));
		task.setServerInstanceName("cimDbInitializer");
		task.setArgs(pArgs);
		task.setClassPaths(pClassPath);
		task.setMultiImport(pIsMultiImport);
		if(!task.canExecute()) {
			String message = task.getMessage();
			if(Util.isNullOrBlank(message)) {
				message = Util.getMsgResource("ImportDataTask.could.not.execute",pTaskId);
			}
			throw new TaskException(message, null);
		}
		//execute task
		task.execute(null);
		// Success is judged by whether the error log monitor saw an error, not by whether execute
		// returned normally.
		return ! task.getErrorLogMonitor().errorOccured() ;	
	}

	/**
	 * Deletes the directory of the 'cimDbInitializer' server instance
	 * @param pTaskId A task ID, not very descriptive probably easier to leave as 'DeleteImportServerDirTask'
	 * @throws TaskException if there is an error executing the task or if the task cannot execute
	 */
	private void executeDeleteImportServerTask(String pTaskId) throws TaskException {
		
		DeleteDirectoryTask task = new DeleteDirectoryTask();
		task.setDir(SessionContext.getDynamoServersPath() + "cimDbInitializer");
		if(!task.canExecute()) {
			String message = task.getMessage();
			if(Util.isNullOrBlank(message)) {
				message = Util.getMsgResource("ImportDataTask.could.not.execute",pTaskId);
			}
			throw new TaskException(message, null);
		}		
		task.execute(null);		
	}
	
	/**
	 * Copies a directory to the localconfig directory of the 'cimDbInitializer'
	 * server instance
	 * @param pTaskId A task ID, not very descriptive probably easier to leave as 'CopyImportDirTask'
	 * @param pDir The directory to copy
	 * @throws TaskException if there is an error executing the task or if the task cannot execute
	 */
	private void executeCopySchemaImportDirTask(String pTaskId, File pDir) 
	throws TaskException {
		
		CopyDirectoryTask task = new CopyDirectoryTask();
		task.setSourceDirectory(pDir.getAbsolutePath());
		task.setTargetDirectory(SessionContext.getDynamoServersPath() +
				"cimDbInitializer" +
				"/localconfig");
			
		if(!task.canExecute()) {
			String message = task.getMessage();
			if(Util.isNullOrBlank(message)) {
				message = Util.getMsgResource("ImportDataTask.could.not.execute",pTaskId);
			}
			throw new TaskException(message, null);
		}		
		task.execute(null);		
	}
	
	/**
	 * Finds the top-most parent datasource of a datasource
	 * @param pDatasourceId the id of the datasource
	 * @return the top-most parent datasource, or {@code null} if it cannot be found
	 * or is not part of the hierarchy of a selected datasource
	 */
	private NamedDatasource getMostParentDatasource(String pDatasourceId) {
		NamedDatasource mostParentDS = null;

		if(!Util.isNullOrBlank(pDatasourceId)) {			
			mostParentDS = ProductContext.getProductSelection()
					.getNamedDatasource(pDatasourceId);

			if (mostParentDS != null) {
				NamedDatasource parentDS;
				// Walks up the parent ids until a datasource has none. A parent id that cannot be
				// resolved gives null and a warning.
				while (!Util.isNullOrBlank(mostParentDS.getParentId())) {
					parentDS = ProductContext.getProductSelection()
							.getNamedDatasource(mostParentDS.getParentId());
					if (parentDS == null) {
						SessionContext.getLogger().logWarning(
								Util.getMsgResource("ImportDataTask.could.not.find.parent.ds",
										pDatasourceId), this);
						return null;
					}
					mostParentDS = parentDS;
				}
			}
			// check if this datasource or it's parent is selected, if not return null
			if (!ProductContext.getProductSelection()
					.getSelectedNamedDatasources()
					.containsValue(mostParentDS)) {				
				// The top-most datasource is not itself selected. It is still accepted if it
				// appears anywhere in the parent chain of a selected datasource.
				boolean foundInHierarchy = false;
				TreeMap<String, NamedDatasource>selectedDatasources = ProductContext.getProductSelection()
						.getSelectedNamedDatasources();				
				for(NamedDatasource dataSource: selectedDatasources.values()) {
					NamedDatasource tempDataSource = dataSource;
					// The chain ends when a parent id is null or cannot be resolved.
					while(tempDataSource != null) {
						if(tempDataSource.equals(mostParentDS)) {
							foundInHierarchy = true;
							break;
						} else if(tempDataSource.getParentId() != null) {
							tempDataSource = ProductContext.getProductSelection()
									.getNamedDatasource(tempDataSource.getParentId());
						} else {
							tempDataSource = null;
						}
					}
				}
				if(!foundInHierarchy) {
					mostParentDS = null;
				}
			}
		}
		return mostParentDS;
	}
	
	/**
	 * Performs tasks to import using a repository loader. This involves
	 * creating the correct configuration files, copying files, running the
	 * repository loader, deleting the copied files and an optional cleanup
	 * @param pRepositoryLoader the repository loader used
	 * @param pDatasource the {@link CIMDatasource} to use as the targetted datasource
	 * @return {@code true} if repository loading completed successfully
	 * @throws TaskException execution of the task failed
	 */
	private boolean repoLoaderTask(RepositoryLoader pRepositoryLoader, CIMDatasource pDatasource)
		throws TaskException {
				
		//delete import server dir i.e "cimDbInitializer" if it exists
		executeDeleteImportServerTask("DeleteImportServerDirTask");
		
		//create /jdbc/cimFakeXA.properties
		createFakeXATask("FakeXAPropertyFileCreatorTask", 
				"cimDbInitializer", pDatasource, "cimFakeXA.properties");

		//create /jdbc/JTDataSource.properties
		createJTDataSourceTask("JTDataSourceTask",
				"cimDbInitializer", JDBC_COMPONENT_PATH+"JTDataSource.properties",
				JDBC_COMPONENT_PATH + "cimFakeXA");
		
		//this doesn't create anything it is just required
		createCIMRepositoryGroup("REPOSITORYGROUPTASK", "cimDbInitializer");

		//create /jdbc/JTDataSource_production.properties
		createJTDataSourceTask("JTDataSourceProdTask",
				"cimDbInitializer", JDBC_COMPONENT_PATH + "JTDataSource_production.properties", 
				JDBC_COMPONENT_PATH + "cimFakeXA");
				
		//create db2 specific files 
		executeDB2PropertiesFileTask(pDatasource);
		
		//copy repository loader files
		executeCopyRepoFilesTask(pRepositoryLoader, pDatasource.getModuleListServerInstanceTypeId());
		
		//get driver class paths		
		List<String> driverPaths = new ArrayList<String>();
		//target datasource
		for(String driverPath:pDatasource.getDatasourceValue().getDriverPaths()) {
			driverPaths.add(driverPath);
		}
		//add the CIM classes jar
		driverPaths.add(SessionContext.getDynamoRoot() + "CIM/lib/classes.jar");
		
		//run
		StartRepositoryLoaderExecutorTask repoLoadTask = new StartRepositoryLoaderExecutorTask();
		repoLoadTask.setInitialServicePath(pRepositoryLoader.getInitialService());
		repoLoadTask.setModules(pRepositoryLoader.getModules());
		// The loader files go under the cimDbInitializer server dir. They are copied only after
		// that dir has been deleted, so the delete cannot remove them.
		repoLoadTask.setDirPath(RL_FILES_DEST);
		repoLoadTask.setOption(pRepositoryLoader.getMode());
		repoLoadTask.setFileMappingComponent(pRepositoryLoader.getFileMapping());
		repoLoadTask.setFolderMappingComponent(pRepositoryLoader.getFolderMapping());
		repoLoadTask.setServerInstanceName("cimDbInitializer");
		repoLoadTask.setClassPaths(driverPaths);
		
		if(!repoLoadTask.canExecute()) {
			String message = repoLoadTask.getMessage();
			if(Util.isNullOrBlank(message)) {
				message = Util.getMsgResource("ImportDataTask.could.not.execute", 
						StartRepositoryLoaderExecutorTask.class.getSimpleName());
			}
			throw new TaskException(message, null);
		}
		// After loading, the copied files are removed and the optional cleanup runs. The error
		// monitor is read only afterwards, and a failing cleanup throws even if loading went fine.
		repoLoadTask.execute(null);
		
		//delete repo loading files
		executeDeleteRepoFilesTask();
		
		//cleanup after repo loading
		executeCleanUpTask(pRepositoryLoader, pDatasource);
		
		return ! repoLoadTask.getErrorLogMonitor().errorOccured() ;
	}

	/**
	 * Execute a task that deletes files from a path.
	 * @throws TaskException if there is an error executing the task or if the task cannot execute
	 */
	private void executeDeleteRepoFilesTask() throws TaskException {
		
		DeleteDirectoryTask deleteTask = new DeleteDirectoryTask();
		deleteTask.setDir(RL_FILES_DEST);
		if(!deleteTask.canExecute()) {
			String message = deleteTask.getMessage();
			if(Util.isNullOrBlank(message)) {
				message = Util.getMsgResource("ImportDataTask.could.not.execute", 
						DeleteDirectoryTask.class.getSimpleName());
			}
			throw new TaskException(message, null);
		}		
		deleteTask.execute(null);
	}
	
	/**
	 * Peforms tasks required to ensure the destination repository used in this import
	 * works correctly when datasource is a db2 database.
	 * @param pDs The {@link CIMDatasource} to use as the targetted datasource
	 * @throws TaskException if there is an error executing the task or if the task cannot execute
	 */
	private void executeDB2PropertiesFileTask(CIMDatasource pDs) throws TaskException {
		
		// DB2 needs three extra config files, written in this order. The first task that cannot
		// execute stops the rest.
		if(pDs.getDatasourceValue().getDatabaseType().equalsIgnoreCase("db2")) {

			Task globalTask = ConfigModelFactory.createGlobalPropertiesForDB2Task("cimDbInitializer");
			if(!globalTask.canExecute()) {
				String message = globalTask.getMessage();
				if(Util.isNullOrBlank(message)) {
					message = Util.getMsgResource("ImportDataTask.could.not.execute.db2gpt");
				}
				throw new TaskException(message, null);
			}			
			globalTask.execute(null);
			
			Task sqlJmsProviderTask = ConfigModelFactory.creatSqlJmsProviderPropertiesForDB2Task("cimDbInitializer");
			if(!sqlJmsProviderTask.canExecute()) {
				String message = sqlJmsProviderTask.getMessage();
				if(Util.isNullOrBlank(message)) {
					message = Util.getMsgResource("ImportDataTask.could.not.execute.db2sqljms");
				}
				throw new TaskException(message, null);
			}			
			sqlJmsProviderTask.execute(null);
			
			Task transactionManTask = ConfigModelFactory.createDB2TransactionManagerTask("cimDbInitializer");
			if(!transactionManTask.canExecute()) {
				String message = transactionManTask.getMessage();
				if(Util.isNullOrBlank(message)) {
					message = Util.getMsgResource("ImportDataTask.could.not.execute.db2transmgr");
				}
				throw new TaskException(message, null);
			}			
			transactionManTask.execute(null);
		}
	}
	
	/**
	 * Copies files from an application to a directory so they can be used
	 * by the repository loader.
	 * @param pRepositoryLoader The repository loader to use. The repositoryLoader might have to copy
	 * files from multiple modules.
	 * @param pServerInstanceTypeId The server instance type id associated with this loader
	 * @throws TaskException if there is an error executing the task or if the task cannot execute
	 */
	private void executeCopyRepoFilesTask(RepositoryLoader pRepositoryLoader, String pServerInstanceTypeId) 
	throws TaskException {

		SessionContext.getLogger().logDebug(
				Util.getMsgResource("ImportDataTask.creating.tasks.to.copy.files") , this);
		
		try {
			//get all repository loader files to copy
			for(RepositoryLoaderFile rlFiles: pRepositoryLoader.getFiles()) {
				//check module exists				
				AppLauncher launcher = ProductContext.getAppLauncher(pServerInstanceTypeId);
				AppModule module = launcher.getModule(rlFiles.getSourceModule());
				// A loader file from a module the launcher does not know is skipped with a
				// warning, and the other files are still copied.
				if(module == null) {
					SessionContext.getLogger().logWarning(
							Util.getMsgResource("ImportDataTask.could.not.find.module", 
									rlFiles.getSourceModule()), this);
					continue;
				}
				
				if(rlFiles.getSourceConfigPath() != null) {
					//copy files to destination dir using ATG-Config-Path
					
					String configPathStr = module.getAttribute("ATG-Config-Path");
					SessionContext.getLogger().logDebug(
							Util.getMsgResource("ImportDataTask.configpath.is",
									module.getName(),
									configPathStr), this);
					
					// Without an ATG-Config-Path attribute there is nothing to search, so this
					// file is skipped.
					if(Util.isNullOrBlank(configPathStr)) {
						SessionContext.getLogger().logWarning(
								Util.getMsgResource("ImportDataTask.could.not.get.config.for.mod", 
										"ATG-Config-Path", rlFiles.getSourceModule()), this);
						continue;
					}
					
					//could be multiple paths
					String[] configPaths = configPathStr.split(File.pathSeparator);
					// The attribute can hold several entries separated by the platform path
					// separator. Each is searched, and entries starting with "vfs" are skipped.
					for(String configPath: configPaths) {
						//skip vfs paths
						if(configPath.startsWith("vfs")) {
							continue;
						}
						File configFile = launcher.getAppModuleManager()
								.getResourceFile(module.getName(), configPath);
						if(configFile == null) {
							SessionContext.getLogger().logWarning(
									Util.getMsgResource(
										"ImportDataTask.could.not.find.file", 
										configPath, rlFiles.getSourceModule()), this);
						} else {
							//could be directory or .jar file
							if(configFile.isFile()) {
								// A config entry that is a file is treated as a jar, and only the
								// entries matching the filter are extracted.
								SessionContext.getLogger().logDebug(
										Util.getMsgResource(
											"ImportDataTask.found.config.jar", 
											configFile.getAbsolutePath()), this);
								//it is a jar file
								UnJarFilteredTask unJarTask = new UnJarFilteredTask();
								unJarTask.setJarFile(configFile.getAbsolutePath());
								unJarTask.setDestination(RL_FILES_DEST);
								//unjar filter path = rlFile source path + file pattern
								unJarTask.setFilter(rlFiles.getSourceConfigPath() + "/" +rlFiles.getSourceFilePattern());
								
								if(!unJarTask.canExecute()) {
									String message = unJarTask.getMessage();
									if(Util.isNullOrBlank(message)) {
										message = Util.getMsgResource("ImportDataTask.could.not.execute", 
												UnJarFilteredTask.class.getSimpleName());
									}
									throw new TaskException(message, null);
								}
								unJarTask.execute(null);
							} else {
								//it is a directory
								SessionContext.getLogger().logDebug(
										Util.getMsgResource(
											"ImportDataTask.adding.copy.dir.task",
											configFile.getAbsolutePath()), this);
								//copy actual repository files using setSrcFilePath,
								//setTargetFilePath and setFileFilter
								
								CopyFileFilteredTask copyFilesTask = new CopyFileFilteredTask();
								copyFilesTask.setSrcFilePath(configFile.getAbsolutePath());
								copyFilesTask.setTargetFilePath(RL_FILES_DEST);
								
								copyFilesTask.setFileFilter(rlFiles.getSourceConfigPath() + "/" +
										rlFiles.getSourceFilePattern());								
								if(!copyFilesTask.canExecute()) {
									String message = copyFilesTask.getMessage();
									if(Util.isNullOrBlank(message)) {
										message = Util.getMsgResource("ImportDataTask.could.not.execute", 
												CopyFileFilteredTask.class.getSimpleName());
									}
									throw new TaskException(message, null);
								}
								copyFilesTask.execute(null);
							}
						}
					}
				} else {
					File sourceFile = launcher.getAppModuleManager()
							.getResourceFile(module.getName(), rlFiles.getSourceFilePath());
					if(sourceFile == null) {
						SessionContext.getLogger().logWarning(
								Util.getMsgResource(
									"ImportDataTask.could.not.find.file", 
									rlFiles.getSourceFilePath(), rlFiles.getSourceModule()), this);
						continue;
					}
					
					SessionContext.getLogger().logDebug(
							Util.getMsgResource(
								"ImportDataTask.found.src.dir",sourceFile.getAbsolutePath()),
								this);
					//copy repository loader file directly
					CopyFileFilteredTask copyFilesTask = new CopyFileFilteredTask();
					copyFilesTask.setSrcFilePath(sourceFile.getAbsolutePath());
					copyFilesTask.setTargetFilePath(RL_FILES_DEST);
					// Without a source config path the file path is resolved directly in the
					// module, and only the pattern filters.
					copyFilesTask.setFileFilter(rlFiles.getSourceFilePattern());
					//execute task to copy actual files
					if(!copyFilesTask.canExecute()) {
						String message = copyFilesTask.getMessage();
						if(Util.isNullOrBlank(message)) {
							message = Util.getMsgResource("ImportDataTask.could.not.execute", 
									CopyFileFilteredTask.class.getSimpleName());
						}
						throw new TaskException(message, null);
					}
					copyFilesTask.execute(null);
				}
			}
		} catch (AppLauncherException ale) {
			// Launcher failures are wrapped so the caller sees a single TaskException type.
			throw new TaskException(Util.getMsgResource(
					"ImportDataTask.error.creating.rl.copy.files.task"), ale);
		}
	}
	
	/**
	 * Run a cleanup task on an repository using RDBMS using sql statements
	 * @param pRepositoryLoader Loader that can be searched for a cleanup file containing
	 * sql statements to use for clean up
	 * @param pCimDatasource Datasource to clean up
	 * @throws TaskException if there is an error executing the task or if the task cannot execute
	 */
	private void executeCleanUpTask(RepositoryLoader pRepositoryLoader, 
			CIMDatasource pCimDatasource) throws TaskException {
		
		// Cleanup only runs when the loader asks for it, and uses the datasource's full property
		// set.
		if(pRepositoryLoader.isPostCleanup()) {
			RepositoryCleanupTask cleanupTask = new RepositoryCleanupTask();
			//all other information is identified via datasource
			cleanupTask.setCimDatasourceId(pCimDatasource.getId());			
			//db, user password and such
			cleanupTask.setDatasourceProperties(
					pCimDatasource.getDatasourceValue().getAllPropertiesAsProperties());
			//module file may be located in
			cleanupTask.setModuleName(pRepositoryLoader.getCleanupSourceModule());
			//path to file containing sql commands
			cleanupTask.setFilePath(pRepositoryLoader.getCleanupFilePath());

			if(!cleanupTask.canExecute()) {
				String message = cleanupTask.getMessage();
				if(Util.isNullOrBlank(message)) {
					message = Util.getMsgResource("ImportDataTask.could.not.execute", 
							RepositoryCleanupTask.class.getSimpleName());
				}
				throw new TaskException(message, null);
			}
			cleanupTask.execute(null);			
		}
	}
	
	/**
	 * Looks at a set of {@link DatabaseTask} supplied and merges imports that 
	 * can be merged into one {@link DatabaseTask} together. The task will be
	 * for a "multi" import. The original {@link DatabaseTask}s may still exist
	 * so a new xml file is written out to /CIM/tmp/import under the dynamo root
	 * @param pDatasourceID the datasource to use
	 * @param pTasks list of {@link DatabaseTask}s to check for merging abilities
	 * @param pIgnoreModules wants to disregard module dependencies to get one multi import task
	 * @param pPreserveImportOrder wants to preserve the import order from the template
	 * @return a list of {@link DatabaseTask}s that should be used for importing
	 * data, or {@code null} if merging failed
	 */
	private List<DatabaseTask> mergeDatabaseTasks(String pDatasourceID,
			List<DatabaseTask> pTasks, boolean pIgnoreModules, boolean pPreserveImportOrder) {
		//ensure /CIM/tmp/import doesn't exist
		File importDir = new File(SessionContext.getDynamoRoot() + "/" +
				"CIM" + "/" +
				"tmp" + "/import");
		// The temp import dir is emptied before anything else, even when there are no tasks. Files
		// from an earlier run cannot linger, and numbering of the new files can restart at 1.
		deleteDir(importDir);
		
		//no tasks so we must not have module folder set
		if(pTasks.size() == 0) {
			// An empty input comes back as the same list, not as null, so the caller does not
			// treat it as a failed merge.
			return pTasks;
		}
		
		//will group repository by startUpModules needed for importing	
		List<DatabaseTask> mergedDBTasks = new ArrayList<DatabaseTask>();		
		
		//will group module tasks needed for importing
		//try to preserve import order as much as possible
		Map<String, List<DatabaseTask>>taskGroups = new LinkedHashMap<String, List<DatabaseTask>>();
		
		int orderIndex = 0;//the order of the group key
		String key = "";//string key used to group related DatabaseTasks together
		String lastKey = "";//continguous tasks with the same group will form a merged task
		short groupIndex = 1; //ensure group's file name is unique
		
		//process tasks by group key
		try {
			for(DatabaseTask task:pTasks) {
				//make sure can be merged	
				if(DatabaseTask.DBSETUP_TEMPLATE_TASK.equals(task.getOperationType())) {
					DataImport dataImport = (DataImport)task.getProperty("dataImport");
					
					// A task that cannot be merged first flushes the groups collected so far and
					// is then appended by itself. Tasks before it therefore stay before it, and no
					// group ever spans it.
					if(!dataImport.isMergeable())  {
						groupIndex = processDatabaseTaskGroups(pDatasourceID, 
								taskGroups, mergedDBTasks, groupIndex);
						//clear group as merging so far
						taskGroups.clear();						
						//merging not possible
						mergedDBTasks.add(task);
						continue;
					}
					
					//build up the group key
					key = "";
					
					// The group key starts with the full, resolved dependency list of the start-up
					// modules, joined with commas. Only imports needing the same module set can
					// merge. When modules are ignored this part is left out, so more imports can
					// end up in one group.
					if(!pIgnoreModules) {
						//get startup modules and resolve dependencies
						String[] startUpModules = dataImport.getStartUpModules();
						
						//trim startUpModules so that module names with surrounding
						//spaces return the same dependencies and do not create
						//separate groups
						for(int i = 0; i <startUpModules.length; ++i) {
							if(startUpModules[i] != null) {
								startUpModules[i] = startUpModules[i].trim();
							}
						}
						
						DatabaseJobManager dbJobManager = 
								(DatabaseJobManager)SessionContext.getNucleusComponent(
								"atg/dynamo/dbsetup/job/DatabaseJobManager");				
						String[] modules = dbJobManager.getModuleManager()
							.getDependentModuleNames(startUpModules);
						
						//use full dependency check					
						key = key + StringUtils.makeList(modules, ",");
					}
					
					//get configDir of the task
					File configDir = (File)task.getProperty("configDir");
					// Imports that bring their own config dir get module name and dir name in the
					// key. They only merge with imports using the same dir, because the merged
					// task keeps just one config dir.
					if(configDir != null && configDir.exists()) {
						//attach to end of key
						key = key + ":" + task.getModuleName() + "/" + configDir.getName();
					}

					//get the datasources
					List<String>requiredDS = dataImport.getRequiredDatasourcesList();
					//List containing the top-most parents of the required datasources					
					List<String> keyDS = new ArrayList<String>();

					if(requiredDS != null) {						
						for(String dsID : requiredDS) {
							
							NamedDatasource namedDS = getMostParentDatasource(dsID);
							
							//skip datasources that are not part of a selected hierarchy
							if(namedDS == null) {
								continue;
							}
							keyDS.add(namedDS.getId());
						}
						// The top-most datasource ids are sorted so that listing order does not
						// split groups; "B,A" and "A,B" both become "A,B". Datasources outside any
						// selected hierarchy are left out of the key.
						Collections.sort(keyDS);
						//attach to end of key
						key = key + ":" + StringUtils.makeList(keyDS.toArray(), ",");
					}
										
					// With order preservation on, a running order index is prefixed to the key and
					// only goes up when the key differs from the previous mergeable task's key.
					// Only neighbouring tasks with equal keys can then share a group. For tasks
					// A(k1), B(k1), C(k2), D(k1) the keys are "1:k1", "1:k1", "2:k2", "3:k1",
					// which gives the groups [A,B], [C], [D]. With it off the keys are plain, so
					// the groups are [A,B,D] and [C], in first-seen order.
					if(pPreserveImportOrder) {
						//start with lowest value, as lowest value must be import that is done first
						if(!key.equals(lastKey)) {
							++orderIndex;
							lastKey = key;
						}						
					
						//append order index to key so imports are done in correct order
						key = orderIndex + ":" + key;
					}
					
					//add import to group				
					List<DatabaseTask> list = taskGroups.get(key);
					if(list == null) {
						list = new ArrayList<DatabaseTask>();
						taskGroups.put(key, list);
					}
					list.add(task);
				} else {
					// Any task that is not a template import, such as a repository loader, acts as
					// a barrier in the same way as a non-mergeable import.
					groupIndex = processDatabaseTaskGroups(pDatasourceID, 
							taskGroups, mergedDBTasks, groupIndex);
					//clear group as merging so far
					taskGroups.clear();						
					//merging not possible
					mergedDBTasks.add(task);					
				}	
			}//End processing all iterated tasks
			
			//process remaining groups
			processDatabaseTaskGroups(pDatasourceID, 
					taskGroups, mergedDBTasks, groupIndex);
			
			
			//return tasks possibly with multiple imports
			return mergedDBTasks;
		} catch(TaskException e) {//programmatic error
			SessionContext.getLogger().logError(e, this);
			SessionContext.getUIDispatch().println(e.toString());
			return null;
		}
	}//end mergedDatabaseTasks
	
	
	/**
	 * Processes a groups of tasks. Groups with only one task are added to the
	 * list of {@link DatabaseTask}s without processing. A group with
	 * multiple tasks is merged into a single "multi" import task, whose xml
	 * file has the form<br>
	 * <pre>
	 *   &lt;imports&gt;
	 *   &lt;import repository="" filename=""/&gt;
	 *   &lt;import repository="" filename=""/&gt;
	 *   ...
	 *   &lt;/imports&gt;
	 * </pre>
	 * The new file is placed in /CIM/tmp/import under the dynamo root.
	 * 
	 * @param pDatasourceID the datasource to use
	 * @param pTaskGroups a set of groups
	 * @param pDatabaseTasks the list of {@link DatabaseTask}s that the processed
	 * group should be added to
	 * @param pFileNamesStartIndex some number used to complete the file path of the name
	 * of the created multi import xml file that is used in the {@link DatabaseTask}
	 * @return the index to continue naming files at
	 * @throws TaskException thrown during processing of group of tasks
	 */
	private short processDatabaseTaskGroups(String pDatasourceID,
			Map<String, List<DatabaseTask>> pTaskGroups, 
			List<DatabaseTask>pDatabaseTasks, short pFileNamesStartIndex) 
	throws TaskException {
		
		short fileIndex = pFileNamesStartIndex;
		
		try {
			//set up the transformer that writes out the multi import xml
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.METHOD, "xml");
			transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, "dynamosystemresource:/atg/dtds/gsa/multi_import_1.0.dtd");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			
			for(List<DatabaseTask> group: pTaskGroups.values()) {
				// A group of one is passed through unchanged, so no multi-import file is written
				// for it.
				if(group.size() == 1) {
					pDatabaseTasks.add(group.get(0));
				} else {
					// create multiImport to hold multiple imports
					// ie <imports>
					//		<import  repository="" filename=""/>
					//		<import  repository="" filename=""/>
					FileOutputStream fos = null;
					// File names are "<datasource id>-import<n>.xml". The index goes up once per
					// written file, so with start index 1 and two multi-task groups the files are
					// "ds-import1.xml" and "ds-import2.xml". The returned index lets the next
					// flush carry on without reusing a name.
					String fileName = pDatasourceID + "-import" + fileIndex++ +".xml";					
					String importDirPath = SessionContext.getDynamoRoot() + "/" +
					"CIM" + "/" + "tmp" + "/import";

					File importDir = new File(importDirPath);
					//create import dir
					importDir.mkdirs();
										
					try {						
						Source source = getMultiImportSource(group);						
						fos = new FileOutputStream(importDirPath + "/" + fileName);
						transformer.transform(source, new StreamResult(fos));						                 
					} catch (FileNotFoundException e) {
						throw new TaskException(
							Util
									.getMsgResource(
											"ImportDataTask.error.creating.temp.multi.import.file",
											SessionContext.getTempDirectory(), fileName), e);
					} catch (TransformerException e) {
						throw new TaskException(
								Util.getMsgResource("ImportDataTask.error.transforming.input.source"), e);
					} catch (ParserConfigurationException e) {
						throw new TaskException(
								Util.getMsgResource("ImportDataTask.preparing.input.source"), e);
					} finally {
						try {
							if(fos != null) {
								fos.close();
							}
						} catch (IOException ioe) {
							SessionContext
											.getLogger()
											.logError(
													Util.getMsgResource(
															"ImportDataTask.error.closing",
															importDirPath,
															fileName), this);
						}

						//collect module names
						List<String> modules = new ArrayList<String>();
						//Set of datasources (ie ProductCatalog)
						Set<String> requiredDBSet = new HashSet<String>();
						
						for(Iterator<DatabaseTask>itr = group.iterator(); itr.hasNext();) {
							DatabaseTask task = itr.next();
							DataImport dataImport = (DataImport)
								task.getProperty("dataImport");
							
							String[] taskModules = dataImport.getStartUpModules();
							//avoid adding duplicate module names
							for(String taskModule:taskModules) {
								// Start-up modules of all grouped tasks are collected once each,
								// in first-seen order. For example, [a,b] and [b,c] give "a,b,c".
								if(!modules.contains(taskModule)) {
									modules.add(taskModule);
								}
							}
							if(!Util.isNullOrBlank(dataImport.getRequiredDatasources())) {
								requiredDBSet.addAll(
										dataImport.getRequiredDatasourcesList());
							}
						}
						//get module names in comma separated form
						String moduleName = StringUtils.makeList(Collections.enumeration(modules), ",");
						// Required datasources come from a HashSet, so their order in this string
						// is not defined.
						String requiredDBStr = StringUtils.makeList(
								Collections.enumeration(requiredDBSet), ",");
												
						//create merged database task
						DatabaseTask task = new DatabaseTask();
						//save multi-module names as "mod1,mod2,mod3"
						task.setModuleName(moduleName);
						//use the repository of the first task of the group
						task.setRepositoryName(group.get(0).getRepositoryName());
						task.setOperationType(DatabaseTask.DBSETUP_TEMPLATE_TASK);
						// The merged task points at the generated file with a path from the dynamo
						// root. The repository name is that of the first task in the group, while
						// each import line carries its own repository.
						task.setResourceName("/CIM/tmp/import/" + fileName);
						// Only the first task's config dir is kept. The group key makes sure all
						// tasks in the group share the same dir.
						File configDir = (File)group.get(0).getProperty("configDir");
						if(configDir != null) {
							task.addProperty("configDir", configDir);
						}
						
						DataImport dataImport = new DataImport();
						dataImport.setStartUpModule(task.getModuleName());
						dataImport.setRepositoryPath(task.getRepositoryName());
						dataImport.setMultiImport(true);
						dataImport.setImportPath(task.getResourceName());
						dataImport.setRequiredDatasources(requiredDBStr);
						
						//add DataImport property - to that CIM knows about import
						task.addProperty("dataImport", dataImport);
						//save the tasks used to created the merged task
						task.addProperty(MULTI_IMPORT_MERGED_TASKS_PROPERTY, group);
						pDatabaseTasks.add(task);
					}
				}
			}
		
		} catch (TransformerConfigurationException e) {
			throw new TaskException(
					Util.getMsgResource("ImportDataTask.error.processing.complete"), e);
		} catch (TransformerFactoryConfigurationError e) {
			throw new TaskException(
					Util.getMsgResource("ImportDataTask.error.processing.complete"), e);
		}
		return fileIndex;
	}
	
	/**
	 * Generate an xml for a "multi" import using a set of {@link DatabaseTask}s
	 * @param pTasks the {@link DatabaseTask}s to generate xml with
	 * @return an xml source with "imports" as the root node. Its children
	 * contain one or more "import" nodes. This import element has attributes
	 * "repository", "filename", "workspace" and "comment".
	 * @throws ParserConfigurationException if a DocumentBuilder cannot be created which
	 * satisfies the configuration requested.
	 */
	private Source getMultiImportSource(List<DatabaseTask> pTasks) 
	throws ParserConfigurationException {
		
		Source multiImportXML = null;
		
		DocumentBuilderFactory documentBuilderFactory =  DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
		Document document = documentBuilder.newDocument();
		
		//<imports>
		Element rootElement = document.createElement("imports");
		document.appendChild(rootElement);
		
		for(DatabaseTask task:pTasks) {
			
			DataImport dataImport = (DataImport)
				task.getProperty("dataImport");
			
			//<import>
			Element importElement = document.createElement("import");
			importElement.setAttribute("repository", task.getRepositoryName());

			String fileNameImport = task.getResourceName();
			// A temp file registered for the resource name wins over the resource path. Otherwise
			// the leading slash is stripped so the filename is relative.
			String tempFileNameImport = AccountPasswordContext.getTempFileMap().get(fileNameImport);
			if(tempFileNameImport != null) {
				fileNameImport = Util.replaceVersion(tempFileNameImport);
			}
			else {
				fileNameImport = Util.ensureNoStartForwardSlash(fileNameImport);
			}
			
			importElement.setAttribute("filename", fileNameImport);
			
			
			// Workspace and comment are written only when set, so imports without them get no
			// empty attribute.
			if(dataImport.getWorkspace() != null) {
				importElement.setAttribute("workspace", dataImport.getWorkspace());
			}
			if(dataImport.getComment() != null) {
				importElement.setAttribute("comment", dataImport.getComment());
			}
			//</import>
			rootElement.appendChild(importElement);
		}
		//</imports>
		multiImportXML = new DOMSource(document);
		return multiImportXML;
	}

	/**
	 * Recursively deletes a directory
	 * @param pDir the directory to delete
	 * @return {@code true} if the directory was deleted sucessfully
	 */
	private boolean deleteDir(File pDir) {
		// Children are deleted depth-first, because a directory can only be deleted when it is
		// empty.
		if (pDir.isDirectory()) {
			String[] children = pDir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(pDir, children[i]));
				// The first failure stops the walk and leaves the remaining entries in place.
				if (!success) {
					return false;
				}
			}
		}
		// For a path that does not exist, this returns false and nothing else happens.
		return pDir.delete();
	}
}
