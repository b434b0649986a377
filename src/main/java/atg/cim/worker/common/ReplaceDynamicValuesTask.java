package atg.cim.worker.common;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.Properties;

/**
 * <p>
 * This task replaces tokens like ${DYN_PROP} like this:<br/>
 * &nbsp;&nbsp;&nbsp;&nbsp;Output = MyOutputFile.txt<br/>
 * &nbsp;&nbsp;&nbsp;&nbsp;Input = MyInputFile.txt<br/>
 * &nbsp;&nbsp;&nbsp;&nbsp;Dyn Val Replacer = PropertiesDynamicValueResource for MyProject<br/>
 * &nbsp;&nbsp;&nbsp;&nbsp;MyProject.installAtContextPath=/atg/dyn<br/>
 * <br/>
 * &nbsp;&nbsp;&nbsp;&nbsp;<span style="font: Courier New, serif">
 * /atg/dyn/crs<br/>
 * /atg/dyn/admin<br/>
 * /atg/dyn/endeca</span><br/>
 * <br/>
 * File MyInputFile.txt looks like this:<br/>
 * &nbsp;&nbsp;&nbsp;&nbsp;<span style="font: Courier New, serif">
 * &lt;xml&gt;<br/>
 * &lt;key&gt;${MyProject.installAtContextPath}&lt;/key&gt;<br/>
 * &lt;value&gt;$Whatever&lt;/value&gt;<br/>
 * &lt;/xml&gt;</span><br/>
 * <br/>
 * The output from this task is a file, MyOutputFile.txt, which contains:<br/>
 * &nbsp;&nbsp;&nbsp;&nbsp;<span style="font: Courier New, serif">
 * &lt;xml&gt;<br/>
 * &lt;key&gt;/atg/dyn&lt;/key&gt;<br/>
 * &lt;value&gt;$Whatever&lt;/value&gt;<br/>
 * &lt;/xml&gt;</span><br/>
 * <p>
 * If the property does not get resolved because it's not in the value replacer resource then it will be rendered as-is.<br/>
 * For example, ${atg.dynamo.server.port} stays the same.<br/>
 */
public class ReplaceDynamicValuesTask extends Task {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/ReplaceDynamicValuesTask.java#4 $$Change: 788278 $";

  private static final long serialVersionUID = -1409744082887364044L;

  private String mInputPath = null;
  private String mOutputPath = null;

  /**
   * Map of name / value properties to use instead of the 
   * ones in the selected value replacer.
   */
  private Properties mProperties = null;

  /**
   * If true then writes output contents to end of file.
   * If false (default) writes over contents in file
   * 
   * @uml.property name="mAppend"
   */
  private boolean mAppend = false;

  /**
   * If true then sets the output file as executable
   * 
   * @uml.property name="mExecutable"
   */
  private boolean mExecutable = false;

  /**
   * <p>Appending mode if set to true.
   * @return Flag indicating if output is appended or overwritten.
   * 
   * @uml.property name="mAppend"
   */
  public boolean isAppend() {
    return mAppend;
  }

  /**
   * <p>Append or overwrite output file.
   * @param pAppend Flag indicating if output should be appended or overwritten.
   * 
   * @uml.property name="mAppend"
   */
  public void setAppend(boolean pAppend) {
    mAppend = pAppend;
  }


  /**
   * <p>Path to the input file with tokens to swap.
   * @return Path to input file.
   * 
   * @uml.property name="mInputPath"
   */
  public String getInputPath() {
    return mInputPath;
  }

  /**
   * <p>Path to the input file with tokens to swap.
   * @param pInputPath Path to the input file with tokens to swap.
   * 
   * @uml.property name="mInputPath"
   */
  public void setInputPath(String pInputPath) {
    mInputPath = pInputPath;
  }

  /**
   * <p>Path to output file after swapping tokens.
   * @return Path to output file.
   * 
   * @uml.property name="mOutputPath"
   */
  public String getOutputPath() {
    return mOutputPath;
  }

  /**
   * <p>Path to output file after swapping tokens.
   * @param pOutputPath Path to output file that will be created/overwritten.
   * 
   * @uml.property name="mOutputPath"
   */
  public void setOutputPath(String pOutputPath) {
    mOutputPath = pOutputPath;
  }

  /**
   * <p>Flag indicating if the resulting file should be marked executable.
   * @return Flag executable indicating if the resulting file should be marked executable.
   * 
   * @uml.property name="mExecutable"
   */
  public boolean isExecutable() {
    return mExecutable;
  }

  /**
   * <p>Set if the resulting file should be marked executable.
   * @param pExecutable Flag executable indicating if the resulting file should be marked executable.
   * 
   * @uml.property name="mExecutable"
   */
  public void setExecutable(boolean pExecutable) {
    mExecutable = pExecutable;
  }

