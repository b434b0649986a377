/*
 * Finds every wizard definition across the plugin folders and indexes it by id. The first call of
 * any getter triggers one load, which reads the base plugin folder first and then the other plugin
 * folders in sorted order, parsing each folder's config file. Each parsed wizard becomes a
 * WizardInfo that records its plugin and its parent. All wizards go into the id map, and only
 * non-base ones go into the display list. The getters are synchronized, so the load runs once and
 * the two collections are filled together.
 */
package atg.cim.plugin;

import atg.cim.Constants;
import atg.cim.SessionContext;
import atg.cim.model.Wizard;
import atg.cim.util.Util;
import atg.cim.xml.WizardDigester;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The wizard store lists the wizards of every plugin folder under the CIM plugins path
 * (&lt;cim.home&gt;/plugins/&lt;plugin&gt;/wizards.xml), the Base plugin first. A wizard that
 * extends another one (by id) is linked to the definition read before it. The wizards offered to
 * the user for launching are those of the plugins other than Base.
 */
public class WizardStore implements IWizardStore {

  /** All wizards by id; a later definition of an id replaces the earlier one */
  private Map<String, WizardInfo> mWizards = null;

  /** The wizards of plugins other than Base, in plugin order */
  private List<WizardInfo> mDisplayWizards = null;

  public WizardStore() {
  }

  public synchronized List<WizardInfo> getWizards() throws IOException {
    // Lazy load: the first caller pays for the disk scan and later callers reuse the maps.
    if (mWizards == null) {
      loadWizards();
    }
    // A new list is returned, so callers cannot change the store's map.
    return new ArrayList<WizardInfo>(mWizards.values());
  }

  public synchronized List<WizardInfo> getWizardsForDisplay() throws IOException {
    if (mWizards == null) {
      loadWizards();
    }
    return new ArrayList<WizardInfo>(mDisplayWizards);
  }

  public synchronized WizardInfo getWizard(String pWizardId) {
    if (mWizards == null) {
      try {
        loadWizards();
      } catch (IOException e) {
        SessionContext.getLogger().logError(e, this);
        // On a load failure this returns null and mWizards stays null, so the next call tries the
        // load again.
        return null;
      }
    }
    return mWizards.get(pWizardId);
  }

  private void loadWizards() throws IOException {
    // LinkedHashMap keeps the order in which wizards were read, so getWizards lists base wizards
    // first.
    Map<String, WizardInfo> wizards = new LinkedHashMap<String, WizardInfo>();
    List<WizardInfo> displayWizards = new ArrayList<WizardInfo>();

    List<File> pluginDirs = new ArrayList<File>();
    // Base is read first so that its wizards are already in the map when other plugins' wizards
    // name them as parents.
    File baseDir = new File(SessionContext.getCimBasePluginPath());
    pluginDirs.add(baseDir);
    File[] dirs = new File(SessionContext.getPluginsPath()).listFiles();
    if (dirs != null) {
      // Sorting by path gives a fixed read order. Because a later definition of an id replaces an
      // earlier one, this order decides which definition of a shared id wins.
      Arrays.sort(dirs);
      for (File dir : dirs) {
        // The base folder is skipped here because it was already added as the first entry.
        if (dir.isDirectory() && !dir.getName().equals(Constants.BASEPLUGINNAME))
          pluginDirs.add(dir);
      }
    }

    for (File pluginDir : pluginDirs) {
      File wizardXml = new File(pluginDir, Constants.CIM_CONFIGFILE_NAME);
      if (!wizardXml.isFile())
        continue;
      WizardDigester digester = new WizardDigester();
      digester.parseXml(wizardXml);
      // A parse that finds no wizards element adds nothing for that folder.
      if (digester.getWizards() == null)
        continue;
      boolean base = pluginDir.getName().equals(Constants.BASEPLUGINNAME);
      for (Wizard wizard : digester.getWizards().getWizards()) {
        WizardInfo info = new WizardInfo();
        info.setId(wizard.getId());
        info.setPluginId(pluginDir.getName());
        info.setPluginPath(Util.ensureEndsWithForwardSlash(
            Util.replaceBackSlashesWithForwardSlashes(pluginDir.getAbsolutePath())));
        if (wizard.getTitle() != null)
          info.setWizardTitle(wizard.getTitle());
        if (wizard.getDetail() != null)
          info.setWizardDetail(wizard.getDetail());
        info.setWizardType(wizard.getWizardType());
        info.setParentWizardId(wizard.getSuperWizardId());
        if (wizard.getSuperWizardId() != null)
          info.setParentWizard(wizards.get(wizard.getSuperWizardId()));
        SessionContext.getLogger().logDebug(
            Util.getMsgResource("WizardStore.found.wizard", wizard.getId(), info.getPluginPath()), this);
        wizards.put(wizard.getId(), info);
        // A base wizard is indexed for lookup and as a parent, but it is not offered for
        // launching.
        if (!base)
          displayWizards.add(info);
      }
    }
    // Both fields are assigned only after every folder has been read, so an IOException partway
    // through leaves the store unloaded rather than half filled.
    mWizards = wizards;
    mDisplayWizards = displayWizards;
  }
}
