/*
 * Finds or creates the security configuration XML named by the "configurationFile" property under
 * the config directory. It records that file as the one to persist and opens an input stream on it
 * for the graphical editor. The path is built as the config dir, a platform separator, then the
 * property value. For example, "cfg" and "secure.xml" give "cfg/secure.xml" on Unix.
 */
package atg.eclipse.repository.editors;

import atg.eclipse.repository.xml.SecuredPersister;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

public class SecuredInputProcessor extends InputProcessor {

  protected static String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.repository.editor/src/atg/eclipse/repository/editors/SecuredInputProcessor.java#1 $$Change: 735822 $";
    
  public void processSecurePath() throws CoreException, IOException {
    String securedXmlPath = getProps().getProperty("configurationFile");
    String filePath = getConfigDir() + File.separatorChar + securedXmlPath;
    URI securedXmlResourceURI = new File(filePath).toURI();
    IFile[] securedFiles = ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(securedXmlResourceURI);
    // Only the first workspace file mapped to that location is used. If none exists, an empty
    // definition is created through SecuredPersister.
    if (securedFiles.length >= 1 && securedFiles[0].exists()) {
       setCurrentXmlFileToPersist(securedFiles[0]);
    } else {
      SecuredPersister securedPersister = new SecuredPersister();
      setCurrentXmlFileToPersist(
          createEmptyDefinitionFile(securedXmlPath,"" , securedPersister, getConfigDir(), securedXmlResourceURI));
    }
    File securedFile = new File(getCurrentXmlFileToPersist()
          .getRawLocation()
          .toOSString());
    // The stream is handed off open. This method does not close it.
    setStreamToOpenInGEF(new FileInputStream(securedFile));
  }

}