  /**
   * @return the properties containing name/value pairs
   * to search for.
   */
  public Properties getProperties() {
    return mProperties;
  }

  /**
   * Set the properties to search for in the template file.  This
   * is an alternative to using the Dynamic Value Replacer API.
   * @param pProperties a list of name/value pairs to match when
   * updating template files.
   */
  public void setProperties(Properties pProperties) {
    mProperties = pProperties;
  }
  
  /**
   * if true, don't print a newline on the first line of the file.
   */
  private boolean mSuppressLeadingNewline = false;

  /**
   * Suppress a newline before printing the initial line of the
   * file.
   * @param pSuppressLeadingNewline if set, suppress leading
   * newlines in the output file.
   */
  public void setSuppressLeadingNewline(boolean pSuppressLeadingNewline) {
    mSuppressLeadingNewline = pSuppressLeadingNewline;
  }
  
  public boolean isSuppressLeadingNewline() {
    return mSuppressLeadingNewline;
  }
  
  /**
   * Valid if output path and input path are set.
   */
  public boolean canExecute() {
    // Both paths are required. Only the input must already exist; the output and its directories
    // are created on execute.
    if(Util.isNullOrBlank(getInputPath(), getOutputPath())) {
      mMessage = getMsgResource("ReplaceDynamicValuesTask.filepath.must.be.set");
      return false;
    }

    File inFile = new File(getInputPath());

    if(!inFile.exists()) {
      mMessage = getMsgResource("ReplaceDynamicValuesTask.input.file.doesnt.exist", getInputPath());
      return false;
    }

    return true;
  }

  /**
   * Undo is not supported.
   */
  public boolean canUndo() {
    return false;
  }

  /**
   * Reads in the template file, looks for ${TOKEN} strings, replaces them with values
   * from getProperties() or getValueReplacer(), and leaves tokens that are not found as they are.
   * Output file is a mish mash of template text and replaced values.
   * @throws TaskException If input not found or output not writeable.
   */
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
    // Steps run in order: read, replace, write. The success message is set only if all three
    // return without throwing.
    String inString = null;

    inString = readTempalteFile();

    // getProperties() may be null. getDynamicValue then uses only the value replacer.
    String returnStr = replaceDynamicValues(inString, getProperties());

    writeOutputFile(returnStr);

