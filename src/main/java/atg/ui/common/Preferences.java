/*
 * Stores string settings in a Properties table backed by the file named at construction; a
 * relative name resolves against the working directory. The constructor chains the table to
 * getDefaults and loads the file, and each putProperty writes the whole file again. Read and write
 * failures are printed to standard error, and the in-memory values stay as they are. Change
 * listeners are held here, but putProperty fires nothing; callers fire events through
 * firePropertyChange.
 */
package atg.ui.common;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Preferences kept in a properties file relative to the working directory. A value that was
 * never set comes from getDefaults(). Every change is written to the file at once.
 */
public class Preferences
{
  String mFileName;
  Properties mProperties;
  PropertyChangeSupport mSupport = new PropertyChangeSupport(this);

  public Preferences(String pFileName)
  {
    mFileName = pFileName;
    // getDefaults runs from this constructor, before a subclass's own fields are initialized, so
    // an override must not depend on them.
    mProperties = new Properties(getDefaults());
    load();
  }

  /** The values used for keys that were never set; none by default */
  public Properties getDefaults()
  {
    return new Properties();
  }

  public String getFileName()
  {
    return mFileName;
  }

  /** Reads the file, if it exists */
  public void load()
  {
    File file = new File(mFileName);
    // A missing file leaves only the defaults.
    if (!file.exists())
      return;
    try {
      InputStream in = new FileInputStream(file);
      try {
        mProperties.load(in);
      }
      finally {
        in.close();
      }
    }
    catch (IOException exc) {
      System.err.println("Can't read preferences " + file + ": " + exc);
    }
  }

  /** Writes the file, creating its folder if needed */
  public void save()
  {
    File file = new File(mFileName);
    try {
      // The absolute form is needed because a bare name like "prefs.properties" has no parent; its
      // parent is then the working directory.
      File parent = file.getAbsoluteFile().getParentFile();
      if (parent != null && !parent.exists())
        parent.mkdirs();
      OutputStream out = new FileOutputStream(file);
      try {
        // Only values that were set are written; defaults chained to the table aren't stored.
        mProperties.store(out, null);
      }
      finally {
        out.close();
      }
    }
    catch (IOException exc) {
      System.err.println("Can't write preferences " + file + ": " + exc);
    }
  }

  /** The value of pKey, or null */
  public String getProperty(String pKey)
  {
    return mProperties.getProperty(pKey);
  }

  /** The value of pKey as an int; 0 when unset or not a number */
  public int getIntProperty(String pKey)
  {
    String value = getProperty(pKey);
    if (value == null)
      return 0;
    try {
      // Surrounding spaces are ignored: " 42 " gives 42, while "4x" gives 0.
      return Integer.parseInt(value.trim());
    }
    catch (NumberFormatException exc) {
      return 0;
    }
  }

  /** The value of pKey as a boolean; false when unset */
  public boolean getBooleanProperty(String pKey)
  {
    // Only "true", in any case, gives true; "yes" or an unset key gives false.
    return Boolean.valueOf(getProperty(pKey)).booleanValue();
  }

  /**
   * Sets pKey and saves.
   * @return the previous value, or null
   */
  public Object putProperty(String pKey, String pValue)
  {
    // The old value may come from the defaults when the key was never set.
    Object old = getProperty(pKey);
    // A null value removes the key, so getProperty falls back to the default again.
    if (pValue == null)
      mProperties.remove(pKey);
    else
      mProperties.setProperty(pKey, pValue);
    save();
    return old;
  }

  public Object putProperty(String pKey, int pValue)
  {
    return putProperty(pKey, Integer.toString(pValue));
  }

  public Object putProperty(String pKey, boolean pValue)
  {
    return putProperty(pKey, String.valueOf(pValue));
  }

  public void addPropertyChangeListener(PropertyChangeListener pListener)
  {
    mSupport.addPropertyChangeListener(pListener);
  }

  public void removePropertyChangeListener(PropertyChangeListener pListener)
  {
    mSupport.removePropertyChangeListener(pListener);
  }

  public void firePropertyChange(String pName, Object pOldValue, Object pNewValue)
  {
    mSupport.firePropertyChange(pName, pOldValue, pNewValue);
  }
}
