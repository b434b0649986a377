/*
 * Saves a component's ConfigurationState into its properties file in the first layer and rewrites
 * that file in place. updateConfiguration turns the state into text values with represent. It
 * builds the earlier values from the state's read values and from the current file, which
 * fileValues parses back through the same configurator so both sides compare in the same text
 * form. readLines and lineKey match the existing lines to value keys, and escape produces the text
 * that is written.
 */
package atg.nucleus;

import java.beans.IntrospectionException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import atg.nucleus.logging.ApplicationLogging;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;

/**
 * Writes component configurations as properties files into the first of
 * its configuration layers. Only the values that differ from what the state
 * was read with (or, for a state read elsewhere, from what the file holds)
 * are written: each replaces its line in the file, a cleared one drops it,
 * and new ones follow; the file's other lines and comments stay as they are.
 * A new file gets $class, $scope, $description, then the property values.
 */
public class PropertyConfigurationUpdater implements ConfigurationUpdater
{
  VirtualFileSystem[] mUpdateSystems;
  BeanConfigurator mBeanConfigurator;

  public PropertyConfigurationUpdater(VirtualFileSystem[] pUpdateSystems, BeanConfigurator pBeanConfigurator)
  {
    mUpdateSystems = (pUpdateSystems == null) ? new VirtualFileSystem[0] : pUpdateSystems;
    // With no layers, updateConfiguration always returns false; a missing configurator is replaced
    // by a new default one.
    mBeanConfigurator = (pBeanConfigurator == null) ? new BeanConfigurator() : pBeanConfigurator;
  }

  public boolean updateConfiguration(String pName, ConfigurationState pState, ApplicationLogging pLog)
  {
    if (mUpdateSystems.length == 0 || pName == null || pState == null) return false;
    Properties values = represent(mBeanConfigurator, pName, pState);
    // Example: "/atg/Foo" maps to "atg/Foo.properties" in the first layer.
    String path = (pName.startsWith("/") ? pName.substring(1) : pName) + ".properties";
    VirtualFile file = mUpdateSystems[0].getFile(path);
    try {
      List<String> lines = readLines(file);
      // what the values were: as the state was read, and as the file holds them now
      Properties before = new Properties();
      // Read values count only when the state was read for this same component name, so a state
      // taken from another component is compared against the file alone.
      if (pState instanceof DefaultedConfigurationState
          && ((DefaultedConfigurationState) pState).getReadValues() != null
          && pName.equals(((DefaultedConfigurationState) pState).getName()))
        before.putAll(((DefaultedConfigurationState) pState).getReadValues());
      // File values are added second, so where both sources give a key, the file's current text
      // wins.
      before.putAll(fileValues(pName, pState.getComponentClass(), lines));
      Set<String> changed = new LinkedHashSet<String>();
      // The TreeSet puts keys in sorted order, and the LinkedHashSet keeps that order, so new keys
      // are appended alphabetically.
      for (String key : new TreeSet<String>(values.stringPropertyNames()))
        if (!Objects.equals(values.getProperty(key), before.getProperty(key))) changed.add(key);
      // A key that had a value before but has none now is marked as changed, which drops its lines
      // below.
      for (String key : before.stringPropertyNames())
        if (values.getProperty(key) == null) changed.add(key);
      StringBuilder text = new StringBuilder();
      Set<String> written = new HashSet<String>();
      for (String line : lines) {
        String key = lineKey(line);
        // Comments, blank lines and unchanged keys are copied verbatim.
        if (key == null || !changed.contains(key))
          text.append(line).append('\n');
        else if (values.getProperty(key) != null && written.add(key))
          text.append(key).append('=').append(escape(values.getProperty(key))).append('\n');
      }
      // changed.remove keeps these keys from being written again by the next loop, and it places
      // them ahead of the other new keys.
      for (String key : new String[] { "$class", "$scope", "$description" })
        if (changed.remove(key) && values.getProperty(key) != null && written.add(key))
          text.append(key).append('=').append(escape(values.getProperty(key))).append('\n');
      for (String key : changed)
        if (values.getProperty(key) != null && written.add(key))
          text.append(key).append('=').append(escape(values.getProperty(key))).append('\n');
      VirtualFile parent = file.getParentFile();
      // Missing folders are created, so the first save of a component in a deep folder works.
      if (parent != null && !parent.exists()) parent.mkdirs();
      try (OutputStream out = file.getOutputStream()) {
        out.write(text.toString().getBytes(StandardCharsets.ISO_8859_1));
      }
      return true;
    }
    catch (IOException e) {
      // Any I/O failure is logged when error logging is on and reported as false.
      if (pLog != null && pLog.isLoggingError()) pLog.logError("Unable to write " + file.getAbsolutePath(), e);
      return false;
    }
  }

