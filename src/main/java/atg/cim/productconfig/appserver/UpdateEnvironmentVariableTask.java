package atg.cim.productconfig.appserver;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Adds an environment variable setting to the specified file.
 * 
 * <strong>This is an abstract class, sub-classes must implement the methods
 * getEnvVarName, getEnvVarValue, getBasePath, getRelativePath, getBeginTaskResourceName,
 * getEndTaskResourceName and additionalActions.</strong>
 */
public abstract class UpdateEnvironmentVariableTask extends Task {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/UpdateEnvironmentVariableTask.java#3 $$Change: 788278 $";

    private static final long serialVersionUID = 1L;

    /**
     * mComment - The comment line to append.
     */
    private String mComment = null;
    
    /**
     * Picked once, when the class loads, from the platform flag: "rem" for Windows scripts and "#"
     * for shell scripts.
     */
    protected static String CIM_COMMENT;
    
    static {
        if (Util.sIsWindows)
            CIM_COMMENT = "rem Modified by CIM ";
        else
            CIM_COMMENT = "# Modified by CIM ";
    }

    /**
     * Adds the platform comment prefix when it is missing, so "x" becomes "# x" and "# x" stays as
     * it is. A blank value is ignored and keeps any earlier comment.
     */
    public void setComment(String pComment) {
        String commentPrefix = null;
        if (Util.sIsWindows) 
            commentPrefix = "rem ";
        else
            commentPrefix = "# ";
        if (!Util.isNullOrBlank(pComment)) {
            if (!pComment.startsWith(commentPrefix)) {
                mComment = commentPrefix + pComment;
            } else {
                mComment = pComment;
            }
        }
    }
    
    public String getComment() {
        String commentPrefix = null;
        if (Util.sIsWindows) 
            commentPrefix = "rem ";
        else
            commentPrefix = "# ";
        // Strips the prefix length, so the default "# Modified by CIM " comes back as "Modified by
        // CIM ". This relies on every comment line starting with the prefix.
        return getCommentLine().substring(commentPrefix.length());
    }
    
    /**
     * mAppendMode - The mode to use when appending the line. (@see AppendMode)
     */
    private AppendMode mAppendMode = AppendMode.APPEND_AFTER_PREVIOUS;
    
    /**
     *  Modes of appending comments and lines  
     */
    protected static enum AppendMode {
        /**
         * Used only when the variable is already set but has no marker comment: inserts just after
         * the last existing setting, so the new one is read later and takes effect.
         */
        APPEND_AFTER_PREVIOUS,
        /**
         * Appends the marker and setting at the end of the file instead.
         */
        APPEND_END_OF_FILE;
    };
    
	/**
	 * Getter for mAppendMode.
	 * @return the appendMode
	 */
	public AppendMode getAppendMode() {
		return mAppendMode;
	}

	/**
	 * Setter for pAppendMode.
	 * @param pAppendMode the appendMode to set
	 */
	public void setAppendMode(AppendMode pAppendMode) {
		mAppendMode = pAppendMode;
	}

    
    /**
     * canExecute - returns true if the base path is a directory and neither the base
     * path nor the environment variable value is blank.
     */
    public boolean canExecute() {
        String strBasePath = getBasePath();
        // Both the base path and the value must be non-blank. The file itself is checked only in
        // execute.
        if (Util.isNullOrBlank(strBasePath, getEnvVarValue())) return false;
        File fileTarget = new File(strBasePath);
        if (!fileTarget.isDirectory()) return false;
        return true;
    }
    
    /**
     * execute - looks for the environment variable setting.  If not found then add both the
     * comment and the setting line, otherwise update the line after the last comment or
     * add both lines, and write lines back out to the file.
     */
    public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
        
        String fileName = getAbsoluteFilePath();

