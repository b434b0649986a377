package atg.cim.io;

import atg.cim.CimRuntimeException;
import atg.cim.headless.KeyValuePair;
import atg.cim.util.Util;
import atg.nucleus.GenericService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A helper class that reads and returns the given properties.
 * @view internal
 */
public class PropertyReader
  extends GenericService
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/io/PropertyReader.java#3 $$Change: 788278 $";

  File mFile;
  List<KeyValuePair> mProps;

  /**
   * Unlike mProps, this map is not reset by readFile. Variables from several reads accumulate, and
   * a later definition of the same name wins.
   */
  Map<String, String> mVariables = new HashMap<String, String>();

  /**
   * Get a value for the specified key.
   *
   * @param pKey  The property key
   * @return The value of the desired property.
   */
  public Object getValue(String pKey) {
    // readFile or setProps must have run first so that mProps is set. A key that is not present
    // yields null.
    if (pKey == null || pKey.equals("")) {
      throw new IllegalArgumentException();
    }

    Object val = null;
    // With duplicate keys, the first entry in file order wins.
    for ( KeyValuePair prop : mProps) {
      if (pKey.equals(prop.getKey())) {
        val = prop.getValue();
        break;
      }
    }

    return val;
  }

  /**
   * Remove the given property.
   *
   * @param pKey  The property key
   */
  public void remove(String pKey) {
    // Only the first matching entry is removed. The break also matters, since continuing the
    // for-each after a remove would throw ConcurrentModificationException.
    for ( KeyValuePair prop : mProps) {
      if (pKey.equals(prop.getKey())) {
        mProps.remove(prop);
        break;
      }
    }
  }

  /**
   * Reads the configuration file.
   *
   * @throws IOException  if an I/O error occurs
   */
  public void readFile() throws IOException {
    if (mFile == null) {
      throw new CimRuntimeException(
          Util.getMsgResource("PropertyReader.error.propertyreader.notconfigured"));
    }
    if (!mFile.exists()) {
      throw new IOException(Util.getMsgResource(
          "PropertyReader.error.doesnotexist", mFile.getAbsolutePath()));
    }

    // Each read starts a fresh list, discarding properties from earlier reads or from setProps.
    mProps = new ArrayList<KeyValuePair>();

    FileInputStream fileInStream = new FileInputStream(mFile);
    // The file is read as UTF-8, the encoding PropertyWriter writes.
    InputStreamReader inReader = new InputStreamReader(fileInStream, "UTF-8");
    BufferedReader in = new BufferedReader(inReader);

    String line = null;
    
    // Read entire file
    while ((line = in.readLine()) != null) {
      
      // Skip comments
      if (line.startsWith("#")) {
        continue;
      }
      
      // Read a variable line
      // Starts with ${
      // When found, remove the ${ from the beginning and the } from the end.
      // The value should then match a variable that must be replaced in other
      // locations.
      else if (line.startsWith("${")) {
        // Example: "${host} = srv1" stores variable "host" with value "srv1". The "${" and "}" are
        // stripped after trimming.
        String key = line.substring(0, line.indexOf("=")).trim();
        String value = line.substring(line.indexOf("=") + 1, line.length()).trim();
        mVariables.put(key.substring("${".length(), key.length() - "}".length()), value);
      }
      
      // Read a scripted command
      // Contains .execute()
      // When found, store the key as everything up to the .execute()
      // Store the value as the literal text "execute()"
      else if (line.indexOf(".execute()") > 0) {
        // indexOf > 0 means a line that starts with ".execute()" is not treated as a command.
        // Example: "/atg/Foo.execute()" stores key "/atg/Foo" with value "execute()". This key is
        // not trimmed.
        String path = line.substring(0, line.indexOf(".execute()"));
        String value = "execute()";
        mProps.add(new KeyValuePair(path, value));
        
      } else {
        if (line.indexOf("=") < 0) {
          // The line is not correctly formed, skip it and carry on
          continue;
        }
        // The line is split at the first "=", so values may contain "=". For example, "a = b=c"
        // gives key "a" and value "b=c".
        String path = line.substring(0, line.indexOf("="));
        String value = line.substring(line.indexOf("=") + 1, line.length());
        mProps.add(new KeyValuePair(path.trim(), value.trim()));
      }
    }
    in.close();
    inReader.close();
    fileInStream.close();
  }

  public File getFile() {
    return mFile;
  }

  public void setFile(File pFile) {
    mFile = pFile;
  }

  public List<KeyValuePair> getProps() {
    return mProps;
  }

  public void setProps(List<KeyValuePair> pProps) {
    mProps = pProps;
  }
  
  public Map<String, String> getVariables() {
    return mVariables;
  }

  public void setVariables(Map<String, String> pVariables) {
    mVariables = pVariables;
  }

}