  /** $class, $scope, $description and the property values of pState in their text form */
  static Properties represent(BeanConfigurator pConfigurator, String pName, ConfigurationState pState)
  {
    Properties values = new Properties();
    // pState must have a component class; there is no null check.
    values.put("$class", pState.getComponentClass().getName());
    if (pState.getScope() != null) values.put("$scope", pState.getScope());
    if (pState.getDescription() != null) values.put("$description", pState.getDescription());
    pConfigurator.representState(pName, pState, values);
    return values;
  }

  /** The values that the lines of a file give, in the text form that represent gives */
  Properties fileValues(String pName, Class pClass, List<String> pLines) throws IOException
  {
    Properties props = new Properties();
    // Logical lines keep their backslash continuations, so Properties parses them exactly as it
    // would parse the file.
    props.load(new StringReader(String.join("\n", pLines)));
    try {
      // The file's text is applied to a fresh state and then represented again, so the file values
      // and the new values are compared in the same text form.
      ConfigurationState state = new ConfigurationState(pClass);
      state.setScope(trim(props.getProperty("$scope")));
      state.setDescription(props.getProperty("$description"));
      mBeanConfigurator.configureState(pName, state, props, null, null);
      Properties values = represent(mBeanConfigurator, pName, state);
      values.remove("$class");
      // $class comes from the file's own text, not pClass; a file without a $class line makes
      // $class count as changed, so it gets written.
      if (props.getProperty("$class") != null) values.put("$class", props.getProperty("$class").trim());
      return values;
    }
    catch (IntrospectionException e) {
      // When introspection fails, the file contributes no earlier values to the comparison.
      return new Properties();
    }
  }

  static String trim(String pText)
  {
    return (pText == null) ? null : pText.trim();
  }

  /** The logical lines of pFile (a line ending in a backslash goes on), or none if it does not exist */
  static List<String> readLines(VirtualFile pFile) throws IOException
  {
    List<String> lines = new ArrayList<String>();
    if (!pFile.exists()) return lines;
    try (BufferedReader in = new BufferedReader(new InputStreamReader(pFile.getInputStream(), StandardCharsets.ISO_8859_1))) {
      StringBuilder logical = null;
      for (String line = in.readLine(); line != null; line = in.readLine()) {
        // The physical lines of a continued value are joined with newlines, so copying the logical
        // line reproduces the original text.
        logical = (logical == null) ? new StringBuilder(line) : logical.append('\n').append(line);
        String start = logical.toString().trim();
        boolean comment = start.startsWith("#") || start.startsWith("!");
        // Counts the trailing backslashes: one continues the line, while two are an escaped
        // backslash and do not; comment lines never continue.
        if (!comment && (line.length() - line.replaceAll("\\\\+$", "").length()) % 2 == 1)
          continue;
        lines.add(logical.toString());
        logical = null;
      }
      // A continuation still open at the end of the file is kept as its own line.
      if (logical != null) lines.add(logical.toString());
    }
    return lines;
  }

  /**
   * The value key that a line sets, as represent names it ("name", "name^" for a
   * link; "name+=" and "name-=" change "name"), or null for a comment or blank line
   */
  static String lineKey(String pLine)
  {
    String start = pLine.trim();
    if (start.length() == 0 || start.startsWith("#") || start.startsWith("!")) return null;
    Properties one = new Properties();
    try {
      // Parsing the single line with Properties applies the file format's own rules for separators
      // and escapes.
      one.load(new StringReader(pLine));
    }
    catch (IOException | IllegalArgumentException e) {
      return null;
    }
    if (one.isEmpty()) return null;
    String key = one.stringPropertyNames().iterator().next();
    String value = one.getProperty(key);
    // Example: "items+=b" parses as key "items+", which gives "items"; "ref ^=/a" parses as key
    // "ref" with value "^=/a", which gives "ref^".
    if (key.endsWith("+") || key.endsWith("-")) return key.substring(0, key.length() - 1).trim();
    if (value.startsWith("^=")) return key + "^";
    return key;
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
