/*
 * Turns a configured datasource into ordered lists of database setup tasks and hands them to the
 * DatabaseJobManager Nucleus component, which runs them as a job. To find the schemas, it takes
 * the datasource's server instance type and gets that type's module list, expands the list with
 * module dependencies, and collects each module's initializer XML. Schemas are then picked by
 * server instance type ("all", the type itself, then its extends chain) and by datasource ("all",
 * the datasource itself, then its parent chain). SQL, import and loader tasks built from those
 * schemas are checked against the history table so that tasks already run are skipped. The single
 * shared instance keeps the job manager reference, which is fetched again and bound to a server
 * instance type's module manager and app launcher before task lists are built or jobs started.
 */
package atg.cim.database.dbsetup;

import atg.applauncher.AppLauncherException;
import atg.applauncher.tools.dependency.ModuleUtils;
import atg.cim.CimRuntimeException;
import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.logging.CIMFileLogger;
import atg.cim.model.CIMDatasource;
import atg.cim.model.Module;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.database.DataImport;
import atg.cim.model.database.DatabaseInitializerLibary;
import atg.cim.model.database.DatabaseInitializerXML;
import atg.cim.model.database.Datasource;
import atg.cim.model.database.RepositoryLoader;
import atg.cim.model.database.Schema;
import atg.cim.model.database.SqlPath;
import atg.cim.util.Util;
import atg.cim.worker.TaskException;
import atg.core.util.StringUtils;
import atg.dbsetup.job.DatabaseJobManager;
import atg.dbsetup.job.DatabaseTask;
import atg.dbsetup.job.JobThread;
import atg.service.idgen.IdGeneratorException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.jar.Manifest;

import javax.sql.DataSource;

/**
 * This class performs database setup functionality.
 **/
public class CimDBJobManager {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/dbsetup/CimDBJobManager.java#3 $$Change: 788278 $";

	/**
	 * Created lazily by getInstance; the private constructor means no other instance exists.
	 */
	private static CimDBJobManager sInstance = null;

	private static final String DATABASE_JOB_MANAGER_COMPONENT_PATH = "/atg/dynamo/dbsetup/job/DatabaseJobManager";

	private static final String VERSION_ATTRIBUTE = "ATG-Version";
	
	/**
	 * Property key under which the DataImport, or for loader tasks the RepositoryLoader, is
	 * attached to each import task.
	 */
	public static final String DATA_IMPORT_PROP_NAME = "dataImport";
	/**
	 * Property key for a schema's config directory; it is added to an import task only when the
	 * schema defines one.
	 */
	public static final String SCHEMA_CONFIG_DIR_PROP_NAME = "configDir";

	/**
	 * Null until loadDatabaseJobManager runs. createSchema, dropSchema and getPreviouslyUnrunTasks
	 * use it directly and rely on an earlier load, which buildDatabaseInitializerXMLList performs.
	 * executeDatabaseTasks returns null while it is still unset.
	 */
	private DatabaseJobManager mDBJobManager = null;
	
	/**
	 * Taken from SessionContext once, when the singleton is built; several methods instead call
	 * SessionContext.getLogger() each time.
	 */
	private final CIMFileLogger logger = SessionContext.getLogger();

	private CimDBJobManager() {}
	
	/**
	 * Get the singleton instance.
	 * @return the instance
	 */
	public static CimDBJobManager getInstance() {
		// The first call creates the instance; every later call returns that same object.
		if (sInstance == null) {
			sInstance = new CimDBJobManager();
		}
		return sInstance;
	}


	/**
	 * Executes an arbitrary SQL file
	 * @param pModule the module name
	 * @param pSQLFileResource the location of the SQL file
	 * @param pCimDatasource the Datasource to run the script on
	 * @param pSaveHistory true to save the task history, false otherwise
	 * @return the Job Thread for blocking
	 * @throws TaskException if there is an error
	 */
	public JobThread executeSQL(String pModule, String pSQLFileResource, CIMDatasource pCimDatasource, boolean pSaveHistory) throws TaskException{
		try {
			// Binds the job manager to this datasource's server instance type before the task is
			// built; a load failure is wrapped with the module and resource named in the message.
			loadDatabaseJobManager(pCimDatasource.getModuleListServerInstanceTypeId());
		} catch(Exception e) {
			throw new TaskException(Util.getMsgResource("CimDBJobManager.error.executing.sql2", pModule, pSQLFileResource), e);
		}
		// Fills ${database} in the resource path from the datasource's database type, e.g. type
		// "inet" turns "sql/${database}/a.sql" into "sql/mssql/a.sql".
		String resource = replaceDatabaseVendor(pCimDatasource.getDatasourceValue().getDatabaseType(), pSQLFileResource);
		if (SessionContext.getLogger().isLoggingDebug()) {
			String msg = Util.getMsgResource("CimDBJobManager.error.executing.sql3", pModule, resource, pCimDatasource.getId());
			SessionContext.getLogger().logDebug(msg,  this);
		}
		// A one-element list, so executeDatabaseTasks returns null here only if the job manager
		// was never loaded.
		DatabaseTask dbSqlTask = new DatabaseTask(pModule, resource, DatabaseTask.DBSETUP_SQL_TASK);
		List<DatabaseTask> dbTaskList = new LinkedList<DatabaseTask>();
		dbTaskList.add(dbSqlTask);
		return	executeDatabaseTasks(pCimDatasource, dbTaskList, pSaveHistory);
	}
	
