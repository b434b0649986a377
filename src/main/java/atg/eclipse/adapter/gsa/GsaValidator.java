/*
 * Validates a repository definition by running it through a real Nucleus. validate writes the XML,
 * and a .properties file for an ExceptionThrowingGSARepository component, into the private folder.
 * It then starts a Nucleus whose configuration path is the project's path followed by that folder,
 * resolves the component and asks it to validate. Any exception becomes the message returned by
 * getErrorMessage. The files are overwritten on each call, so one validator checks one definition
 * at a time.
 */
package atg.eclipse.adapter.gsa;

import atg.eclipse.component.ComponentUtil;
import atg.eclipse.nucleus.NucleusStarter;
import atg.nucleus.Nucleus;
import atg.repository.RepositoryException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

/**
 * Checks a repository definition the way the server would read it: the definition is written
 * into a private configuration folder (the plug-in state location) beside a component of class
 * ExceptionThrowingGSARepository that names it as its definition file; a Nucleus started on the
 * project's configuration path plus that folder then reads the definition, and any error it
 * reports becomes the error message.
 */
public class GsaValidator
{
  private IProject mProject;
  private File mConfigDir;
  private String mComponentPath;
  private String mErrorMessage;

  /**
   * @param pProject the module project whose configuration path the Nucleus starts with
   * @param pConfigDir the folder that holds the definition and component being validated
   * @param pRepositoryName the repository name, used as the component and file name
   * @param pRelativeFolder the folder of the definition under the configuration root
   * @param pXml the definition as it stands now
   */
  public GsaValidator(IProject pProject, IPath pConfigDir, String pRepositoryName,
                      String pRelativeFolder, String pXml)
  {
    mProject = pProject;
    mConfigDir = pConfigDir.toFile();
    // Builds the Nucleus path of the component: folder "atg/test" and name "Orders" give
    // "/atg/test/Orders", and an empty or null folder gives "/Orders".
    String folder = (pRelativeFolder == null || pRelativeFolder.length() == 0) ? "" : "/" + pRelativeFolder;
    mComponentPath = folder + "/" + pRepositoryName;
  }

  /**
   * Validates the given definition. Returns true when the repository reads it without error;
   * otherwise getErrorMessage tells why.
   */
  public boolean validate(String pXml)
  {
    // Cleared first, so a success after a failure leaves no stale message.
    mErrorMessage = null;
    try {
      writeFile(mComponentPath + ".xml", pXml);
      // The component names the XML just written as its definition file, by the same Nucleus path,
      // so Nucleus reads the new text.
      writeFile(mComponentPath + ".properties",
                "$class=" + ExceptionThrowingGSARepository.class.getName() + "\n" +
                "definitionFiles=" + mComponentPath + ".xml\n");
      // without a project the definition is checked on its own
      String configPath = (mProject == null) ? null : ComponentUtil.getConfigPath(mProject);
      // With no project path the private folder is the whole path. Otherwise the folder is
      // appended after the project's path with the Nucleus separator.
      if (configPath == null || configPath.length() == 0)
        configPath = mConfigDir.getAbsolutePath();
      else
        configPath = configPath + Nucleus.CONFIG_PATH_SEPARATOR + mConfigDir.getAbsolutePath();
      Nucleus nucleus = NucleusStarter.startNucleus(configPath);
      ExceptionThrowingGSARepository repository =
        (ExceptionThrowingGSARepository) nucleus.resolveName(mComponentPath);
      // When the component cannot be resolved, the failure message is the component path itself.
      if (repository == null) {
        mErrorMessage = mComponentPath;
        return false;
      }
      repository.validate(mComponentPath);
      return true;
    }
    catch (RepositoryException e) {
      // A repository error keeps its own message. Any other failure, including an IO error or a
      // failed cast, gives the exception's toString, which includes its type.
      mErrorMessage = e.getMessage();
    }
    catch (Exception e) {
      mErrorMessage = e.toString();
    }
    return false;
  }

  /** Returns why the last validation failed, or null after a definition that read well */
  public String getErrorMessage()
  {
    return mErrorMessage;
  }

  private void writeFile(String pPath, String pContent) throws IOException
  {
    // Drops the leading slash so the file lands under the private folder: "/atg/test/Orders.xml"
    // becomes atg/test/Orders.xml there. Missing parent folders are created.
    File file = new File(mConfigDir, pPath.substring(1));
    file.getParentFile().mkdirs();
    // Written as UTF-8 and closed in finally, so the stream is released even when the write fails.
    Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
    try {
      out.write(pContent);
    }
    finally {
      out.close();
    }
  }
}
