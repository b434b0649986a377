/*
 * Loads one properties file from a virtual file system, keeping both its raw text and its parsed
 * Properties. It merges the file's definitions into a pair of shared maps: one with values as
 * written and one with relative paths made absolute. The constructor reads the file at once,
 * through a PropertiesFileLoader when one is given and otherwise by loading the file's bytes
 * directly. configureProperties applies this file's entries on top of whatever those shared maps
 * already hold. getConfigurationSource describes where the file came from.
 */
package atg.eclipse.component.config;

import atg.core.util.StringUtils;
import atg.nucleus.ConfigurationSource;
import atg.nucleus.PropertiesFileLoader;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualFileUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

//------------------------------------------------------------------------------
// A single property configuration file.
//------------------------------------------------------------------------------

public class ProjectPropertyConfigurationFile
{
  public static String CLASS_VERSION =
    "$Id: //product/Eclipse/version/10.2/plugins/atg.component/src/atg/eclipse/component/config/ProjectPropertyConfigurationFile.java#1 $$Change: 735822 $"; 

  VirtualFile mFile;
  VirtualFileSystem mConfigSystem;
  String mContents;
  Properties mProperties;
  /**
   * Passed into each ConfigurationSource built by getConfigurationSource and reported by
   * isSpecific.
   */
  boolean mSpecific;

  //----------------------------------------------------------------------------
  // Construct a property configuration file instance from a File.

  public ProjectPropertyConfigurationFile (VirtualFile pFile,
                                    VirtualFileSystem pConfigSystem,
                                    boolean pSpecific)
    throws IOException
  {
    this (pFile, pConfigSystem, pSpecific, null);
  }

  public ProjectPropertyConfigurationFile (VirtualFile pFile, 
                                    VirtualFileSystem pConfigSystem, 
                                    boolean pSpecific,
                                    PropertiesFileLoader pPropertiesFileLoader)
    throws IOException
  { 
    mFile = pFile;
    mConfigSystem = pConfigSystem;
    mSpecific = pSpecific;
    // Reading happens during construction, so a read failure surfaces as an IOException from the
    // constructor and the accessors never see an unread instance.
    readPropertiesFile (pPropertiesFileLoader);
  }

  //----------------------------------------------------------------------------
  // Read the properties file.

  void readPropertiesFile (PropertiesFileLoader pPropertiesFileLoader)
    throws IOException
  {
    mProperties = new Properties();
    if (pPropertiesFileLoader == null)
      {
        // The same byte array feeds both the kept text and the parse, so the file is read only
        // once.
        byte[] byteContents = VirtualFileUtils.readBytes(mFile);
        mContents = new String(byteContents);
        ByteArrayInputStream bin = new ByteArrayInputStream(byteContents);
        mProperties.load(bin);
      }
    else
      {
        // The loader fills mProperties in place and returns the text that is kept as the contents.
        mContents = pPropertiesFileLoader.loadAndRead(mProperties, mFile);
      }
  }

  //----------------------------------------------------------------------------
  // Accessors.

  public String getContents ()
  {
    return mContents;
  }
  
  public Properties getProperties ()
  {
    return mProperties;
  }
  
  public VirtualFile getFile ()
  {
    return mFile;
  }
  
  public VirtualFileSystem getConfigSystem ()
  {
    return mConfigSystem;
  }

  public ConfigurationSource getConfigurationSource ()
  {
    return new
      ConfigurationSource (mConfigSystem.getDescriptor (),
                           mFile.getAbsolutePath (),
                           mSpecific);
  }

  /**
   * Returns true if the file is marked as specific.
   */
  public boolean isSpecific ()
  {
    return mSpecific;
  }
  
  @Override
  public String toString ()
  {
    return mFile.toString();
  }

  //----------------------------------------------------------------------------
  // Add the defintions from this file to the available properties.

  void configureProperties (Properties pFinalProperties,
                            Properties pAbsoluteProperties)
  {
    // The prefix is the file's parent directory with a leading and a trailing slash, so relative
    // values resolve beside the file. A parent that yields an empty path gives just "/", which
    // already ends with a slash.
    String prefix = "/" + mFile.getVirtualPath().getParent().getPath("/");
    if (! prefix.endsWith ("/"))
      prefix = prefix + "/";
    Enumeration e = mProperties.keys ();
    while (e.hasMoreElements ()) {
      String name = (String)e.nextElement ();
      String val = mProperties.getProperty (name);
      // Only this file's raw value is made absolute here; on an append, the earlier absolute value
      // is reused unchanged.
      String absval = toAbsoluteValue (prefix, val);
      // A trailing "+" appends rather than replaces. For example, an existing "x=a" plus this
      // file's "x+=b" gives "x=a,b" in both maps. With no earlier value, the result is just "b".
      if (name.endsWith ("+")) {
        name = name.substring (0, name.length () - 1);
        String curval = pFinalProperties.getProperty (name);
        val = (curval == null) 
          ? val : (curval + ',' + val);
        String curabsval = pAbsoluteProperties.getProperty (name);
        absval = (curabsval == null)
          ? absval : (curabsval + ',' + absval);
      }
      // A name ending in "^" drops the entry for its base name and is then stored under the "^"
      // name itself. Any other name drops an earlier "name^" entry, so the two forms never
      // coexist.
      if (name.endsWith ("^")) {
        pFinalProperties.remove (name.substring (0, name.length () - 1));
        pAbsoluteProperties.remove (name.substring (0, name.length () - 1));
      }
      else {
        pFinalProperties.remove (name + "^");
        pAbsoluteProperties.remove (name + "^");
      }
      pFinalProperties.put (name, val);
      pAbsoluteProperties.put (name, absval);
    }
  }

  //----------------------------------------------------------------------------
  // Turn a list of possibly relative path names into absolute names.

  String toAbsoluteValue (String pPrefix,
                          String pValue)
  {
    // Each comma-separated item is resolved separately, and an item containing "=" has both sides
    // resolved, split at the first "=". With prefix "/a/", the value "b, /c=d" becomes
    // "/a/b,/c=/a/d".
    String[] vals = StringUtils.splitStringAtCharacter(pValue, ',');
    StringBuffer buf = new StringBuffer ();
    for (int i = 0; i < vals.length; i++) {
      if (i > 0)
        buf.append (',');
      String val = vals[i];
      int ix = val.indexOf ('=');
      if (ix < 0) {
        buf.append (simpleStringToAbsoluteValue (pPrefix, val));
      }
      else {
        String key = val.substring (0, ix).trim ();
        String value = val.substring (ix + 1);
        buf.append (simpleStringToAbsoluteValue (pPrefix, key) +
                    '=' +
                    simpleStringToAbsoluteValue (pPrefix, value));
      }
    }
    return buf.toString ();
  }

  String simpleStringToAbsoluteValue (String pPrefix, String pValue)
  {
    // Trimming here strips the spaces left around commas. An empty item resolves to the prefix
    // itself.
    String value = pValue.trim ();
    if (value.startsWith ("/"))
      return value;
    else
      return pPrefix + value;
  }
}
