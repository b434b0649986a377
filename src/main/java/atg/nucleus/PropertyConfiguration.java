/*
 * Holds one component's configuration merged from properties files and records each file that went
 * into it, in the order the finder adds them. The merged values live in the inherited mProperties
 * map and are handed out as fresh Properties copies, either unchanged or with component names made
 * absolute.
 */
package atg.nucleus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import atg.vfs.VirtualFile;

/**
 * A component configuration read from properties files of the
 * configuration layers, with the merged values as Properties.
 */
public class PropertyConfiguration extends Nucleus.FileConfiguration
{
  /**
   * Filled by addFile in read order; listPropertyConfigurationFiles enumerates a copy, so callers
   * cannot change it.
   */
  List<VirtualFile> mFiles = new ArrayList<VirtualFile>();

  public PropertyConfiguration(String pServiceName)
  {
    super(pServiceName);
  }

  void addFile(VirtualFile pFile) { mFiles.add(pFile); }

  /** The merged values, as the files give them */
  public Properties getProperties()
  {
    Properties props = new Properties();
    // Each call builds a new Properties, so changes made to the result never reach this
    // configuration.
    for (Map.Entry<String, String> entry : mProperties.entrySet()) props.put(entry.getKey(), entry.getValue());
    return props;
  }

  /**
   * The merged values, with relative component names (items not starting
   * with "/", also in "key=value" items) made absolute against the
   * component's folder.
   */
  public Properties getAbsoluteProperties()
  {
    Properties props = new Properties();
    for (Map.Entry<String, String> entry : mProperties.entrySet()) {
      // Keys starting with "$" are copied as they are, without being split into items or resolved.
      if (entry.getKey().startsWith("$")) {
        props.put(entry.getKey(), entry.getValue());
        continue;
      }
      StringBuilder sb = new StringBuilder();
      // The value is split into list items and rejoined with commas after each item is resolved.
      for (String item : Nucleus.splitList(entry.getValue())) {
        if (sb.length() > 0) sb.append(',');
        int eq = item.indexOf('=');
        // In a "key=value" item, both sides are trimmed and made absolute separately: "a = b" is
        // rebuilt as absolute(a)=absolute(b).
        if (eq < 0) sb.append(BeanConfigurator.absolute(mServiceName, item));
        else sb.append(BeanConfigurator.absolute(mServiceName, item.substring(0, eq).trim())).append('=')
               .append(BeanConfigurator.absolute(mServiceName, item.substring(eq + 1).trim()));
      }
      props.put(entry.getKey(), sb.toString());
    }
    return props;
  }

  /** The files the values come from, earliest first */
  public Enumeration listPropertyConfigurationFiles()
  {
    return Collections.enumeration(new ArrayList<VirtualFile>(mFiles));
  }
}
