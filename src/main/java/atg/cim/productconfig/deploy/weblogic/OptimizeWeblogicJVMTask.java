package atg.cim.productconfig.deploy.weblogic;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.AppServerSelection;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

/**
 * Rewrites WebLogic start scripts so that USER_MEM_ARGS is set in a block between CIM marker
 * comments, placed before the start-server call or appended along with a start command. Running it
 * again replaces the most recent block instead of adding another one.
 */
public class OptimizeWeblogicJVMTask extends Task {
  /**
   * CLASS_VERSION
   */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/weblogic/OptimizeWeblogicJVMTask.java#4 $$Change: 788278 $";

  /**
   * WINDOWS_MEM_LINE_TEMPLATE
   */
  public static final String WINDOWS_MEM_LINE_TEMPLATE = "set USER_MEM_ARGS=-Xms{msArg}m -Xmx{mxArg}m -XX:NewSize={newSize}m -XX:MaxNewSize={maxNewSize}m -XX:PermSize={permSize}m -XX:MaxPermSize={maxPermSize}m";

  /**
   * NIX_MEM_LINE_TEMPLATE
   */
  public static final String NIX_MEM_LINE_TEMPLATE = "USER_MEM_ARGS=\"-Xms{msArg}m -Xmx{mxArg}m -XX:NewSize={newSize}m -XX:MaxNewSize={maxNewSize}m -XX:PermSize={permSize}m -XX:MaxPermSize={maxPermSize}m\"; export USER_MEM_ARGS";

  /**
   * Start of block comment identifying section where CIM has added the JVM config
   * for *nix systems.
   */
  public static String NIX_CIM_START_BLOCK = "#  -- Update USER_MEM_ARGS - added by CIM";

  /**
   * End of block comment identifying section where CIM has added the JVM config
   * for *nix systems.
   */
  public static String NIX_CIM_END_BLOCK = "#  -- End USER_MEM_ARGS block - added by CIM";

  /**
   * Start of block comment identifying section where CIM has added the JVM config
   * for Windows systems.
   */
  public static String WINDOWS_CIM_START_BLOCK = "REM  -- Update USER_MEM_ARGS - added by CIM";

  /**
   * End of block comment identifying section where CIM has added the JVM config
   * for Windows systems.
   */
  public static String WINDOWS_CIM_END_BLOCK = "REM  -- End USER_MEM_ARGS block - added by CIM";

  /**
   * WINDOWS key indicating this is a Windows System.
   */
  public static String WINDOWS = "WINDOWS";

  /**
   * NIX key indicating this is a *nix System.
   */
  public static String NIX = "NIX";

  /**
   * Server Instance Name
   */
  private String mServerInstanceName;

  /**
   * Initial Heap Size
   */
  private String mInitialHeapSize;

  /**
   * Max Heap Size
   */
  private String mMaxHeapSize;

  /**
   * New Size
   */
  private String mNewSize;

  /**
   * Max New Size
   */
  private String mMaxNewSize;

  /**
   * Perm Size
   */
  private String mPermSize;

  /**
   * Max Perm Size
   */
  private String mMaxPermSize;

  /**
   * FilesToUpdate - set of config files to update
   */
  private Set<String> mFilesToUpdate;

  /**
   * @return the serverInstanceName
   */
  public String getServerInstanceName() {
    return mServerInstanceName;
  }

  /**
   * @param pServerInstanceName
   *        the serverInstanceName to set
   */
  public void setServerInstanceName(String pServerInstanceName) {
    mServerInstanceName = pServerInstanceName;
  }

  /**
   * @return the initialHeapSize
   */
  public String getInitialHeapSize() {
    return mInitialHeapSize;
  }

  /**
   * @param pInitialHeapSize
   *        the initialHeapSize to set
   */
  public void setInitialHeapSize(String pInitialHeapSize) {
    mInitialHeapSize = pInitialHeapSize;
  }

  /**
   * @return the MaxHeapSize
   */
  public String getMaxHeapSize() {
    return mMaxHeapSize;
  }

  /**
   * @param pMaxHeapSize
   *        the MaxHeapSize to set
   */
  public void setMaxHeapSize(String pMaxHeapSize) {
    mMaxHeapSize = pMaxHeapSize;
  }

  /**
   * @return the newSize
   */
  public String getNewSize() {
    return mNewSize;
  }

