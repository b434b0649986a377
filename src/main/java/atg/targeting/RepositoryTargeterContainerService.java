package atg.targeting;

import atg.nucleus.Configuration;
import atg.nucleus.ConfigurationState;
import atg.nucleus.Nucleus;
import atg.repository.nucleus.AbstractRepositoryContainerService;
import atg.repository.nucleus.RepositoryContainer;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * The targeters configured under containerPath, one folder per repository:
 * containerPath/RepositoryName/TargeterName targets the repository's default view,
 * containerPath/RepositoryName/ViewName/TargeterName the view ViewName.
 */
public class RepositoryTargeterContainerService extends AbstractRepositoryContainerService
  implements RepositoryContainer
{
  /** Only targeters belong here. */
  protected boolean includeElement(Configuration pConfig) {
    Class type = pConfig.getServiceClass();
    return type != null && Targeter.class.isAssignableFrom(type);
  }

  public String getContextPath(String pRepositoryName) {
    return getContainerPath() == null ? null : getContainerPath() + "/" + pRepositoryName;
  }

  /** The names of the targeters of the repository, relative to its folder */
  public synchronized String[] listContents(String pRepositoryName) {
    List<String> names = new ArrayList<String>();
    String prefix = pRepositoryName + "/";
    Enumeration e = listElementNames();
    while (e.hasMoreElements()) {
      String name = (String) e.nextElement();
      if (name.startsWith(prefix))
        names.add(name.substring(prefix.length()));
    }
    return names.toArray(new String[names.size()]);
  }

  public synchronized Entry[] listViewEntries(String pRepositoryName, String pViewName, boolean pDefaultView) {
    List<Entry> entries = new ArrayList<Entry>();
    Nucleus nucleus = getNucleus() != null ? getNucleus() : Nucleus.getGlobalNucleus();
    if (nucleus == null)
      return new Entry[0];
    String[] names = listContents(pRepositoryName);
    for (int i = 0; i < names.length; i++) {
      String name = names[i];
      int slash = name.lastIndexOf('/');
      boolean inView = (slash < 0) ? pDefaultView : name.substring(0, slash).equals(pViewName);
      if (!inView)
        continue;
      final String path = getContextPath(pRepositoryName) + "/" + name;
      Configuration config = nucleus.findConfiguration(path);
      if (config == null)
        continue;
      try {
        final ConfigurationState state = new ConfigurationState(config.getServiceClass());
        config.configureState(state, this);
        entries.add(new Entry() {
            public String getAbsoluteName() { return path; }
            public ConfigurationState getConfigurationState() { return state; }
          });
      }
      catch (IntrospectionException exc) {
        if (isLoggingError())
          logError("Cannot describe " + path, exc);
      }
    }
    return entries.toArray(new Entry[entries.size()]);
  }
}