	/**
	 * This method creates the schema for a Datasource
	 * @param pCimDatasource the Datasource to create the schema for
	 * @return the Job Thread for blocking
	 * @throws TaskException if there is an error
	 */
	public JobThread createSchema(CIMDatasource pCimDatasource) throws TaskException {
		logger.logInfo(Util.getMsgResource("CimDBJobManager.creating.schema.for.ds", pCimDatasource.getTitle().getValue()), this);

		// Building this list also loads the job manager, through buildDatabaseInitializerXMLList,
		// and the history check below needs it loaded.
		List<DatabaseTask> dbTaskList = getSqlDatabaseTasksForCimDatasource(pCimDatasource);
		
		DataSource datasource = pCimDatasource.getDataSource();

		// A null schema name is passed as-is to the history lookup.
		String schemaName = null;

		DatabaseTask[] dbTaskArray = dbTaskList.toArray(new DatabaseTask[dbTaskList.size()]);
		// Keeps, in their original order, only the tasks the history marks as not run; with no
		// DataSource, every task is kept.
		List<DatabaseTask> unRunTasks = getPreviouslyUnrunTasks(datasource, schemaName, dbTaskArray);

		logger.logInfo(Util.getMsgResource("CimDBJobManager.found.unrun.tasks", unRunTasks.size(), dbTaskArray.length, pCimDatasource.getTitle().getValue()), this);
		
		// The numbering exists only for the log listing and does not affect execution order.
		int dbTaskOrderIndex = 1;
		
		for (DatabaseTask infoTask : unRunTasks) {
			logger.logInfo(Util.getMsgResource("CimDBJobManager.blank3", dbTaskOrderIndex, infoTask.getModuleName(), infoTask.getResourceName()), this);
			dbTaskOrderIndex++;
		}
		
		// History is saved for schema creation, so these tasks are filtered out as already run the
		// next time.
		return executeDatabaseTasks(pCimDatasource, unRunTasks, true);
	}

	/**
	 * Builds undo tasks from the schemas' drop scripts, adds the undo tasks recorded in history,
	 * and runs the merged list as one job with history saved.
	 */
	public JobThread dropSchema(CIMDatasource pCimDatasource) throws TaskException {
		
		logger.logInfo(Util.getMsgResource("CimDBJobManager.create.drop.schema", pCimDatasource.getTitle().getValue()), this);
		
		// This call also loads the job manager, so mDBJobManager is set before
		// getAllHistoryUndoTasks below. The reverse that follows flips the whole create-order
		// list, including the order of SQL paths inside each schema, so later scripts are undone
		// first.
		List<DatabaseTask> dbTaskList = getDropSqlDatabaseTasksForCimDatasource(pCimDatasource);
		
		
		//Make sure everything is in correct order
		Collections.reverse(dbTaskList);
		
		// Undo tasks recorded in history for this DataSource under a null schema name;
		// Arrays.asList gives a fixed-size list, which the merge only reads.
		List<DatabaseTask> dbUndoTasks = Arrays.asList(mDBJobManager.getAllHistoryUndoTasks(pCimDatasource.getDataSource(), null));
		
		// The configured drop tasks keep their order, and history-only undo tasks are placed
		// around the matching ones, as traced in mergeDatabaseTaskList.
		List<DatabaseTask> mergedList = this.mergeDatabaseTaskList(dbTaskList, dbUndoTasks);

		// The numbered listing is built only when info logging is enabled.
		if (logger.isLoggingInfo()) {
			int dbTaskOrderIndex = 1;
			
			for (DatabaseTask infoTask : mergedList) {
				logger.logInfo(Util.getMsgResource("CimDBJobManager.blank3", dbTaskOrderIndex, infoTask.getModuleName(), infoTask.getResourceName()), this);
				dbTaskOrderIndex++;
			}
		}

		return executeDatabaseTasks(pCimDatasource, mergedList, true);
	}
	
	/**
	 * Build a List of all the DatabaseInitializerXMLs for all the Modules for a Datasource
	 * @param pCimDatasource the Datasource
	 * @return List {@link DatabaseInitializerXML}
	 */
	public List<DatabaseInitializerXML> buildDatabaseInitializerXMLList(CIMDatasource pCimDatasource){
		// A null datasource is rejected up front instead of failing later inside the lookups.
		if (pCimDatasource == null) {
			throw new CimRuntimeException(Util.getMsgResource("CimDBJobManager.null.ds"));
		}
		SessionContext.getLogger().logDebug(Util.getMsgResource("CimDBJobManager.buiding.dbinitxml.list", pCimDatasource.getId()), this);
		
		List<DatabaseInitializerXML> dbInitXmls = new ArrayList<DatabaseInitializerXML>();
		try {

			// This load binds the module manager that getFullModuleList uses for dependency
			// expansion.
			loadDatabaseJobManager(pCimDatasource.getModuleListServerInstanceTypeId());

			List<String> fullModuleList = getFullModuleList(pCimDatasource);			

			for (String moduleName : fullModuleList) {
				DatabaseInitializerXML dbInitXml = DatabaseInitializerLibary.getInstance().getDbInitXml(moduleName);
				// Modules with no initializer XML in the library are skipped, so the result can be
				// shorter than the module list.
				if (dbInitXml != null) {
					dbInitXmls.add(dbInitXml);
				}
			}
			
			return dbInitXmls;

		} catch (Exception e) {
			// Any failure, including a failure to load the job manager, reaches the caller as an
			// unchecked CimRuntimeException.
			throw new CimRuntimeException(e);
		}
	}