    mMessage = getMsgResource("ReplaceDynamicValuesTask.file.written.to", getOutputPath());
  }

  /**
   *  Undo not supported
   */
  public void undo(IProgressMonitor pProgressMonitor) throws TaskException { }

  /**
   * Look up the value for a particular key from the input
   * properties and/or from the Dynamic Value Replacer.
   *<br/>
   * It looks in the given properties first
   * and then checks the DynamicValueReplacer.
   * @param pLookup the key we are searching for
   * @param pProperties properties to search first, may be null
   * @return the value found, or null if there is none
   */
  protected String getDynamicValue(String pLookup, Properties pProperties) {
    String propStr;

    // Given properties win only with a non-blank value. A blank entry falls through to the value
    // replacer rather than hiding it.
    if(pProperties != null) {
      propStr = pProperties.getProperty(pLookup);
      if(!Util.isNullOrBlank(propStr)) {
        return propStr;
      }
    }

    // Returns the replacer's answer even if null. The caller treats null and blank alike as
    // unresolved.
    if(getValueReplacer() != null) {
      return getValueReplacer().getDynamicValue(pLookup);
    }

    return null;
  }
  
  /**
   * <p>Replaces tokens in pString with values from pProperties.  
   * If not found then it looks in getValueReplacer.  
   * If still not found then it inserts the whole pattern, e.g. ${TOKEN}.
   * @param pString String to find tokens in.
   * @param pProperties Set of properties that might contain values for tokens.
   * @return The return string
   */
  public String replaceDynamicValues(String pString, Properties pProperties) {
    String value;
    String key;
    String replacement;
    int index;

    /*
     * Can assume the string won't be ridiculously large
     */
    StringBuffer returnStr = new StringBuffer();

    value = pString;

    // Each pass copies the text before the next "${" and then consumes one token. The key runs to
    // the first "}" after it, so with A=1, "x${A}y" becomes "x1y".
    while(value.indexOf("${") > -1) {
      index = value.indexOf("${");
      String start = value.substring(0, index);

      value = value.substring(index, value.length());

      returnStr.append(start);

      if(value.indexOf("}") > -1) {
        int dynIndex = value.indexOf("}");

        String dynamicPart = value.substring(0, dynIndex + 1);

        key = dynamicPart.substring("${".length(), dynIndex);

        replacement = getDynamicValue(key, pProperties);

        // A null or blank value leaves the token exactly as written, so setting a property to
        // blank cannot erase a token from the output.
        if(Util.isNullOrBlank(replacement)) {
          returnStr.append("${");
          returnStr.append(key);
          returnStr.append("}");
        }
        else {
          returnStr.append(replacement);
        }

        value = value.substring(dynIndex + 1, value.length());
      }
      else {
        returnStr.append(value);
        value = "";
      }
    }

    returnStr.append(value);

    return returnStr.toString();
  }

  /**
   * <p>Reads in file contents of file at getInputPath
   * @return A string of file contents
   * @throws TaskException On IO problems.
   */
  protected String readTempalteFile() throws TaskException {
    return readFile(getInputPath());
  }

  /**
   * <p>Reads in file contents of file at pInputPath, and returns it.
   * @param pInputPath Path to file to read in.
   * @return File contents of pInputPath in string.
   * @throws TaskException If IO problem.
   */
  protected String readFile(String pInputPath) throws TaskException {
    String inString = null;

    Reader fileReader = null;
    BufferedReader br = null;
    FileInputStream fileIn = null;

    try {
      fileIn = new FileInputStream(pInputPath);
      // Decoded as UTF-8 to match the encoding writeOutputFile uses, so non-ASCII text survives
      // the round trip.
      fileReader = new InputStreamReader(fileIn, "UTF-8");
      br = new BufferedReader(fileReader);

      StringBuffer buf = new StringBuffer();
      // readLine strips line terminators and each line gets a single "\n", so CRLF input comes out
      // with LF endings and the last line always ends in "\n".
      while(br.ready()) {
        buf.append(br.readLine());
        buf.append("\n");
      }

      inString = buf.toString();
    }
    catch(FileNotFoundException e) {
      throw new TaskException(getMsgResource("ReplaceDynamicValuesTask.file.not.found.dynamic"), e);
    }
    catch(IOException e) {
      throw new TaskException(getMsgResource("ReplaceDynamicValuesTask.error.reading.file"), e);
    }
    finally {
      try {
        if(br != null) {
          br.close();
        }
        if(fileReader != null) {
          fileReader.close();
        }
        if(fileIn != null) {
          fileIn.close();
        }
      }
      catch(IOException e) {
        SessionContext.getLogger().logError(getMsgResource("ReplaceDynamicValuesTask.error.closing.file"), this);
      }
    }
    return inString;
  }


  /**
   * <p>Writes pFileContents to output file getOutputPath, 
   * clobbering any existing file with that name unless append is set.
   * @param pFileContents Text to write to the output file.
   * @throws TaskException On IO error.
   */
  protected void writeOutputFile(String pFileContents) throws TaskException {
    FileOutputStream fileOut = null;    
    OutputStreamWriter outWriter = null;

    File outFile = new File(getOutputPath());

    try {
      // Creating the parent directory gets one retry after a one-second pause. Only a second
      // failure becomes an IOException and then a TaskException.
      if(outFile.getParentFile() != null && !outFile.getParentFile().exists() && !outFile.getParentFile().mkdirs()) {

        try {
          Thread.sleep(1000);
        } 
        catch(InterruptedException e) {}

        if(!outFile.getParentFile().exists() && !outFile.getParentFile().mkdirs()) {
          throw new IOException(getMsgResource("ReplaceDynamicValuesTask.error.creating.directory", outFile.getParentFile().getAbsolutePath()));
        }
      }

      fileOut = new FileOutputStream(outFile, isAppend());      
      outWriter = new OutputStreamWriter(fileOut, "UTF-8");
      // The output begins with one newline unless suppressed. The contents are trimmed and end
      // with exactly one newline, so "  a\n\n" is written as "\na\n".
      if ( ! isSuppressLeadingNewline() ) {
        outWriter.write("\n");
      }
      // Trimming also drops the trailing "\n" readFile adds, so the final write leaves a single
      // newline.
      outWriter.write(pFileContents.trim());
      outWriter.write("\n");
    }
    catch(IOException e) {
      throw new TaskException(getMsgResource("ReplaceDynamicValuesTask.error.writing.file"),e);
    }
    finally {
      try {
        if(outWriter != null) {
          outWriter.flush();
          outWriter.close();
        }
        if(fileOut != null) {
          fileOut.flush();
          fileOut.close();
        }
      }
      catch(IOException e) {
        SessionContext.getLogger().logError(getMsgResource("ReplaceDynamicValuesTask.error.closing.file"), this);
      }

      // Runs in the finally block after both streams are closed. The bit is set whenever the flag
      // is on.
      if(outFile != null && isExecutable()) {
        outFile.setExecutable(true);
      }
    }
  }
}
