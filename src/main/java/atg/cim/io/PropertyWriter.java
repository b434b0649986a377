/*
 * Serializes a list of key/value pairs into a UTF-8 text file of CIM headless-mode inputs.
 * writeFile needs both the file and the list set, creates missing parent directories, writes a
 * header comment, then one line per pair. A pair whose value is the literal "execute()" becomes a
 * method-call line; any other pair becomes key=value, where getStringValue turns the value into
 * one line of text.
 */
package atg.cim.io;

import atg.cim.CimRuntimeException;
import atg.cim.Constants;
import atg.cim.headless.KeyValuePair;
import atg.cim.persistence.Lookup;
import atg.cim.persistence.LookupObject;
import atg.cim.persistence.RecentDatasourceList;
import atg.cim.persistence.RecentValueList;
import atg.cim.util.Util;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * A helper class that writes a property file with the given properties.
 * @view internal
 */
public class PropertyWriter
  extends GenericService
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/io/PropertyWriter.java#3 $$Change: 788278 $";

  File mFile;
  /**
   * Written in list order; a value equal to "execute()" marks a method call rather than a setter.
   */
  List<KeyValuePair> mProps;

  public void writeFile() throws IOException {

    // A null file or list is a configuration error and throws an unchecked exception. An empty
    // list returns before any directory or file is created.
    if (mProps == null || mFile == null) {
      throw new CimRuntimeException(
          Util.getMsgResource("PropertyWriter.propwriter.notconfigured"));
    }

    if (mProps.size() == 0) {
      return;
    }

    // A bare file name has no parent, so this step is skipped. If mkdirs fails, the write stops
    // before any stream is opened.
    if (mFile.getParentFile() != null && !mFile.getParentFile().exists()) {
      boolean createdParentDirs = mFile.getParentFile().mkdirs();
      if (!createdParentDirs) {
        if (isLoggingError()) {
          logError(Util
              .getMsgResource("PropertyWriter.error.dir.creation.failed.parent"));
        }     
        throw new IOException(Util
            .getMsgResource("PropertyWriter.error.dir.creation.failed"));
      }
    }

    try {
      FileOutputStream fileOutStream = new FileOutputStream(mFile);
      Writer out = new OutputStreamWriter(fileOutStream, "UTF-8");

      // Print a comment describing the purpose of this file.
      out.write("# CIM Headless Mode inputs.  "
          + Util.getMsgResource("PropertyWriter.editvalues.as.needed") + " cim -batch /path/to/this.file\n");

      out.write("\n");

      for (KeyValuePair pair : mProps) {
        String outStr = "";
        // Key and value are joined with no separator, so a key "/x/Y." is written as
        // "/x/Y.execute()".
        if ("execute()".equals(pair.getValue())) {
          // Save as a method call
          outStr = pair.getKey() + pair.getValue() + "\n";
        } else {
          // Save as a setter
          outStr = pair.getKey() + "=" + removeLineBreaks(getStringValue(pair.getValue())) + "\n";
        }
        out.write(outStr);
      }
      // The writer buffers characters, so it is flushed and closed before the underlying stream.
      out.flush();
      out.close();

      fileOutStream.flush();
      fileOutStream.close();

    } catch (IOException ioe) {

      // The failure is logged when error logging is on, then passed to the caller unchanged.
      if (isLoggingError()) {
        logError(ioe);
      }

      throw ioe; // Rethrow
    }
  }

  private String removeLineBreaks(String val) {
    if (val == null) {
      return "";
    }

    // A null value yields an empty string, so the line reads "key=". The first replaceAll treats
    // the separator as a regular expression, and the second removes any remaining "\n"; for
    // example, "a\nb" becomes "ab".
    return val.replaceAll(Constants.LINE_SEPARATOR, "").replaceAll("\n", "");
  }

  /**
   * In order to handle the fact that some types are not able to be written out
   *   via a toString() method we handle them on a case by case basis.
   *
   * @param val The object that needs to be serialized.
   * @return The serialized string.
   */
  public static String getStringValue(Object val) {
    if (val instanceof String[]) {
      // For {"x","y","z"} the result is "x,y,z"; an empty array gives "".
      String outStr = "";
      String[] strs = (String[]) val;
      for (int i = 0; i < strs.length; i++) {
        outStr += strs[i];
        if (i < (strs.length - 1)) {
          outStr += ",";
        }
      }
      return outStr;
    } else if (val instanceof File) {
      File file = (File) val;
      return file.getAbsolutePath();
    } else if (val instanceof File[]) {
      String outStr = "";
      File[] files = (File[]) val;
      for (int i = 0; i < files.length; i++) {
        outStr += files[i].getAbsolutePath();
        if (i < (files.length - 1)) {
          outStr += ",";
        }
      }
      return outStr;
    } else if (val instanceof Properties) {
      Properties props = (Properties) val;
      // Each entry becomes key=value, and the entries are joined with commas by
      // joinStringsWithQuoting. The order follows the Properties table's iteration, not insertion
      // order.
      ArrayList<String> listStrings = new ArrayList<String>(props.size());
      for (Map.Entry mapCur : props.entrySet()) {
        listStrings.add(mapCur.getKey() + "=" + mapCur.getValue());
      }
      String[] arrayStrings = listStrings.toArray(new String[0]);
      return StringUtils.joinStringsWithQuoting(arrayStrings, ',');
    } else if (val instanceof Lookup) {
      // Persistence objects are written as fixed nucleus component paths rather than as their
      // contents.
      return "nucleus:/cim/framework/persistence/Lookup";
    } else if (val instanceof LookupObject) {
      return "nucleus:/cim/framework/persistence/LookupObject";
    } else if (val instanceof RecentDatasourceList) {
      return "nucleus:/cim/framework/persistence/RecentDatasourceList";
    } else if (val instanceof RecentValueList) {
      return "nucleus:/cim/framework/persistence/RecentValueList";
    } else {
      // All other types rely on toString(); an unset value stays null.
      return (val == null) ? null : val.toString();
    }
  }

  public File getFile() {
    return mFile;
  }

  public void setFile(File file) {
    mFile = file;
  }

  public List<KeyValuePair> getProps() {
    return mProps;
  }

  public void setProps(List<KeyValuePair> props) {
    mProps = props;
  }

}