  /**
   * @param pNewSize
   *        the newSize to set
   */
  public void setNewSize(String pNewSize) {
    mNewSize = pNewSize;
  }

  /**
   * @return the maxNewSize
   */
  public String getMaxNewSize() {
    return mMaxNewSize;
  }

  /**
   * @param pMaxNewSize
   *        the maxNewSize to set
   */
  public void setMaxNewSize(String pMaxNewSize) {
    mMaxNewSize = pMaxNewSize;
  }

  /**
   * @return the permSize
   */
  public String getPermSize() {
    return mPermSize;
  }

  /**
   * @param pPermSize
   *        the permSize to set
   */
  public void setPermSize(String pPermSize) {
    mPermSize = pPermSize;
  }

  /**
   * @return the maxPermSize
   */
  public String getMaxPermSize() {
    return mMaxPermSize;
  }

  /**
   * @param pMaxPermSize
   *        the maxPermSize to set
   */
  public void setMaxPermSize(String pMaxPermSize) {
    mMaxPermSize = pMaxPermSize;
  }

  /**
   * @return the filesToUpdate
   */
  public Set<String> getFilesToUpdate() {
    return mFilesToUpdate;
  }

  /**
   * @param pFilesToUpdate
   *        the filesToUpdate to set
   */
  public void setFilesToUpdate(Set<String> pFilesToUpdate) {
    mFilesToUpdate = pFilesToUpdate;
  }

  /**
   * Can this task execute?
   *
   * @return true if it can.
   */
  @Override
  public boolean canExecute() {

    // The checks stop at the first missing value, so only one error is logged per call.
    if (Util.isNullOrBlank(mInitialHeapSize)) {
      logError(Util.getMsgResource("OptimizeWeblogicJVMTask.initial.heap.size.val.missing"));
      return false;
    }

    if (Util.isNullOrBlank(mMaxHeapSize)) {
      logError(Util.getMsgResource("OptimizeWeblogicJVMTask.max.heap.size.val.missing"));
      return false;
    }

    if (Util.isNullOrBlank(mServerInstanceName)) {
      logError(Util.getMsgResource("OptimizeWeblogicJVMTask.server.instance.name.missing"));
      return false;
    }
    return true;
  }

  /**
   * Can we undo this.
   *
   * @return true if we can.
   */
  @Override
  public boolean canUndo() {
    // undo does nothing; the backup made before writing is the only way back.
    return false;
  }

  /**
   * Execute this task.
   *
   * @param progressMonitor
   * @throws TaskException
   */
  public void execute(IProgressMonitor progressMonitor) throws TaskException {

    // A null set throws NullPointerException here. Null entries are logged and skipped, and a
    // failure in one file does not stop the loop from reaching later files unless handleException
    // throws.
    for (String fileName : getFilesToUpdate()) {
      try {

        if (fileName != null) {
          updateUserMemoryArgsInFile(fileName);
        } else {
          logError(Util.getMsgResource("OptimizeWeblogicJVMTask.filename.is.null"));
        }
      } catch (FileNotFoundException fnfe) {
        logError(Util.getMsgResource("OptimizeWeblogicJVMTask.file.doesnt.exist", fileName));

      } catch (Exception ioe) {
        logError(ioe.toString());
        // Errors other than a missing file go to handleException after the message is logged.
        handleException("OptimizeWeblogicJVMTask.error.updating.memory.vals", ioe);
      }
    }
  }

  /**
   * Undo the execution of this task.
   *
   * @param progressMonitor
   * @throws TaskException
   */
  public void undo(IProgressMonitor progressMonitor) throws TaskException {
    // No op.
  }

  /**
   * Creates a config line for the environment and fills in the memory arguments with values
   * from properties
   *
   * @param pIsWindows
   *        - is this a Windows system
   * @param pSetAs32bit
   *        - should we set as 32 bit
   *
   * @return updated environment var line
   */
  private String createUserMemArgsFromOSType(boolean pIsWindows, boolean pSetAs32bit) {

    // Create the basic template
    StringBuffer template = new StringBuffer();

    // The Windows template uses set, while the *nix template quotes the value and exports it.
    if (pIsWindows) {
      template.append(WINDOWS_MEM_LINE_TEMPLATE);
    } else {
      template.append(NIX_MEM_LINE_TEMPLATE);
    }

    return updateTemplate(template.toString(), pSetAs32bit);
  }

