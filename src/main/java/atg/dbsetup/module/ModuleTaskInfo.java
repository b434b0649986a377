package atg.dbsetup.module;

import atg.dbsetup.job.DatabaseTask;

/**
 * Holds a module name and three arrays of DatabaseTasks. Any of the arrays may be null, and the
 * query methods treat null as empty.
 */
public class ModuleTaskInfo {
    //-------------------------------------
    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/ATGDBSetup/version/10.2/ATGDBSetupEar/src/classes/atg/dbsetup/module/ModuleTaskInfo.java#2 $$Change: 768678 $";


    //-------------------------------------
    // CONSTRUCTORS
    //-------------------------------------

    /** Create a new ModuleTaskInfo. */
    public ModuleTaskInfo() {
    }

    /** 
     * Creates a ModuleTaskInfo, using the specified moduleName and initializing
     * the various task arrays to those passed in.
     **/
    public ModuleTaskInfo( String pModuleName, DatabaseTask[] pTableCreationTasks, DatabaseTask[] pInitialDataTasks, DatabaseTask[] pDatabaseSqlTasks ) {
        // The arrays are stored by reference, not copied, so later changes to them by the caller
        // show up here.
        mModuleName = pModuleName;
        mTableCreationTasks = pTableCreationTasks;
        mInitialDataTasks = pInitialDataTasks;
        mDatabaseSqlTasks = pDatabaseSqlTasks;
    }


    //-------------------------------------
    // PROPERTIES
    //-------------------------------------

    //-------------------------------------
    /**
     * The name of the Module these tasks belong to.
     **/ 
    private String mModuleName = null;
    public String getModuleName() {
        return mModuleName;
    }
    public void setModuleName( String pModuleName ) {
        mModuleName = pModuleName;
    }

    
    //-------------------------------------
    /**
     * The Table Creation Tasks which should be 
     * executed for this Module.
     **/ 
    private DatabaseTask[] mTableCreationTasks = null;
    public DatabaseTask[] getTableCreationTasks() {
        return mTableCreationTasks;
    }
    public void setTableCreationTasks( DatabaseTask[] pTableCreationTasks ) {
        mTableCreationTasks = pTableCreationTasks;
    }


    //-------------------------------------
    /**
     * The Initial Data Tasks which should be 
     * executed for this Module.
     **/ 
    private DatabaseTask[] mInitialDataTasks = null;
    public DatabaseTask[] getInitialDataTasks() {
        return mInitialDataTasks;
    }
    public void setInitialDataTasks( DatabaseTask[] pInitialDataTasks ) {
        mInitialDataTasks = pInitialDataTasks;
    }


    //-------------------------------------
    /**
     * The Database SQL Tasks which should be 
     * executed for this Module.
     **/ 
    private DatabaseTask[] mDatabaseSqlTasks = null;
    public DatabaseTask[] getDatabaseSqlTasks() {
        return mDatabaseSqlTasks;
    }
    public void setDatabaseSqlTasks( DatabaseTask[] pDatabaseSqlTasks ) {
        mDatabaseSqlTasks = pDatabaseSqlTasks;
    }


    //-------------------------------------
    /**
     * Returns true if every default DatabaseTask associated 
     * with this ModuleTaskInfo has previously been run.
     **/ 
    public boolean isPreviouslyRun() {

        // getAllTasks never returns null, so the loop is safe when all three arrays are null. With
        // no tasks at all, the result is true.
        DatabaseTask[] tasks = getAllTasks();
        
        for (int i = 0; i < tasks.length; i++) {
            // Only default tasks decide the result. A non-default task that has not been run does
            // not make this return false.
            if ( tasks[i].getPreviouslyRun() == false && tasks[i].getDefault() == true ) {
                // If any default task has not previously been run, then the module is 
                // not previously run.
                return false;
            }
        }

        return true;
    }


    //-------------------------------------
    /**
     * Returns an array containing all the DatabaseTasks associated with this 
     * ModuleTaskInfo. 
     **/ 
    public DatabaseTask[] getAllTasks() {
        DatabaseTask[] tableCreationTasks = getTableCreationTasks();
        // A null array is replaced by an empty one so the length sums and copies below never see
        // null.
        if ( tableCreationTasks == null ) tableCreationTasks = new DatabaseTask[0];
        DatabaseTask[] initialDataTasks = getInitialDataTasks();
        if ( initialDataTasks == null ) initialDataTasks = new DatabaseTask[0];
        DatabaseTask[] databaseSqlTasks = getDatabaseSqlTasks();
        if ( databaseSqlTasks == null ) databaseSqlTasks = new DatabaseTask[0];

        // Tasks are combined in a fixed order: table creation, then initial data, then SQL. For
        // example, lengths 2, 1 and 3 give six slots, with initial data at index 2 and SQL
        // starting at index 5.
        DatabaseTask[] allTasks = new DatabaseTask[tableCreationTasks.length + initialDataTasks.length + databaseSqlTasks.length];
        System.arraycopy( tableCreationTasks, 0, allTasks, 0, tableCreationTasks.length );
        System.arraycopy( initialDataTasks, 0, allTasks, tableCreationTasks.length, initialDataTasks.length );
        // The SQL tasks start after the first two groups, at the sum of their lengths.
        System.arraycopy( databaseSqlTasks, 0, allTasks, tableCreationTasks.length+initialDataTasks.length, databaseSqlTasks.length );

        return allTasks;            
    }


    //-------------------------------------
    /**
     * Get flag indicating whether this ModuleTaskInfo has any tasks 
     * of any kind associated with it. <p>
     **/ 
    public boolean getHasTasks() {
        // True when at least one of the three groups is non-null and non-empty.
        return getHasTableCreationTasks() || getHasInitialDataTasks() || getHasDatabaseSqlTasks();
    }


    //-------------------------------------
    /**
     * Get flag indicating whether this ModuleTaskInfo has any 
     * Table Creation tasks associated with it. <p>
     **/ 
    public boolean getHasTableCreationTasks() {
        // A null array and a zero-length array both count as having no tasks.
        return getTableCreationTasks() != null && getTableCreationTasks().length > 0;
    }


    //-------------------------------------
    /**
     * Get flag indicating whether this ModuleTaskInfo has any 
     * Initial Data tasks associated with it. <p>
     **/ 
    public boolean getHasInitialDataTasks() {
        return getInitialDataTasks() != null && getInitialDataTasks().length > 0;
    }


    //-------------------------------------
    /**
     * Get flag indicating whether this ModuleTaskInfo has any 
     * Database SQL tasks associated with it. <p>
     **/ 
    public boolean getHasDatabaseSqlTasks() {
        return getDatabaseSqlTasks() != null && getDatabaseSqlTasks().length > 0;
    }

     
 
} // end of atg.dbsetup.module.ModuleTaskInfo
