package atg.cim.worker.common;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Properties;

/**
 *  Creates property files on disk.
 */
public class PropertyFileCreatorTask extends Task {

    // class version string
    public static String CLASS_VERSION =
          "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/PropertyFileCreatorTask.java#3 $$Change: 788278 $";

    private static final long serialVersionUID = 6269263447831497565L;

    /**
     * class property key
     */
    public static final String CLASS_PROPERTY_KEY = "$class";

    /**
     * scope property key
     */
    public static final String SCOPE_PROPERTY_KEY = "$scope";

    /**
     * default header
     */
    public static final String PROPERTY_FILE_HEADER = "Properties File created by CIM";

    /**
     * file name property
     */
    public static final String PROPERTY_FILE_NAME_PROP = "propertiesFile";

    /**
     * scope property
     */
    String mScope;

    /**
     * class name property
     */
    String mClassName;

    /**
     * properties for the file
     */
    Properties mProps = new Properties();

    /**
     * the properties file to create
     */
    File mPropertiesFile;

    /**
     * comment on the properties within the file
     */
    private String mComment = null;

    /**
     * {@inheritDoc}
     */
    public boolean canExecute() {
        // Only the target file is required. Null or empty properties are checked in execute.
        if (mPropertiesFile == null) {
            mMessage = getMsgResource("PropertyFileCreatorTask.propertiesfile.is.null");
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public void execute(IProgressMonitor progressMonitor) throws TaskException {
        try {
            // An empty property set is only logged as a warning, and the file is still written
            // with just the header and date lines.
            if (getProps() == null || getProps().size() == 0)
                SessionContext.getLogger().logWarning(getMsgResource("PropertyFileCreatorTask.attempt.to.create.without",
                                                                     mPropertiesFile.getAbsolutePath()), this);
            writeProperties(mPropertiesFile, getProps(), mClassName, mScope);
            SessionContext.getLogger().logInfo(getMsgResource("PropertyFileCreatorTask.wrote.file",
                                                              mPropertiesFile.getAbsolutePath()), this);
        } catch (IOException e) {
            throw new TaskException(getMsgResource("PropertyFileCreatorTask.error.with.file", mPropertiesFile), e);
        }
    }

    /**
     * Write properties to file
     *
     * @param pPropertiesFile the properties file object
     * @param pProps the properties to write
     * @param pClassName the class name of the properties to write
     * @param pScope the scope of the properties to write
     * @throws IOException
     */
    public void writeProperties(File pPropertiesFile, Properties pProps, String pClassName, String pScope) throws IOException {
        // An existing read-only file is refused before anything is opened. A missing file passes
        // and is created.
        if (accessibilityForExistingFile(pPropertiesFile)) {
            writeFile(pPropertiesFile, pProps, pClassName, pScope);
        } else {
            SessionContext.getLogger().logError(getMsgResource("PropertyFileCreatorTask.no.permission.for",
                                                               pPropertiesFile.getCanonicalPath()), this);
            throw new IOException(getMsgResource("PropertyFileCreatorTask.no.permission.for",
                                                 pPropertiesFile.getCanonicalPath()));
        }
    }


    /**
     * This is the method that does the actual file write, but it is called from writeProperties. That method first checks to see if the user has sufficient right to write
     * to the file. Pass null or an empty string for the pClassName or pScope parameter and then that won't be written to the file.
     *
     * @param pPropertiesFile - the file to write
     * @param pProps - the property values to write
     * @param pClassName - the name of the class
     * @param pScope - the scope
     * @throws IOException
     */
    public void writeFile(File pPropertiesFile, Properties pProps, String pClassName, String pScope) throws IOException {

        // The result of mkdirs is not trusted. Existence is checked again instead, so a directory
        // created at the same time by someone else still counts as success.
        if (!pPropertiesFile.getParentFile().exists()) {
            pPropertiesFile.getParentFile().mkdirs();
            if (!pPropertiesFile.getParentFile().exists()) {
                SessionContext.getLogger().logError(getMsgResource("PropertyFileCreatorTask.dir.creation.failed.parent",
                                                                   pPropertiesFile.getParentFile().getAbsolutePath()), this);
                throw new IOException(getMsgResource("PropertyFileCreatorTask.dir.creation.failed",
                                                     pPropertiesFile.getParentFile().getAbsolutePath()));
            }
        }

        BufferedOutputStream out = null;

        try {
            // FileOutputStream truncates an existing file before anything is written.
            out = new BufferedOutputStream(new FileOutputStream(pPropertiesFile));

            // if provided, then set the class name
            if (pClassName != null && !"".equals(pClassName))
                pProps.put(CLASS_PROPERTY_KEY, pClassName);
            // if provided, then set the scope
            if (pScope != null && !"".equals(pScope))
                pProps.put(SCOPE_PROPERTY_KEY, pScope);

            // Closing inside the try lets a close failure reach the catch and be rethrown. Setting
            // out to null stops the finally block from closing it a second time.
            saveProperties(pProps, out, getHeader());
            out.close();
            out = null;
        } catch (IOException ioe) {
            SessionContext.getLogger().logError(ioe, this);
            throw ioe;
        } finally {
            // Reached only when writing failed. A close error here is logged so that the original
            // IOException is the one thrown.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    SessionContext.getLogger().logError(e, this);
                }
            }
        }
        setMessage(getMsgResource("PropertyFileCreatorTask.prop.file.successful", mPropertiesFile));
    }