  /**
   * @param pMemArgs
   *        - input String memory args
   * @param pSetAs32bit
   *        - is 32 bit
   *
   * @return String with updated args
   */
  private String updateTemplate(String pMemArgs, boolean pSetAs32bit) {
    // canExecute rejects a null or blank initial or max heap size. String.replace throws
    // NullPointerException when the replacement is null.
    pMemArgs = pMemArgs.replace("{msArg}", getInitialHeapSize());

    if (pSetAs32bit) {
      // The 32-bit line uses the initial heap size for -Xmx as well, so -Xms and -Xmx are equal
      // there.
      pMemArgs = pMemArgs.replace("{mxArg}", getInitialHeapSize());
    } else {
      pMemArgs = pMemArgs.replace("{mxArg}", getMaxHeapSize());
    }

    if (getNewSize() == null || getNewSize().trim().equals("")) {
      // The pattern includes the trailing space so that dropping an option leaves no double space.
      pMemArgs = pMemArgs.replace("-XX:NewSize={newSize}m ", "");
    } else {
      pMemArgs = pMemArgs.replace("{newSize}", getNewSize());
    }

    if (getMaxNewSize() == null || getMaxNewSize().trim().equals("")) {
      pMemArgs = pMemArgs.replace("-XX:MaxNewSize={maxNewSize}m ", "");
    } else {
      pMemArgs = pMemArgs.replace("{maxNewSize}", getMaxNewSize());
    }

    if (getPermSize() == null || getPermSize().trim().equals("")) {
      pMemArgs = pMemArgs.replace("-XX:PermSize={permSize}m ", "");
    } else {
      pMemArgs = pMemArgs.replace("{permSize}", getPermSize());
    }

    if (getMaxPermSize() == null || getMaxPermSize().trim().equals("")) {
      // MaxPermSize is the last option, so its pattern has no trailing space. Dropping it leaves
      // the space after the previous option, as in "-Xmx1024m " on Windows when all four optional
      // sizes are blank.
      pMemArgs = pMemArgs.replace("-XX:MaxPermSize={maxPermSize}m", "");
    } else {
      pMemArgs = pMemArgs.replace("{maxPermSize}", getMaxPermSize());
    }

    return pMemArgs;
  }