	/**@param pCimDatasource
 * @return List of {@link DatabaseTask}*/
	public List<DatabaseTask> getImportDatabaseTasks(CIMDatasource pCimDatasource) {

		// Clears the required-datasource set first. Each accepted import that has a
		// required-datasource list adds its ids, so afterwards the set reflects only this call.
		pCimDatasource.setRequiredDatasourceIds(new HashSet<String>());

		List<DatabaseTask> importTasks = new ArrayList<DatabaseTask>();

		List<DatabaseInitializerXML> dbInitXmls = CimDBJobManager.getInstance().buildDatabaseInitializerXMLList(pCimDatasource);
		// Reversed from the module manager's order, as for SQL tasks, so imports come out in that
		// reversed module order.
		Collections.reverse(dbInitXmls);
		
		for (DatabaseInitializerXML dbInitXml : dbInitXmls) {
			List<Schema> schemaList = getInstance().getSchemasForModule(dbInitXml, pCimDatasource);

			for (Schema schema : schemaList) {
				if (schema != null) {
					List<DataImport> dbImports = schema.getDataImports();
					
					if (dbImports != null) {
						for (DataImport dataImport : dbImports) {
							// An import is kept only when every required product and add-on is
							// selected and no incompatible one is. For example, an import
							// requiring add-ons X and Y is dropped when only X is selected.
							if (importHasRequiredProducts(dataImport) && !importHasIncompatibleProducts(dataImport)
									&& importHasRequiredAddOns(dataImport) && !importHasIncompatibleAddOns(dataImport)) {
								String[] startupModule = dataImport.getStartUpModules();
								// An import that names no startup module defaults to the module
								// whose initializer XML declared it.
								if (startupModule == null
										|| startupModule.length == 0) {
									dataImport.setStartUpModule(dbInitXml.getModule());
								}

								String repositoryPath = dataImport.getRepositoryPath();
								String importPath = dataImport.getImportPath();
								// ${version} in the import path is replaced with the manifest
								// version attribute read by getVersionNumber.
								importPath = this.replaceVersion(importPath);

								DatabaseTask task = new DatabaseTask();
								task.setModuleName(dbInitXml.getModule());
								// Import tasks are template tasks that carry the repository path,
								// with the import path as the resource.
								task.setOperationType(DatabaseTask.DBSETUP_TEMPLATE_TASK);
								task.setRepositoryName(repositoryPath);
								task.setResourceName(importPath);
								task.addProperty(DATA_IMPORT_PROP_NAME, dataImport);
								if(schema.getConfigDir()!=null){
									task.addProperty(SCHEMA_CONFIG_DIR_PROP_NAME, schema.getConfigDir());
								}
									
								if(dataImport.getRequiredDatasourcesList()!=null){
									if (SessionContext.getLogger().isLoggingInfo())
										SessionContext.getLogger().logInfo(Util.getMsgResource("CimDBJobManager.data.import.task", dataImport.getImportPath(), pCimDatasource.getId(), dataImport.getRequiredDatasourcesList()), this);
									pCimDatasource.addAllRequiredDatasourceIds(dataImport.getRequiredDatasourcesList());
								}

								importTasks.add(task);

							}
						}
					}

					// Repository loaders are filtered by add-ons only; product selection is not
					// checked for them.
					List<RepositoryLoader> repoLoaders = schema.getRepositoryLoaders();
							
					if (repoLoaders != null) {
						
						for (RepositoryLoader repoLoader : repoLoaders) {
							if (repoLoaderHasRequiredAddOns(repoLoader) && !repoLoaderHasIncompatibleAddOns(repoLoader)) {
							
								DatabaseTask task = new DatabaseTask();
								task.setModuleName(dbInitXml.getModule());
								task.setOperationType(DatabaseTask.DBSETUP_LOADER_TASK);
								// The loader's file-list string becomes the resource name, and the
								// loader object travels with the task under the dataImport key.
								task.setResourceName(repoLoader.getRepositoryFileListString());
								task.addProperty(DATA_IMPORT_PROP_NAME, repoLoader);

								importTasks.add(task);
							}
						}
					}
				}
			}
		}

		List<DatabaseTask> unrunTasks = null;

		try {

			// Uses a null schema name; if the datasource has no DataSource, every import counts as
			// unrun.
			unrunTasks = getPreviouslyUnrunTasks(pCimDatasource.getDataSource(), null, importTasks.toArray(new DatabaseTask[importTasks.size()]));
			
			SessionContext.getLogger().logInfo(Util.getMsgResource("CimDBJobManager.unrun.imports", unrunTasks.size(), importTasks.size()), this);

		} catch (Exception e) {
			SessionContext.getLogger().logError(Util.getMsgResource("CimDBJobManager.error.calculating"), e, this);
			// If the history check throws, every built import task is returned, so no import is
			// lost because the check failed.
			unrunTasks = importTasks;
		}

		return unrunTasks;
	}
	