        try {
            // set message
            mMessage = getMsgResource(getBeginTaskResourceName());

            // read file into array of lines and append the line if necessary
            File f = new File(fileName);

            // A missing file is only logged; nothing is created.
            if (f != null && f.exists())
                appendTo(fileName);
            else
                logError(Util.getMsgResource(
                    "UpdateEnvironmentVariableTask.modify.file.not.found", fileName));
        } catch (IOException ioe) {
            // Logs the IOException and then passes it to handleException.
            logError(Util.getMsgResource(
                "UpdateEnvironmentVariableTask.unable.to.modify.file", fileName, ioe
                    .getMessage()));
            handleException(Util.getMsgResource(
				"UpdateEnvironmentVariableTask.unable.to.modify.files", fileName), ioe);
        }
        // Also reached when the file was missing, so the end message replaces the begin message in
        // that case as well.
        mMessage = getMsgResource(getEndTaskResourceName(), fileName);
    }
   
    public boolean canUndo() { 
        return false;
    }
    
    public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
        return;
    }
    
    /**
     * Example for name AS_LIB: "set AS_LIB=" on Windows and "AS_LIB=" elsewhere.
     */
    public String getEnvVarSet() {
        if (Util.sIsWindows)
            return "set " + getEnvVarName() + "=";
        else
            return getEnvVarName() + "=";
    }
    
    /**
     * Example for AS_LIB: "; export AS_LIB" off Windows. Null on Windows means nothing is appended
     * to the line.
     */
    public String getPostEnvVarSet() {
        if (Util.sIsWindows)
            return null;
        else
            return "; export " + getEnvVarName();
    }
    
    /**
     * Example: "/opt/app" plus "bin/env.sh" gives "/opt/app/bin/env.sh". A base that ends in "/"
     * or the separator gets no second one. A null base gives null.
     */
    public String getAbsoluteFilePath() {
        String strResult = getBasePath();
        if (strResult == null) return null;
        if ((!strResult.endsWith("/")) && (!strResult.endsWith(File.separator)))
            strResult = strResult + File.separator;
        strResult = strResult + getRelativePath();
        return strResult;
    }
    
    // abstracts follow
    public abstract String getBasePath();
    public abstract String getRelativePath();
    public abstract String getBeginTaskResourceName();
    public abstract String getEndTaskResourceName();
    public abstract String getEnvVarName();
    public abstract String getEnvVarValue();
    
    /**
     * Receives the list after the setting is inserted. The list it returns is the one written
     * back.
     */
    public abstract List<String> additionalActions(List<String> pLines);
    /** **************** Implementation methods follow ******************** */
    protected void appendTo(String pFileName) throws IOException {
        int i = 0;
        int lastIndex = -1;
        int lastCommentIndex = -1;
        List<String> allLines = getLinesFrom(pFileName); 
        // A missing file also gives an empty list, so empty and missing files are never written
        // to.
        if ((allLines == null) || (allLines.isEmpty())) {
            SessionContext.getLogger()
            .logWarning(
                Util
                .getMsgResource(
                    "UpdateEnvironmentVariableTask.unable.to.update.file",
                    pFileName), this);
            return;
        }
        
            
        List<String> optionString = new ArrayList<String>();
        // find last line that starts with the EnvVariableSet, any 
        // previous commented lines
        String strEnvVarSet = getEnvVarSet().trim();
        // The marker is trimmed, so the default comment is written without its trailing space.
        String strComment = this.getCommentLine().trim();

        /**
         * First find the last line that STARTS with the EnvVariableSet (say AS_LIB)
         * and also the last line that STARTS with the Comment (say "# modified by CIM").
         */
        for (String line: allLines) {
            // Lines are matched on trimmed starts, so indented settings count too. Both indexes
            // end at the last match.
            if (line.trim().startsWith(strEnvVarSet)) {
                lastIndex = i;
            }
            if (line.trim().startsWith(strComment)) {
                lastCommentIndex = i;
            }
            i++;
        }
        // add the line for optionString
        String strLine = getEnvVarSet() + escapeStringIfNeeded(getEnvVarValue());
        if (getPostEnvVarSet() != null)
            strLine += getPostEnvVarSet();
        
        /**
         * If the EnvVariableSet not found at all then we can append both the 
         * comment line and the EnvVariableSet line.
         */
        
        if (lastIndex < 0) {
            // No setting exists, so the marker and the setting go at the end whatever the append
            // mode.
            optionString.add(strComment);
            optionString.add(strLine);
            allLines.addAll(optionString);
        } else {
            /**
             * it's there at least once
             */
            if (lastCommentIndex >= 0) {
                /**
                 * change only the value so can run repeatedly.  That is, update the
                 * line following the last comment
                 */
                SessionContext.getLogger().logDebug(Util.getMsgResource("UpdateEnvironmentVariableTask.modify.setting", strComment), this);

                // the comment may be the last line of the file
                if (lastCommentIndex + 1 < allLines.size())
                    allLines.set(lastCommentIndex + 1, strLine);
                else
                    allLines.add(strLine);
            }
            else {
                /**
                 * This case is for where the env var set IS there but not
                 * commented by cim
                 */
                optionString.add(strComment);
                // The setting exists but carries no marker, so the append mode decides where both
                // lines go.
                optionString.add(strLine);
                switch (getAppendMode()) {
                    case APPEND_END_OF_FILE:
                        allLines.addAll(optionString);
                        break;
                    case APPEND_AFTER_PREVIOUS:
                    default:
                        // Inserts at lastIndex+1, right after the last existing setting.
                        allLines.addAll(lastIndex+1, optionString);
                }
            }
        }
        /**
         * Now let sub-classes make any other changes to the lines.
         */
        allLines = additionalActions(allLines);
        /**
         * The file has been read in, so back up the current file and write a 
         * copy of the modified one
         */
        Util.backupOriginalFile(pFileName, false);
        // Written only after the original has been backed up.
        writeLinesTo(pFileName, allLines);
    }
    
    protected String escapeStringIfNeeded(String pString) {

        /** Windows values are used as is */
        if (Util.sIsWindows)
            return pString;
        
        // Off Windows the value is wrapped in double quotes. An unescaped quote gets a backslash:
        // a"b becomes "a\"b". An already escaped \" is left alone. A trailing single backslash is
        // doubled: c:\ becomes "c:\\", so it cannot escape the closing quote.
        StringBuilder strbuf = new StringBuilder("\"");
        int len = pString.length();
        boolean bEscaped = false;
        for (int i = 0; i < len; i++) {
            char chCur = pString.charAt(i);
            switch (chCur) {
                case '"': {
                    if (!bEscaped)
                        strbuf.append("\\");
                    strbuf.append(chCur);
                    bEscaped = false;
                    break;
                }
                    
                /** double backslash is escaped one */
                case '\\' : {
                    // Toggles, so in "\\" the second backslash ends the escape and is not doubled
                    // at the end.
                    if (!bEscaped)
                        bEscaped = true;
                    else
                        bEscaped = false;
                    strbuf.append(chCur);
                    break;
                }
                default : {
                    strbuf.append(chCur);
                    bEscaped = false;
                    break;
                }
            }
        }
        /** This takes care of case of ending in a backslash so ends in two */
        if (bEscaped)
            strbuf.append("\\");
        strbuf.append("\"");     
        return strbuf.toString();
    }
    
    /**
     * getCommentLine - returns the line that will get appended before the set line
     * to identify what was done.  Returns the default comment line if no comment
     * is set.
     */
    protected String getCommentLine() {
        // Falls back to CIM_COMMENT when no comment was set or a blank one was given.
        if (Util.isNullOrBlank(mComment))
            return getDefaultCommentLine();
        return mComment;
    }
    
    protected String getDefaultCommentLine() {
        return CIM_COMMENT;
    }

    /**
     * Read all lines from a file.
     */
    protected List<String> getLinesFrom(String pFileName) throws IOException {
        // Always returns a list, never null. A missing file gives an empty list and a warning.
        List<String> lines = new ArrayList<String>();

        File readFile = new File(pFileName);
        if (readFile != null && readFile.exists()) {
            Scanner readFileFrom = new Scanner(readFile);

            while (readFileFrom.hasNextLine())
                lines.add(readFileFrom.nextLine());

            IOException readError = readFileFrom.ioException();
            readFileFrom.close();
            if (readError != null)
                throw readError;
        } else {
            SessionContext.getLogger().logWarning(Util.getMsgResource(
                    "UpdateEnvironmentVariableTask.unable.to.find.file", pFileName), this);
        }
        return lines;
    }

    /**
     * Write all lines to a single file.
     */
    protected void writeLinesTo(String pFileName, List<String> plines) throws IOException {
        File updateFile = new File(pFileName);

        if (updateFile != null && updateFile.exists()) {
            if (updateFile.canWrite()) {
                BufferedWriter writer = new BufferedWriter(new FileWriter(updateFile));
                PrintWriter out = new PrintWriter(writer);
                for (String line : plines) {
                    out.write(line);
                    // Every line, the last included, is followed by the platform line separator.
                    out.write(System.getProperty("line.separator"));
                }
                out.close();
            } else {
                // A file that is not writable, or is missing, only logs a warning; no exception is
                // thrown.
                SessionContext.getLogger().logWarning(
                        Util.getMsgResource(
                                "UpdateEnvironmentVariableTask.unable.to.update.file.not.writable",
                                pFileName), this);
            }
        } else {
            SessionContext.getLogger().logWarning(Util.getMsgResource(
                    "UpdateEnvironmentVariableTask.unable.to.find.file.to.update", pFileName),
                    this);
        }
    }
}
