/*
 * Keeps the installation root as the trimmed UTF-8 text of one file in the OSGi configuration
 * area, and registers itself as the location service that the core plug-in looks up. start must
 * run before getDynamoRoot or setDynamoConfiguration, since it sets mRootFile, which both use;
 * isValid accepts any existing folder.
 */
package atg.eclipse.host;

import atg.eclipse.framework.extension.ATGLocationService;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The host's part of the workbench that eclipse/host/run-workbench.sh assembles: registers the
 * installation root service that the core plug-in asks for. The root is kept in the file
 * atg.dynamo.root of the configuration area, so that it holds after the restart the core plug-in
 * asks for; a root is accepted when it is a folder.
 */
public class HostLocationService implements ATGLocationService, BundleActivator {

  File mRootFile;

  public void start(BundleContext pContext) throws Exception {
    // The configuration area property is a URL, and getPath turns it into a folder path; for
    // example, file:/tmp/x/ gives /tmp/x/.
    mRootFile = new File(new URL(pContext.getProperty("osgi.configuration.area")).getPath(), "atg.dynamo.root");
    pContext.registerService(ATGLocationService.class, this, null);
  }

  public void stop(BundleContext pContext) {
  }

  public String getDynamoRoot() {
    try {
      // Returns null when the file is absent or cannot be read; surrounding whitespace is trimmed
      // off.
      return mRootFile.isFile() ? new String(Files.readAllBytes(mRootFile.toPath()), StandardCharsets.UTF_8).trim() : null;
    }
    catch (IOException e) {
      return null;
    }
  }

  public boolean setDynamoConfiguration(String pDynamoRoot, boolean pValidate) {
    // With pValidate false, any value is written, even one that is not a folder.
    if (pValidate && !isValid(pDynamoRoot))
      return false;
    try {
      Files.write(mRootFile.toPath(), pDynamoRoot.getBytes(StandardCharsets.UTF_8));
      return true;
    }
    catch (IOException e) {
      return false;
    }
  }

  public boolean performsValidation() {
    return true;
  }

  public boolean isValid(String pDynamoRoot) {
    return pDynamoRoot != null && new File(pDynamoRoot).isDirectory();
  }
}