	/**
	 * Records one task as completed in the history table without running it, under a new
	 * time-based job id. Errors are logged, not thrown.
	 */
	public void addImportTaskToHistory(CIMDatasource pCimDatasource, DatabaseTask pTask) {
		try {
			loadDatabaseJobManager(pCimDatasource.getModuleListServerInstanceTypeId());

			DataSource ds = pCimDatasource.getDataSource();
			
			if (ds == null) {
				// Thrown only to reach the catch below, so a missing DataSource ends in a logged
				// error and no history entry.
				throw new TaskException(Util.getMsgResource("CimDBJobManager.cannot.add.to.history.ds"), null);	
			}
			
			String schemaName = null;
			
			String jobId = String.valueOf(System.currentTimeMillis());
			
			// Creates the history table, if it is missing, for this database type before the
			// insert.
			mDBJobManager.getDatabaseOperationManager().ensureHistoryTable(ds, pCimDatasource.getDatasourceValue().getDatabaseType(), schemaName);
			
			mDBJobManager.getDatabaseOperationManager().addTaskToHistory(ds, schemaName, jobId, pTask);
			
		} catch (Exception e) {
			SessionContext.getLogger().logError(Util.getMsgResource("CimDBJobManager.cannot.add.to.history", pTask.toString()), e, this);
		}
	}


	private String replaceVersion(String pPath) {
		// Replaces every occurrence, e.g. "data/${version}/x.xml" with manifest value V becomes
		// "data/V/x.xml"; pPath must be non-null.
		return pPath.replace("${version}", getVersionNumber());
	}

	private String getVersionNumber() {
		
		Manifest manifest = null;
		try {
			// The root string and "home" are joined with no separator added, so the root is
			// expected to end with one.
			manifest = ModuleUtils.getManifest(new File(SessionContext.getDynamoRoot() + "home"));
		} catch (IOException e) {
			// A read failure is only printed; the manifest stays null and the method falls through
			// to the empty result.
			e.printStackTrace();
		}
		
		if (manifest != null){
			String versionNumber = ModuleUtils.getManifestAttribute(VERSION_ATTRIBUTE, manifest);
			if (versionNumber != null) {
				return versionNumber;
			}
		} 
		
		// A missing manifest or attribute yields an empty string, so the placeholder is simply
		// removed from paths.
		return "";
	}
	
	/**
	 * @param pDbInitXml
	 * @param pCimDatasource
	 * @return List {@link Schema}
	 */
	public List<Schema> getSchemasForModule(DatabaseInitializerXML pDbInitXml, CIMDatasource pCimDatasource) {
		
		logger.logDebug(Util.getMsgResource("CimDBJobManager.get.schema.list.for.mod", pDbInitXml.getModule()), this);
		
		// An insertion-ordered set, so a schema reached through several types appears once, at its
		// first position.
		LinkedHashSet<Schema> dbTaskList = new LinkedHashSet<Schema>();
		//Check for All Server instance Types first
		dbTaskList.addAll(getSchemaServerInstanceType(pDbInitXml, pCimDatasource, "all"));
		// The datasource's own server instance type is checked after the "all" entry.
		dbTaskList.addAll(getSchemaServerInstanceType(pDbInitXml, pCimDatasource, pCimDatasource.getModuleListServerInstanceTypeId()));

		// Then walks the extends chain; for a type C that extends B, which extends A, schemas are
		// gathered in the order all, C, B, A.
		addDBTaskListForParentServerInstanceType(dbTaskList, pCimDatasource.getModuleListServerInstanceTypeId(), pDbInitXml, pCimDatasource);

		return new LinkedList<Schema>(dbTaskList);
	}

	/**
	 * This method adds the schemas of the server instance types that the current server instance type extends, recursively, to the DbTaskList.
	 * @param pDbTaskList the DB Task List
	 * @param pServerInstanceTypeId the current server instance type ID
	 * @param pDbInitXml the Database Initializer XML
	 * @param pCimDatasource the Datasource
	 */
	private void addDBTaskListForParentServerInstanceType(LinkedHashSet<Schema> pDbTaskList, String pServerInstanceTypeId, DatabaseInitializerXML pDbInitXml, CIMDatasource pCimDatasource) {

		// Reads the server instance type from the product selection, which is a different model
		// class from the database ServerInstanceType read in getSchemaServerInstanceType.
		ServerInstanceType srvInstType = ProductContext.getProductSelection().
										getServerInstanceTypes().get(pServerInstanceTypeId);
		
		// An unknown id, or a type with a blank extends value, ends the recursion.
		if (srvInstType != null){
			if (!Util.isNullOrBlank(srvInstType.getExtends())){
				//Check for parent Id
				pDbTaskList.addAll(getSchemaServerInstanceType(pDbInitXml, pCimDatasource, srvInstType.getExtends()));
				
				// Recurses up the parent chain; schemas already in the set are not added again.
				addDBTaskListForParentServerInstanceType(pDbTaskList, srvInstType.getExtends(), pDbInitXml, pCimDatasource);
			}	
		}
	}
	
	/**
	 * @param pCimDatasource
	 * @param pDatabaseTaskList
	 * @param pSaveHistory
	 * @return the {@link JobThread}
	 * @throws TaskException
	 */
	public JobThread executeDatabaseTasks(CIMDatasource pCimDatasource, List<DatabaseTask> pDatabaseTaskList, boolean pSaveHistory) throws TaskException {
		// An empty list returns null without touching the job manager.
		if (pDatabaseTaskList.size() <= 0) return null;

		// The field must already have been set by an earlier load; the reload inside the try then
		// rebinds it to this datasource's type.
		if (mDBJobManager != null) {
			// A time-based id, reused below to look up the started job.
			String jobId = String.valueOf(System.currentTimeMillis());
			try {
				
				loadDatabaseJobManager(pCimDatasource.getModuleListServerInstanceTypeId());
				
				String datasourceName = pCimDatasource.getId();

				String dbVendor = pCimDatasource.getDatasourceValue().getDatabaseType();
				
				String schemaName = null;
				DataSource datasource = pCimDatasource.getDataSource();
				// The session's transaction manager is set on every run, before the job starts.
				mDBJobManager.getDatabaseOperationManager().setTransactionManager(SessionContext.getTransactionManager());
				
				// The array keeps the list order, which is the order handed to the job; the
				// save-history flag comes from the caller.
				mDBJobManager.startJob(jobId, datasourceName, datasource, schemaName, dbVendor, pSaveHistory, false, false, true, pDatabaseTaskList.toArray(new DatabaseTask[pDatabaseTaskList.size()]), System.currentTimeMillis());
				
			}catch(Exception e){
				// Any failure while starting the job is wrapped in a TaskException.
				throw new TaskException(Util.getMsgResource("CimDBJobManager.error.starting.db.job"), e);
			}

			// Looks up the job just started, by the same id; this is the thread that callers block
			// on.
			return mDBJobManager.getJobDetails(jobId);

		}
		
		return null;
	}

