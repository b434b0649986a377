package atg.eclipse.assembler.wizard;

import atg.assembler.AssemblerPlugin;

import java.io.File;

import org.eclipse.ant.core.AntRunner;
import org.eclipse.core.runtime.CoreException;

/**
* This is a utility to serve as a bridge to ANT tasks used by the Assembler.
* 
*/
public class AntUtil {
  /** Source control version identifier. */
  protected static final String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.assembler/src/atg/eclipse/assembler/wizard/AntUtil.java#1 $$Change: 742374 $";

  /**
   * Creates EAR, WAR, and layer files.
   * 
   * @param pDynamoRootDir - Root directory of dynamo
   * @param pDisplayName - The Display Name for the J2EE deployment, omitted if null or empty
   * @param pDestinationFile - Name of the EAR or layer file to create
   * @param pServerName - The ServerName to supply for all individual WebModules of an EAR, omitted if null or empty
   * @param pAddEarFile - A comma-separated list of names of EAR objects (directories, WAR files, JAR files, or ZIP
   *            files) to include in the app
   * @param pDynamoModules - A comma-separated list of names of Dynamo modules that will be included in this EAR.
   * @param pCollapseClasspath - True if you want all archive files collapsed into the classes directory
   * @param pLiveconfig - The liveconfig flag
   * @param pOverwrite - True if you want to overwrite the existing ear
   * @param pStandalone - True if you want to generate standalone Ears
   * @param pRunInPlace - True if you want the generated ear to be in the destination dir
   * @param pContextRootsFile - The context root prefix
   * @throws CoreException
   */
  public static void createUnpackedEar(String pDynamoRootDir, String pDisplayName, String pDestinationFile,
      String pServerName, String pAddEarFile, String pDynamoModules, boolean pCollapseClasspath, boolean pLiveconfig,
      boolean pOverwrite, boolean pStandalone, boolean pRunInPlace, String pContextRootsFile) throws CoreException {
    // All values travel in one argument string and each is wrapped in double quotes so a path with
    // spaces stays one property value, e.g. -Datg.dynamo.root="C:\ATG 10".
    StringBuffer args = new StringBuffer();
    args.append("-verbose");
    args.append(" -Datg.dynamo.root=\"" + pDynamoRootDir + "\"");
    // Optional values that are null or blank are left out entirely, so the build file sees the
    // property as unset.
    if (!isNullOrEmpty(pDisplayName))
      args.append(" -Dear.displayname=\"" + pDisplayName + "\"");
    args.append(" -Dear.dest=\"" + pDestinationFile + "\"");
    if (!isNullOrEmpty(pServerName))
      args.append(" -Dear.server=\"" + pServerName + "\"");
    if (!isNullOrEmpty(pAddEarFile))
      args.append(" -Dear.addearfile=\"" + pAddEarFile + "\"");
    // Destination and module list are always appended; a null value becomes the text "null".
    args.append(" -Ddynamo.modules=\"" + pDynamoModules + "\"");
    // Booleans render as "true" or "false".
    args.append(" -Dear.collapse.classpath=\"" + pCollapseClasspath + "\"");
    args.append(" -Datg.liveconfig=\"" + pLiveconfig + "\"");
    args.append(" -Dear.overwrite=\"" + pOverwrite + "\"");
    args.append(" -Dear.standalone=\"" + pStandalone + "\"");
    args.append(" -Dear.runinplace=\"" + pRunInPlace + "\"");

    if (!isNullOrEmpty(pContextRootsFile))
      args.append(" -Datg.context.root=\"" + pContextRootsFile + "\"");

    // The target name must match a target defined in anttasks.xml.
    String[] targets = { "create-unpacked-ear" };
    AntRunner antRunner = new AntRunner();
    antRunner.setBuildFileLocation(getScriptPath());
    antRunner.setArguments(args.toString());
    antRunner.setExecutionTargets(targets);
    // No progress monitor is passed; a failed build surfaces as CoreException.
    antRunner.run(null);
  }

  /**
   * Packages an unpacked ear file.
   * 
   * @param pSourceFile - Unpacked ear file to jar/zip
   * @param pDestinationFile - Output destination file
   * @throws CoreException
   */
  public static void packEarFile(String pSourceFile, String pDestinationFile) throws CoreException {
    StringBuffer args = new StringBuffer();
    args.append("-verbose");
    args.append(" -Dpack.ear.source=\"" + pSourceFile + "\"");
    args.append(" -Dpack.ear.dest=\"" + pDestinationFile + "\"");

    String[] targets = { "pack-ear-file" };
    AntRunner antRunner = new AntRunner();
    antRunner.setBuildFileLocation(getScriptPath());
    antRunner.setArguments(args.toString());
    antRunner.setExecutionTargets(targets);
    antRunner.run(null);
  }

  /**
   * Returns TRUE if the given string is null or the empty string
   * 
   * @param pTestString the string to be tested.
   * @return a boolean indicating if the given string is null or emtpy.
   */
  public static boolean isNullOrEmpty(String pTestString) {
    if (pTestString == null) {
      return true;
    }
    // Whitespace-only counts as empty: "  " returns true.
    return "".equals(pTestString.trim());
  }

  /**
   * Returns the path for the build file ANT should use
   * 
   * @return the ANT buildfile path
   */
  public static String getScriptPath() {
    // If getPluginDir returns "", the result is File.separator + "buildfiles" + File.separator +
    // "anttasks.xml", which on Unix is "/buildfiles/anttasks.xml".
    return AssemblerPlugin.getDefault().getPluginDir() + File.separator + "buildfiles" + File.separator + "anttasks.xml";
  }

}
