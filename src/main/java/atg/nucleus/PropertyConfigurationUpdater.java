package atg.nucleus;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.TreeSet;

import atg.nucleus.logging.ApplicationLogging;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;

/**
 * Writes component configurations as properties files into the first of
 * its configuration layers: the comment lines that open the file it replaces,
 * $class, $scope, $description, then the property values in their text form.
 */
public class PropertyConfigurationUpdater implements ConfigurationUpdater
{
  VirtualFileSystem[] mUpdateSystems;
  BeanConfigurator mBeanConfigurator;

  public PropertyConfigurationUpdater(VirtualFileSystem[] pUpdateSystems, BeanConfigurator pBeanConfigurator)
  {
    mUpdateSystems = (pUpdateSystems == null) ? new VirtualFileSystem[0] : pUpdateSystems;
    mBeanConfigurator = (pBeanConfigurator == null) ? new BeanConfigurator() : pBeanConfigurator;
  }

  public boolean updateConfiguration(String pName, ConfigurationState pState, ApplicationLogging pLog)
  {
    if (mUpdateSystems.length == 0 || pName == null || pState == null) return false;
    Properties values = new Properties();
    mBeanConfigurator.representState(pName, pState, values);
    StringBuilder text = new StringBuilder();
    text.append("$class=").append(escape(pState.getComponentClass().getName())).append('\n');
    if (pState.getScope() != null) text.append("$scope=").append(escape(pState.getScope())).append('\n');
    if (pState.getDescription() != null)
      text.append("$description=").append(escape(pState.getDescription())).append('\n');
    for (String key : new TreeSet<String>(values.stringPropertyNames()))
      text.append(key).append('=').append(escape(values.getProperty(key))).append('\n');
    String path = (pName.startsWith("/") ? pName.substring(1) : pName) + ".properties";
    VirtualFile file = mUpdateSystems[0].getFile(path);
    try {
      VirtualFile parent = file.getParentFile();
      if (parent != null && !parent.exists()) parent.mkdirs();
      text.insert(0, leadingComments(file));
      try (OutputStream out = file.getOutputStream()) {
        out.write(text.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
      }
      return true;
    }
    catch (IOException e) {
      if (pLog != null && pLog.isLoggingError()) pLog.logError("Unable to write " + file.getAbsolutePath(), e);
      return false;
    }
  }

  /** The comment lines that open pFile, if it exists */
  static String leadingComments(VirtualFile pFile) throws IOException
  {
    StringBuilder sb = new StringBuilder();
    if (!pFile.exists()) return "";
    try (java.io.BufferedReader in = new java.io.BufferedReader(
           new java.io.InputStreamReader(pFile.getInputStream(), java.nio.charset.StandardCharsets.ISO_8859_1))) {
      for (String line = in.readLine(); line != null && (line.startsWith("#") || line.startsWith("!")); line = in.readLine())
        sb.append(line).append('\n');
    }
    return sb.toString();
  }

  /** A value as a properties file holds it: backslashes, line breaks and non-Latin-1 characters escaped */
  static String escape(String pValue)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < pValue.length(); i++) {
      char c = pValue.charAt(i);
      if (c == '\\') sb.append("\\\\");
      else if (c == '\n') sb.append("\\n");
      else if (c == '\r') sb.append("\\r");
      else if (c > 0xff) sb.append(String.format("\\u%04x", (int) c));
      else if (i == 0 && c == ' ') sb.append("\\ ");
      else sb.append(c);
    }
    return sb.toString();
  }
}