	private void loadDatabaseJobManager(String pServerInstanceTypeId) throws AppLauncherException, IdGeneratorException{
		// Fetches the Nucleus component on every call instead of keeping one across calls.
		mDBJobManager = (DatabaseJobManager)SessionContext.getNucleusComponent(DATABASE_JOB_MANAGER_COMPONENT_PATH);

		// Because the component is shared, the most recent load decides which server instance
		// type's modules later lookups see.
		mDBJobManager.getModuleManager().setAppModuleManager(ProductContext.getModuleManager(pServerInstanceTypeId));
		mDBJobManager.getModuleManager().setAppLauncher(ProductContext.getAppLauncher(pServerInstanceTypeId));
		
	}

	/**
	 * checks the existence of database tasks and returns the tasks that are not found to have already been run
	 * by checking the history table.
	 * 
	 * @param pDatasource 
	 * @param pSchemaName 
	 * @param pDatabaseTasks all the database tasks 
	 * @return List of {@link DatabaseTask} 
	 */
	private List<DatabaseTask> getPreviouslyUnrunTasks(DataSource pDatasource, String pSchemaName,
			DatabaseTask[] pDatabaseTasks) {
		// With no DataSource the history cannot be read, so every task is returned, as a
		// fixed-size list view of the array.
		if (pDatasource == null) {
			return Arrays.asList(pDatabaseTasks);
		}

		// The loop below reads each task's previously-run flag after this call, so the call must
		// come first.
		mDBJobManager.checkTaskCompletion(pDatasource, pSchemaName, pDatabaseTasks);

		LinkedList<DatabaseTask> unrunTasks = new LinkedList<DatabaseTask>();

		// Unrun tasks keep the order they had in the input array.
		for (DatabaseTask dbTask : pDatabaseTasks) {
			if (!dbTask.getPreviouslyRun()) {
				unrunTasks.add(dbTask);
			}
		}

		return unrunTasks;
	}
	
	private List<Module> getCimDatasourceModuleList(CIMDatasource pCimDatasource) {
		String servInstTypeId = pCimDatasource.getModuleListServerInstanceTypeId();
		
		// The datasource's server instance type id must exist in the product selection; that
		// type's calculated modules form the top-level list.
		return ProductContext.getProductSelection().
				getServerInstanceTypes().get(servInstTypeId).getCalculatedModules();
	}

	/**
	 * This method returns the List of module names for a Datasource, including
	 * the modules they depend on, in dependency order.
	 * @param pCimDatasource the Datasource to get the module list for
	 * @return list the List of modules
	 */
	private List<String> getFullModuleList(CIMDatasource pCimDatasource){
		// Top-level module names, in the order the type lists them.
		String[] moduleArray = convertModuleListToArray(getCimDatasourceModuleList(pCimDatasource));
		logger.logInfo(Util.getMsgResource("CimDBJobManager.top.level.modlist.for.ds", pCimDatasource.getTitle().getValue(), StringUtils.makeList(moduleArray, ",")), this);
		// Adds dependencies through the module manager bound by the last load; callers reverse
		// this order.
		String[] fullModuleArray = mDBJobManager.getModuleManager().getDependentModuleNames(moduleArray);
		logger.logDebug(Util.getMsgResource("CimDBJobManager.full.modlist", StringUtils.makeList(fullModuleArray, ",")), this);
		return Arrays.asList(fullModuleArray);
	}
	
	private String[] convertModuleListToArray(List<Module> pModuleList) {
		// Copies the module names in list order.
		String[] moduleArray = new String[pModuleList.size()];

		for (int i = 0; i < pModuleList.size(); i++){
			moduleArray[i] = pModuleList.get(i).getName();
		}
		return moduleArray;
	}
	

	public List<DatabaseTask> getSqlDatabaseTasksForCimDatasource(CIMDatasource pCimDatasource) {
		// Create mode: tasks run the create scripts and carry drop scripts as undo resources.
		return getSqlDatabaseTasksForCimDatasource(pCimDatasource, false);
	}

	private List<DatabaseTask> getDropSqlDatabaseTasksForCimDatasource(CIMDatasource pCimDatasource) {
		// Drop mode: only schemas' SQL paths that have a drop script produce tasks.
		return getSqlDatabaseTasksForCimDatasource(pCimDatasource, true);
	}