    /**
     * Writes the header, the current date and the properties to the stream
     *
     * @param pProps - the properties to save
     * @param pOut - the stream to write to
     * @param pHeader - the header in the file
     */
    public void saveProperties(Properties pProps, OutputStream pOut, String pHeader) {
        // The PrintStream is not closed here, because the caller owns pOut. PrintStream records
        // write errors in its error flag instead of throwing them.
        PrintStream prnt = new PrintStream(pOut, false);
        if (pHeader != null) {
            // getHeader can return two lines, and its second line already starts with "#".
            prnt.write('#');
            prnt.println(pHeader);
        }
        prnt.write('#');
        // The date line is written even when the header is null.
        prnt.println(new Date());


        // Each entry is written as raw key=value in Hashtable iteration order, without the
        // escaping Properties.store applies. A key or value that is not a String throws
        // ClassCastException.
        for (Object propKey : pProps.keySet()) {
            String key = (String) propKey;
            prnt.print(key);
            prnt.write('=');
            String val = (String) pProps.get(key);
            prnt.print(val);
            prnt.println();
        }
    }


    /**
     * Checks that the file, if it already exists, is writable.
     *
     * @param pPropertiesFile  the file object with path
     * @return false if the file exists and cannot be written, true otherwise
     */
    public boolean accessibilityForExistingFile(File pPropertiesFile) {

        // Returns false only for an existing file that cannot be written. A missing file in an
        // unwritable directory still returns true.
        if (pPropertiesFile.exists() && !pPropertiesFile.canWrite()) {
            return false;
        }

        return true;
    }


    /**
     * return true if undoable
     * @return true if undoable
     */

    public boolean canUndo() {
        return true;
    }

    /**
     * {@inheritDoc}.
     */
    public void undo(IProgressMonitor progressMonitor) throws TaskException {
    }

    /**
     * gets the scope name
     * @return String
     */
    public String getScope() {
        return mScope;
    }

    /**
     * sets the scope name
     *
     * @param scope
     */
    public void setScope(String scope) {
        mScope = scope;
    }

    /**
     * get the class name
     *
     * @return String
     */
    public String getClassName() {
        return mClassName;
    }

    /**
     * set the class name
     *
     * @param className
     */
    public void setClassName(String className) {
        mClassName = className;
    }

    /** Get the properties in the file*/
    public Properties getProps() {
        return mProps;
    }

    /** Set the properties for the file*/
    public void setProps(Properties props) {
        // writeFile adds $class and $scope to the object set here.
        mProps = props;
    }

    /** The location for the file to be created*/
    public File getPropertiesFile() {
        return mPropertiesFile;
    }

    /** Set the location for the file to be created*/
    public void setPropertiesFile(File propertiesFile) {
        mPropertiesFile = propertiesFile;
    }

    /**
     * Gets the description on the properties in the file.
     *
     * @return the comment
     */
    public String getComment() {
        return mComment;
    }

    /**
     * Sets the description on the properties in the file.
     *
     * @param pComment the comment
     */
    public void setComment(String pComment) {
        mComment = pComment;
    }

    /**
     * Header in the file
     *
     * @return the header
     */
    private String getHeader() {

        // With no comment the header is one line. A comment "db settings" gives "#Properties File
        // created by CIM" followed by "#db settings".
        if (Util.isNullOrBlank(mComment)) {
            return PROPERTY_FILE_HEADER;
        }

        return PROPERTY_FILE_HEADER + "\n#" + mComment;
    }
}