  /**
   * Updates the user memory args in the environment file.
   *
   * @param pFileName
   *        - String filename
   * @throws IOException
   *         - when abandoning update method
   * @throws FileNotFoundException
   *         - when unable to find or load the file
   */
  private void updateUserMemoryArgsInFile(String pFileName) throws IOException, FileNotFoundException {

    List<String> allLines = getLinesFrom(pFileName);

    // An existing but empty file is treated the same as a missing one. execute catches the
    // FileNotFoundException, logs it and goes on to the next file.
    if (allLines == null || allLines.isEmpty()) {
      logError(Util.getMsgResource("OptimizeWeblogicJVMTask.file.missing.unable.to.update", pFileName));
      throw new FileNotFoundException(Util.getMsgResource("OptimizeWeblogicJVMTask.unable.to.find.file", pFileName));
    }

    logInfo(Util.getMsgResource("OptimizeWeblogicJVMTask.inspecting.file", pFileName));

    List<String> updatedLines = new ArrayList<String>();
    List<String> cimBlock = new ArrayList<String>();

    boolean shouldUpdateFile = true;

    int i = 0;
    // -1 means the marker or call line was not found.
    int lastBeginBlockCommentIndex = -1;
    int lastEndBlockCommentIndex = -1;
    int callLineIndex = -1;
    String userMemoryLine = null;
    String strEnvVarSet = null;
    String strCommentStartBlock = null;
    String strCommentEndBlock = null;
    String callingLine = "startManagedWebLogic";

    // Set the indicator variables
    strEnvVarSet = getEnvVarSet(Util.sIsWindows);

    // Attempt to locate the most recent CIM block and check for memory settings line
    // copy original to the updated lines
    for (String line : allLines) {

      // Gather info on the current section
      if (Util.sIsWindows) {
        // Each match overwrites the index, so these hold the last start and end markers in the
        // file. Only the latest block is replaced, and any earlier CIM blocks stay in place.
        if (line.trim().startsWith(WINDOWS_CIM_START_BLOCK)) {
          lastBeginBlockCommentIndex = i;
        }

        if (line.trim().startsWith(WINDOWS_CIM_END_BLOCK)) {
          lastEndBlockCommentIndex = i;
        }

        // On Windows, any line containing the name counts, including REM lines. On *nix only
        // uncommented lines that mention either start script count. In both cases the last match
        // wins.
        if (line.trim().contains(callingLine)) {
          callLineIndex = i;
        }

      } else {
        // Capture block info for the end of the block
        if (line.trim().startsWith(NIX_CIM_START_BLOCK)) {
          lastBeginBlockCommentIndex = i;
        }

        if (line.trim().startsWith(NIX_CIM_END_BLOCK)) {
          lastEndBlockCommentIndex = i;
        }

        // Find the last line calling the start server script
        if ((line.trim().contains("startWebLogic.") || line.trim().contains("startManagedWebLogic."))
            && !line.trim().startsWith("#")) {
          // identify the line where the startServer routine, is being called
          callLineIndex = i;
        }
      }

      // Every line is copied unchanged first, so the indices gathered here are valid positions in
      // updatedLines until the first removal.
      updatedLines.add(line);
      i++;
    }

    // The standard line goes in the 64-bit branch of the block and the alternate, 32-bit line goes
    // in the other branch.
    String standardMemoryLine = createUserMemArgsFromOSType(Util.sIsWindows, false);
    String alternateMemoryLine = createUserMemArgsFromOSType(Util.sIsWindows, true);

    // Sort out the block we add to the file.
    if (Util.sIsWindows) {
      cimBlock = populateWindowsCIMBlock(standardMemoryLine, alternateMemoryLine);
    } else {
      cimBlock = populateNixCIMBlock(standardMemoryLine, alternateMemoryLine);
    }

    if (lastBeginBlockCommentIndex > -1) {
      // Have preexisting block, replace with new block

      if (lastEndBlockCommentIndex > -1) {
        // Complete well structured preexisting block, valid callLineIndex
        // replace block with updated lines

        if (callLineIndex > -1) {

          // Remove block lines from copied list
          for (int x = lastBeginBlockCommentIndex; x <= lastEndBlockCommentIndex; x++) {
            // Removing at the fixed start index works because each removal shifts the later lines
            // up by one. Each removal also lowers callLineIndex by one, which keeps it on the call
            // line when that line follows the block. Example: an 11-line block at 10..20 with the
            // call at 25 leaves the call at 14.
            updatedLines.remove(lastBeginBlockCommentIndex);
            callLineIndex--;
          }

          // Add new block to note the CIM environment settings
          for (String memLine : cimBlock) {
            // Inserting at an index that moves forward keeps the block lines in order, directly
            // above the call line. With the 11-line block inserted at 14, the call line ends up
            // back at 25.
            updatedLines.add(callLineIndex, memLine);
            callLineIndex++;
          }
        } else {
          // Weblogic start server cmd line not found
          logWarning(Util.getMsgResource("OptimizeWeblogicJVMTask.unable.to.find.calling.line"));
          logWarning(Util.getMsgResource("OptimizeWeblogicJVMTask.adding.lines"));

          // copy original with removal of existing block

          int lineTrackerIndex = updatedLines.size();

          // Remove block lines from copied list
          while (lastBeginBlockCommentIndex < lineTrackerIndex) {

            // This removes everything from the block start to the end of the file, including any
            // lines after the end marker. The loop ends with lineTrackerIndex equal to
            // lastBeginBlockCommentIndex, so the new block goes at the new end of the list.
            updatedLines.remove(lastBeginBlockCommentIndex);
            lineTrackerIndex--;
          }

          // Add new block to note the CIM environment settings
          for (String memLine : cimBlock) {
            updatedLines.add(lineTrackerIndex, memLine);
            lineTrackerIndex++;
          }

          // Add startManagedWLS command line to end of file with blank line
          updatedLines.add("");
          updatedLines.add(retriveStartCommand());

          // On Windows the appended start command is followed by a blank line and endlocal, which
          // makes endlocal the last line of the file.
          if (Util.sIsWindows) {
            updatedLines.add("");
            updatedLines.add("endlocal");
          }
        }

      } else {

        // CIM block start found, but no end, so we will add new block where we think put the memory
        // settings

        if (callLineIndex > -1) {
          // Have existing calling line and block start
          logWarning(Util.getMsgResource("OptimizeWeblogicJVMTask.unable.to.find.end.block.comment"));

          // copy original with removal of existing block

          int callLineTracker = callLineIndex;

          // Remove block lines from copied list

          for (int x = lastBeginBlockCommentIndex; x < callLineIndex; x++) {
            // Only the lines from the unterminated block start up to the line before the call are
            // dropped. Example: start 5 and call 12 removes 7 lines and leaves callLineTracker at
            // 5. The 11-line block then fills 5..15 and the call line moves to 16.
            updatedLines.remove(lastBeginBlockCommentIndex);
            callLineTracker--;
          }

          // Add new
          for (String memLine : cimBlock) {
            updatedLines.add(callLineTracker, memLine);
            callLineTracker++;
          }

        } else {

          // callLineIndex StartManagedWLS command was not found, and last block wasnt finished
          logWarning(Util.getMsgResource("OptimizeWeblogicJVMTask.unable.to.find.end.block.comment.rebuild"));

          // Remove existing partial block through the end of the copied list
          while (updatedLines.size() > lastBeginBlockCommentIndex) {
            // With no end marker and no call line, the list is cut off at the block start.
            updatedLines.remove(lastBeginBlockCommentIndex);
          }

          callLineIndex = lastBeginBlockCommentIndex;

          // Add New Block Lines
          for (String memLine : cimBlock) {
            updatedLines.add(memLine);
          }

          // Add in our own version of the StartweblogicManaged
          updatedLines.add("");
          updatedLines.add(retriveStartCommand());

          if (Util.sIsWindows) {
            updatedLines.add("");
            updatedLines.add("endlocal");
          }
        }
      }
    } else {
      // No CIM block found (previous empty or startServer command found)
      if (callLineIndex > -1) {

        // add new block lines near existing StartWebLogic or startManaged
        for (String memLine : cimBlock) {
          updatedLines.add(callLineIndex, memLine);
          callLineIndex++;
        }
      } else {

        // No block and no call, add block lines to end of file
        for (String memLine : cimBlock) {
          updatedLines.add(memLine);
        }

        // Add in our own version of the StartweblogicManaged
        updatedLines.add("");
        updatedLines.add(retriveStartCommand());

        if (Util.sIsWindows) {
          updatedLines.add("");
          updatedLines.add("endlocal");
        }
      }
    }

    logInfo(Util.getMsgResource("OptimizeWeblogicJVMTask.updating.file.new.settings", pFileName));

    if (shouldUpdateFile) {
      // Backup the original file before overwriting.
      Util.backupOriginalFile(pFileName, false);

      // write the updated lines to file
      writeLinesTo(pFileName, updatedLines);
    }
  }