	private List<DatabaseTask> getSqlDatabaseTasksForCimDatasource(CIMDatasource pCimDatasource, boolean dropTables) {

		logger.logDebug(Util.getMsgResource("CimDBJobManager.get.schema.list.for.ds", pCimDatasource.getId()), this);

		// An insertion-ordered set, so a task that several modules produce, equal by DatabaseTask
		// equality, is kept once at its first position.
		LinkedHashSet<DatabaseTask> dbTaskList = new LinkedHashSet<DatabaseTask>();

		List<DatabaseInitializerXML> dbInitXmlList =	buildDatabaseInitializerXMLList(pCimDatasource);

		// Modules are processed in reverse of the module manager's order.
		Collections.reverse(dbInitXmlList);

		for (DatabaseInitializerXML dbInitXml : dbInitXmlList) {
			List<Schema> schemas = getSchemasForModule(dbInitXml, pCimDatasource);
			if (!dropTables) {
				dbTaskList.addAll(getSqlTasksFromSchemas(pCimDatasource, schemas, dbInitXml.getModule()));
			}
			else {
				dbTaskList.addAll(getDropSqlTasksFroSchemas(pCimDatasource, schemas, dbInitXml.getModule()));
			}
		}

		return new LinkedList<DatabaseTask>(dbTaskList);
	}

	/**
	 * @param pDbInitXml
	 * @param pCimDatasource 
	 * @param pServInsTypeId
	 * @return Set of {@link Schema}
	 */
	private LinkedHashSet<Schema> getSchemaServerInstanceType(DatabaseInitializerXML pDbInitXml, CIMDatasource pCimDatasource, String pServInsTypeId) {
		
		logger.logDebug(Util.getMsgResource("CimDBJobManager.get.schema.list.for.serverinstancetype", pServInsTypeId), this);
		
		LinkedHashSet<Schema> dbTaskList = new LinkedHashSet<Schema>();

		// Looks up the module XML's entry for this server instance type; with no entry, an empty
		// set is returned.
		atg.cim.model.database.ServerInstanceType serverIns = pDbInitXml.getServers().get(pServInsTypeId);

		if (serverIns != null){
			//Check for All Datasource first
			dbTaskList.addAll(getSchemasForDatasource(pDbInitXml, pCimDatasource, serverIns, "all"));
			// Schemas for this datasource's own id follow the "all" ones.
			dbTaskList.addAll(getSchemasForDatasource(pDbInitXml, pCimDatasource, serverIns, pCimDatasource.getId()));	
		}


		return dbTaskList;
	}


	/**
	 * @param pDbInitXml
	 * @param pCimDatasource
	 * @param pServIns
	 * @param pDatasourceId
	 * @return List of {@link Schema}
	 */
	private LinkedHashSet<Schema> getSchemasForDatasource(DatabaseInitializerXML pDbInitXml, CIMDatasource pCimDatasource, atg.cim.model.database.ServerInstanceType pServIns, String pDatasourceId) {
		logger.logDebug(Util.getMsgResource("CimDBJobManager.get.schema.list.for.ds", pDatasourceId), this);	
		LinkedHashSet<Schema> dbTaskList = new LinkedHashSet<Schema>();

		Datasource currDatasource = pServIns.getDatasources().get(pDatasourceId);

		// A missing "all" entry is silent, and a missing specific id is logged at debug; either
		// way, parent datasources are still checked below.
		if (currDatasource == null && !pDatasourceId.equals("all")){
			logger.logDebug(Util.getMsgResource("CimDBJobManager.ds.not.found", pDatasourceId), this);
		}else{
			if (currDatasource != null){
				// Schema ids are resolved against this module's schema map; unknown ids are logged
				// as errors and skipped.
				for (String schemaId : currDatasource.getSchemas()){
					Schema schema = pDbInitXml.getSchemas().get(schemaId);
					if (schema != null){
						dbTaskList.add(schema);
					} else {
						logger.logError(Util.getMsgResource("CimDBJobManager.schema.not.found.in.mod.ds", schemaId, pDbInitXml.getModule(), pServIns.getId(), pDatasourceId), this);
					}
				}
			}
		}
		
		//Check for parent datasource ids
		if (!Util.isNullOrBlank(pCimDatasource.getParentId())){
			logger.logDebug(Util.getMsgResource("CimDBJobManager.trying.parent.id", pCimDatasource.getParentId()), this);
			// Resolves the parent by name and recurses with it, which continues up its own parent
			// chain; a chain D to P to G adds schemas for D, then P, then G.
			CIMDatasource parentDS = (CIMDatasource)ProductContext.getProductSelection().getNamedDatasource(pCimDatasource.getParentId());
			dbTaskList.addAll(getSchemasForDatasource(pDbInitXml, parentDS, pServIns, pCimDatasource.getParentId()));
		}
		
		return dbTaskList;
	}

