package atg.cim.productconfig.deploy.jboss;

import atg.cim.productconfig.appserver.UpdateEnvironmentVariableTask;
import atg.cim.util.Util;

import java.util.List;

/**
 * Sets JAVA_OPTS in the JBoss startup config script, bin/run.conf.bat on Windows and bin/run.conf
 * elsewhere.
 */
public class OptimizeJbossJVMTask extends UpdateEnvironmentVariableTask {
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/jboss/OptimizeJbossJVMTask.java#2 $$Change: 768683 $";

  /**
   * SerialVersionUID.
   */
  private static final long serialVersionUID = 1L;

  // Filename for the boot script based on the OS
  protected static String EXECUTION_SCRIPT_NAME;

  private static String mOptionString;

  private static final String DEFAULT_COMMENT = 
    "CIM - Modifying JVM Memory Settings";

  private String mJbossPath;
  
  static {
    // Chosen once at class load. Both strings start with the script's own JAVA_OPTS reference, so
    // earlier options are kept and these flags follow them. Only the Windows string sets heap
    // sizes (-Xms512m -Xmx1024m).
    if (Util.sIsWindows) {
      EXECUTION_SCRIPT_NAME = "run.conf.bat";
      mOptionString = "%JAVA_OPTS% -server -Xms512m -Xmx1024m -XX:MaxNewSize=256m";
    } else {
      EXECUTION_SCRIPT_NAME = "run.conf";
      mOptionString =  "$JAVA_OPTS -server -XX:MaxNewSize=256m";
    }
  }

  /**
   * Default Constructor.
   */
  public OptimizeJbossJVMTask() {}

  /**
   * Get the path to jboss.
   *
   * @return the path as a String
   */
  public String getJbossPath() {
    return mJbossPath;
  }

  /**
   * Set the path to jboss.
   *
   * @param pJbossPath The path to Jboss as a String
   */
  public void setJbossPath(String pJbossPath) {
    mJbossPath = pJbossPath;
  }

  /**
   * Get the string to store the options to update.
   *
   * @return the options as a String
   */
  public String getOptionString() {
    return mOptionString;
  }

  ////////////////////////////////////////////////////////////////////////
  //                         Abstract Methods                           //
  ////////////////////////////////////////////////////////////////////////
  
  /** {@inheritDoc} */
  @Override
  public String getBasePath() {
    return getJbossPath();
  }

  /** {@inheritDoc} */
  @Override
  public String getRelativePath() {
    // Backslash on Windows, slash elsewhere; e.g. "bin/run.conf".
    if (Util.sIsWindows) {
      return "bin\\" + EXECUTION_SCRIPT_NAME;
    } else {
      return "bin/" + EXECUTION_SCRIPT_NAME;
    }
  }

  /** {@inheritDoc} */
  @Override
  public String getBeginTaskResourceName() {
    return "OptimizeJbossJVMTask.startOperation";
  }

  /** {@inheritDoc} */  
  @Override
  public String getEndTaskResourceName() {
    return "OptimizeJbossJVMTask.operationCompleted";
  }

  /** {@inheritDoc} */
  @Override
  public String getEnvVarName() {
    return "JAVA_OPTS";
  }

  /** {@inheritDoc} */
  @Override
  public String getEnvVarValue() {
    return getOptionString();
  }

  /** {@inheritDoc} */
  @Override
  public List<String> additionalActions(List<String> pLines) {
    // No further edits; the lines are returned as given.
    return pLines;
  }  

  /** {@inheritDoc} */
  @Override
  protected String getDefaultCommentLine() {
    String commentPrefix;
    // "rem " comments a batch file and "# " a shell file. E.g. "# CIM - Modifying JVM Memory
    // Settings".
    if (Util.sIsWindows) {
      commentPrefix = "rem ";
    } else {
      commentPrefix = "# ";
    }
    return commentPrefix + DEFAULT_COMMENT;
  } 
}