  /**
   * @param pStandardMemLine
   *        - String standard Mem Line
   * @param pAltMemLine
   *        - String Alt mem line
   * @return List of String lines
   */
  public List<String> populateNixCIMBlock(String pStandardMemLine, String pAltMemLine) {

    List<String> cimBlock = new ArrayList<String>();
    // Both blocks are 11 lines long, start and end with the marker lines the scan looks for, and
    // choose between the two memory lines on JAVA_USE_64BIT.
    cimBlock.add(NIX_CIM_START_BLOCK);
    cimBlock.add("");
    cimBlock.add(". " + retrieveDomainEnvPath());
    cimBlock.add("");
    cimBlock.add("if [ \"${JAVA_USE_64BIT}\" = \"true\" ] ; then ");
    cimBlock.add("  " + pStandardMemLine);
    cimBlock.add("else");
    cimBlock.add("  " + pAltMemLine);
    cimBlock.add("fi");
    cimBlock.add("");
    cimBlock.add(NIX_CIM_END_BLOCK);

    return cimBlock;
  }

  /**
   * @param pStandardMemLine
   *        - String standard Mem Line
   * @param pAltMemLine
   *        - String Alt mem line
   *
   * @return List of String lines
   */
  public List<String> populateWindowsCIMBlock(String pStandardMemLine, String pAltMemLine) {

    List<String> cimBlock = new ArrayList<String>();
    cimBlock.add(WINDOWS_CIM_START_BLOCK);
    cimBlock.add("");
    // In a batch file, call makes control return here after setDomainEnv.cmd finishes.
    cimBlock.add("call " + retrieveDomainEnvPath());
    cimBlock.add("");
    cimBlock.add("if \"%JAVA_USE_64BIT%\"==\"true\" (");
    cimBlock.add("  " + pStandardMemLine);
    cimBlock.add(") else (");
    cimBlock.add("  " + pAltMemLine);
    cimBlock.add(")");
    cimBlock.add("");
    cimBlock.add(WINDOWS_CIM_END_BLOCK);

    return cimBlock;
  }