	/**
	 * @param pCimDatasource
	 * @param pSchemas
	 * @param pModule
	 * @param dropTables
	 * @return Set of {@link DatabaseTask}
	 */
	private LinkedHashSet<DatabaseTask> getSqlTasksFromSchemas(CIMDatasource pCimDatasource, List<Schema> pSchemas, String pModule, boolean dropTables) {

		// Keeps the schema order and then the path order within each schema; duplicate tasks are
		// dropped.
		LinkedHashSet<DatabaseTask> dbTaskList = new LinkedHashSet<DatabaseTask>();

		for (Schema schema : pSchemas) {
			for (SqlPath sqlPath : schema.getSqlPaths()) {
				// Paths that need an unselected add-on are skipped.
				if (sqlHasRequiredAddOns(sqlPath)) {
					// In drop mode only paths with a drop script qualify; in create mode every
					// path does.
					if (!dropTables || !Util.isNullOrBlank(sqlPath.getDropPath())) {
						// In both modes the task's resource is the create path, with the vendor
						// filled in.
						String sqlPathStr = replaceDatabaseVendor(pCimDatasource.getDatasourceValue().getDatabaseType(), sqlPath.getCreatePath());

						String taskType;

						if (dropTables) {
							taskType = DatabaseTask.DBSETUP_SQL_UNDO_TASK;
						}
						else {
							taskType = DatabaseTask.DBSETUP_SQL_TASK;
						}
						// A blank create path produces no task, even in drop mode.
						if (!Util.isNullOrBlank(sqlPathStr)) {
							logger.logInfo(Util.getMsgResource("CimDBJobManager.create.dbtask.module", pModule, sqlPathStr), this);
							DatabaseTask dbTask = new DatabaseTask(pModule, sqlPathStr, taskType);
							if (!Util.isNullOrBlank(sqlPath.getDropPath())) {
								// When a drop script exists, it becomes the undo resource, with
								// the vendor filled in the same way.
								dbTask.setUndoResourceName(replaceDatabaseVendor(pCimDatasource.getDatasourceValue().getDatabaseType(), sqlPath.getDropPath()));
							}
							dbTaskList.add(dbTask);
						}
					}
				}
			}
		}
		return dbTaskList;
	}

	private LinkedHashSet<DatabaseTask> getSqlTasksFromSchemas(CIMDatasource pCimDatasource, List<Schema> pSchemas, String pModule) {
		return	getSqlTasksFromSchemas(pCimDatasource, pSchemas, pModule, false);

	}
	private LinkedHashSet<DatabaseTask> getDropSqlTasksFroSchemas(CIMDatasource pCimDatasource, List<Schema> pSchemas, String pModule) {
		return getSqlTasksFromSchemas(pCimDatasource, pSchemas, pModule, true);
	}

	/**
	 * @param pDbVender
	 * @param pPath
	 * @return the formatted path
	 */
	private String replaceDatabaseVendor(String pDbVender, String pPath) {
		String formattedPath = null;

		// Both listed driver ids share the "oracle" token, e.g. "oraclethin" turns
		// "sql/${database}/a.sql" into "sql/oracle/a.sql".
		if("oracleoci".equals(pDbVender) || "oraclethin".equals(pDbVender)){
			formattedPath = pPath.replace("${database}", "oracle");
		} else if("inet".equals(pDbVender)){
			formattedPath = pPath.replace("${database}", "mssql");
		} else if (Util.isNullOrBlank(pDbVender)) {
			// A blank vendor leaves ${database} in the path unchanged.
			formattedPath = pPath;
		} else {
			// Any other vendor string is used as the token itself, e.g. "db2" gives
			// "sql/db2/a.sql".
			formattedPath = pPath.replace("${database}", pDbVender);
		}

		return formattedPath;
	}

	/**
	 * This method takes in 2 lists of database tasks and 
	 * merges the 2 lists together.  If 2 tasks are equal
	 * the order is kept intact and all tasks inbetween, or
	 * outside the equivalency point on the second list are added.
	 * @param pTaskList1 First List of tasks, preference is given
	 * to this lists ordering.
	 * @param pTaskList2 Second List of tasks.
	 * @return pTaskList1 merged with pTaskList2
	 */
	private List<DatabaseTask> mergeDatabaseTaskList(List<DatabaseTask> pTaskList1, List<DatabaseTask> pTaskList2) {

		List<DatabaseTask> mergedSet = new ArrayList<DatabaseTask>();

		// An empty first list returns the second list object itself, not a copy, or null if the
		// second is also null.
		if (pTaskList1 == null || pTaskList1.size() == 0) {
			if (pTaskList2 == null) {
				return null;
			}
			return pTaskList2;
		}

		// jStart marks the first task of the second list not yet emitted; it only moves forward.
		int jStart = 0;
		//pTaskList1 is the starting point.

		for (int i = 0; i < pTaskList1.size(); i++) {
			DatabaseTask currentI = pTaskList1.get(i);

			boolean nextI = false;

			// Matching uses DatabaseTask.equals and scans only from jStart onward.
			for (int j = jStart; j < pTaskList2.size(); j++) {
				DatabaseTask currentJ = pTaskList2.get(j);
				if (currentI.equals(currentJ)) {

					// Emits the unmatched second-list tasks that come before the match, then the
					// matched task once.
					mergedSet.addAll(pTaskList2.subList(jStart, j));
					mergedSet.add(currentI);
					jStart = j + 1;
					nextI = true;
					break;
				}
			}

			if (!nextI) {
				// A first-list task with no match stays at its own position.
				mergedSet.add(currentI);
			}

		}

		//if there are still items on the list, add them.
		if (jStart <= pTaskList2.size()) {
			// Appends the second-list tasks after the last match. Trace: merging [A,B,C] with
			// [X,B,Y,Z] emits A, then X and B, then C, then Y and Z, giving A,X,B,C,Y,Z.
			mergedSet.addAll(pTaskList2.subList(jStart, pTaskList2.size()));
		}

		return mergedSet;
	}

	private boolean importHasRequiredProducts(DataImport pDataImport) {

		// Returns true when no products are required. Returns false when some are required but no
		// product is selected, or when any required product is not selected.
		if (pDataImport.getRequiredProductIds() != null && !pDataImport.getRequiredProductIds().isEmpty()) {
			List<String> productIdList = ProductContext.getProductSelection().getSelectedProductIdList();

			if (productIdList != null && !productIdList.isEmpty()) {
				for (String productId : pDataImport.getRequiredProductIds()) {
					if (!productIdList.contains(productId)) {
						SessionContext.getLogger().logDebug(Util.getMsgResource("CimDBJobManager.not.including.req.prod.not.sel", pDataImport, productId), this);
						return false;
					}
				}
			} else {
				return false;
			}
		}

		return true;
	}

	private boolean importHasIncompatibleProducts(DataImport pDataImport) {
		// Returns true as soon as any listed incompatible product is selected; with no list or an
		// empty selection, it returns false.
		if (pDataImport.getIncompatibleProductIds() != null && !pDataImport.getIncompatibleProductIds().isEmpty()) {
			List<String> productIdList = ProductContext.getProductSelection().getSelectedProductIdList();

			if (productIdList != null && !productIdList.isEmpty()) {
				for (String productId : pDataImport.getIncompatibleProductIds()) {
					if (productIdList.contains(productId)) {

						SessionContext.getLogger().logDebug(Util.getMsgResource("CimDBJobManager.not.including.inc.prod.sel", pDataImport, productId), this);

						return true;
					}
				}
			} else {
				return false;
			}
		}

		return false;
	}

	private boolean importHasRequiredAddOns(DataImport pDataImport) {
		// Same rule as the product check, for add-ons: a required list with no add-ons selected
		// fails.
		if (pDataImport.getRequiredAddonIds() != null && !pDataImport.getRequiredAddonIds().isEmpty()) {
			List<String> addOnIdList = ProductContext.getProductSelection().getSelectedAddOnIdList();

			if (addOnIdList != null && !addOnIdList.isEmpty()) {
				for (String addOnId : pDataImport.getRequiredAddonIds()) {
					if (!addOnIdList.contains(addOnId)) {

						SessionContext.getLogger().logDebug(Util.getMsgResource("CimDBJobManager.not.including.req.addon.not.sel", pDataImport, addOnId), this);

						return false;
					}
				}
			} else {
				return false;
			}
		}

		return true;
	}

	private boolean importHasIncompatibleAddOns(DataImport pDataImport) {
		// Returns true when any listed incompatible add-on is selected, and otherwise false.
		if (pDataImport.getIncompatibleAddonIds() != null && !pDataImport.getIncompatibleAddonIds().isEmpty()) {
			List<String> addOnIdList = ProductContext.getProductSelection().getSelectedAddOnIdList();

			if (addOnIdList != null && !addOnIdList.isEmpty()) {
				for (String addOnId : pDataImport.getIncompatibleAddonIds()) {
					if (addOnIdList.contains(addOnId)) {

						SessionContext.getLogger().logDebug(Util.getMsgResource("CimDBJobManager.not.including.inc.addon.is.sel", pDataImport, addOnId), this);

						return true;
					}
				}
			} else {
				return false;
			}
		}

		return false;
	}

	private boolean repoLoaderHasIncompatibleAddOns(RepositoryLoader pRepoLoader) {
		// Same incompatible-add-on rule, applied to repository loaders.
		if (pRepoLoader.getIncompatibleAddonIds() != null && !pRepoLoader.getIncompatibleAddonIds().isEmpty()) {
			List<String> addOnIdList = ProductContext.getProductSelection().getSelectedAddOnIdList();

			if (addOnIdList != null && !addOnIdList.isEmpty()) {
				for (String addOnId : pRepoLoader.getIncompatibleAddonIds()) {
					if (addOnIdList.contains(addOnId)) {

						SessionContext.getLogger().logDebug(Util.getMsgResource("CimDBJobManager.not.including.inc.addon.is.sel", pRepoLoader, addOnId), this);

						return true;
					}
				}
			} else {
				return false;
			}
		}

		return false;
	}

	private boolean sqlHasRequiredAddOns(SqlPath pSqlPath) {
		// A SQL path with required add-ons is kept only if every one of them is selected.
		if (pSqlPath.getRequiredAddonIds() != null && !pSqlPath.getRequiredAddonIds().isEmpty()) {
			List<String> addOnIdList = ProductContext.getProductSelection().getSelectedAddOnIdList();

			if (addOnIdList != null && !addOnIdList.isEmpty()) {
				for (String addOnId : pSqlPath.getRequiredAddonIds()) {
					if (!addOnIdList.contains(addOnId)) {

						SessionContext.getLogger().logDebug(Util.getMsgResource("CimDBJobManager.not.including.req.addon.not.sel", pSqlPath, addOnId), this);

						return false;
					}
				}
			} else {
				return false;
			}
		}

		return true;
	}	

	private boolean repoLoaderHasRequiredAddOns(RepositoryLoader pRepoLoader) {
		// A loader with required add-ons is kept only if every one is selected; a loader that
		// lists none always passes.
		if (pRepoLoader.getRequiredAddonIds() != null && !pRepoLoader.getRequiredAddonIds().isEmpty()) {
			List<String> addOnIdList = ProductContext.getProductSelection().getSelectedAddOnIdList();

			if (addOnIdList != null && !addOnIdList.isEmpty()) {
				for (String addOnId : pRepoLoader.getRequiredAddonIds()) {
					if (!addOnIdList.contains(addOnId)) {

						SessionContext.getLogger().logDebug(Util.getMsgResource("CimDBJobManager.not.including.req.addon.not.sel", pRepoLoader, addOnId), this);

						return false;
					}
				}
			} else {
				return false;
			}
		}

		return true;
	}
}