  /**
   * @param pIsWindows
   *        - is this a windows system
   *
   * @return String with the text to set the env var value
   */
  public String getEnvVarSet(boolean pIsWindows) {

    if (pIsWindows) {
      return "set USER_MEM_ARGS=";
    } else {
      return "USER_MEM_ARGS=";
    }
  }

  /**
   * @param pFileName
   *        - String name of file
   *
   * @return List of String lines that make up that file or null if unable to load file
   * @throws IOException
   *         - unable to open the file for reading
   */
  private List<String> getLinesFrom(String pFileName) throws IOException {

    List<String> lines = new ArrayList<String>();

    // Returns null when the file does not exist; an existing empty file gives an empty list.
    File file = new File(pFileName);
    if (file.exists()) {
      Scanner readFileFrom = new Scanner(file);

      while (readFileFrom.hasNextLine()) {
        lines.add(readFileFrom.nextLine());
      }

      IOException readError = readFileFrom.ioException();
      readFileFrom.close();
      if (readError != null) {
        throw readError;
      }
    } else {
      SessionContext.getLogger().logWarning(Util.getMsgResource("OptimizeWeblogicJVMTask.unable.to.find.file", pFileName),
          this);
      return null;
    }

    return lines;
  }

  /**
   * Overwrites a file with a list of strings, one per line.
   *
   * @param pFileName
   *        - String filename
   *
   * @param plines
   *        - List<Strings> lines
   * @throws IOException
   *         - thrown when the file cannot be opened for writing
   */
  private void writeLinesTo(String pFileName, List<String> plines) throws IOException {

    File updateFile = new File(pFileName);
    // A missing or read-only file only produces a warning here. No exception is thrown, so execute
    // reports nothing for that file.
    if (updateFile.exists()) {
      if (updateFile.canWrite()) {

        // Create buffer for writing to the file.
        BufferedWriter writer = new BufferedWriter(new FileWriter(updateFile));

        // Wrap buffer w/ print.
        PrintWriter out = new PrintWriter(writer);
        for (String line : plines) {
          out.write(line);
          // Every line, including the last, ends with the platform line separator, so the file's
          // original line endings are replaced.
          out.write(System.getProperty("line.separator"));
        }
        out.close();
      } else {
        SessionContext.getLogger().logWarning(Util.getMsgResource("OptimizeWeblogicJVMTask.unable.to.update.not.writable",
            pFileName), this);
      }
    } else {
      SessionContext.getLogger().logWarning(Util.getMsgResource("OptimizeWeblogicJVMTask.unable.to.find.file.to.update",
          pFileName), this);
    }
  }

  /**
   * @return String reference to the cmd or sh file that sets up the environment
   */
  private String retrieveDomainEnvPath() {
    AppServerSelection appServerSelection = ProductContext.getAppServerSelection();

    // The trailing slash lets "bin/..." be appended directly, so "/opt/domain" becomes
    // "/opt/domain/bin/setDomainEnv.sh".
    String domainPath = Util.ensureEndsWithForwardSlash(appServerSelection.getProps().getProperty("domainPath"));

    String pathToDomainEnvironmentFile = null;
    if (Util.sIsWindows) {
      pathToDomainEnvironmentFile = domainPath + "bin/setDomainEnv.cmd";
    } else {
      pathToDomainEnvironmentFile = domainPath + "bin/setDomainEnv.sh";
    }
    return pathToDomainEnvironmentFile;

  }

  private String retriveStartCommand() {

    // The admin URL always ends with a forward slash when it is placed on the start command.
    String adminURL =
        Util.ensureEndsWithForwardSlash(ProductContext.getAppServerSelection().getProps().getProperty("url"));

    AppServerSelection appServerSelection = ProductContext.getAppServerSelection();

    String domainPath = Util.ensureEndsWithForwardSlash(appServerSelection.getProps().getProperty("domainPath"));

    String startupCommand = null;

    if (Util.sIsWindows) {
      startupCommand =
          "call \"" + domainPath + "bin/startManagedWebLogic.cmd\" " + getServerInstanceName() + " " +
              adminURL + " %*";
    } else {
      startupCommand =
          "\"" + domainPath + "bin/startManagedWebLogic.sh\" " + getServerInstanceName() + " " + adminURL +
              " $*";
    }

    return startupCommand;
  }
}
