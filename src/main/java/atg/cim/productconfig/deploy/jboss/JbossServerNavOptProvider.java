/*
 * Supplies the choices for picking a JBoss server configuration for one wizard server instance,
 * reading the server folder under the JBoss install path from the app server properties.
 * canProvide passes only once mServerInstanceName names a selected instance, which provide then
 * relies on. When the createServer property is true, provide offers the built-in configurations
 * found on disk as templates. Otherwise it offers the existing custom server folders, with the
 * instance's current server preselected, plus a create-new choice. Every server choice jumps to a
 * step named after the server plus storeStep.
 */
package atg.cim.productconfig.deploy.jboss;

import atg.cim.ProductContext;
import atg.cim.model.AppServerSelection;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.ServerInstance;
import atg.cim.util.Util;
import atg.cim.worker.INavigationOptionProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JbossServerNavOptProvider implements INavigationOptionProvider {

  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/jboss/JbossServerNavOptProvider.java#3 $$Change: 788278 $"; //$NON-NLS-1$

  /**
   * Names treated as JBoss's own configurations: they are the candidates for templates and are
   * never listed as existing servers to configure.
   */
  private static final String[] JBOSS_DEFAULT_SERVERS =
      new String[] {"all", "atg", "default", "minimal", "standard", "web", "production"};

  private static final String JBOSS_DEFAULT_TEMPLATE = "default";

  /**
   * Also in the default list, so web is neither offered as a template nor listed as an existing
   * server.
   */
  private static final String[] JBOSS_EXCLUDE_SERVERS = new String[] {"web"};

  /**
   * Starts empty so canProvide answers false until the name is set.
   */
  private String mServerInstanceName = "";

  public String getServerInstanceName() {
    return mServerInstanceName;
  }

  public void setServerInstanceName(String pServerInstanceName) {
    mServerInstanceName = pServerInstanceName;
  }

  /**
   * provide dereferences the instance looked up here without a null check, so it should run only
   * after this returns true.
   */
  public boolean canProvide() {
    if (Util.isNullOrBlank(mServerInstanceName)) return false;

    if (ProductContext.getProductSelection().getSelectedServerInstances().get(mServerInstanceName) == null) {
      return false;
    }

    return true;
  }

  /**
   * Returns a list of navigation options. If server creation was requested, these are the
   * existing JBoss template servers; otherwise they are the existing non-default server names
   * plus a Create New Server selection. Each server option has a <code>GOTO_STEP</code> command
   * to the step named after the server with the suffix <code>storeStep</code>.
   * 
   * @return The list of navigation options.
   */
  @SuppressWarnings({"boxing"})
  public List<NavigationOption> provide() {
    List<String> serverNames = getJbossServerInstanceNames();
    List<NavigationOption> choices = new ArrayList<NavigationOption>(serverNames.size());
    int i = 0;

    // May be null when no server has been chosen yet; equals then matches nothing and the create
    // option becomes the default.
    String selected =
        ProductContext.getProductSelection().getSelectedServerInstances().get(mServerInstanceName)
            .getAppServerServerName();

    if (isServerCreationRequested()) {
      int j = 0;
      // Example: if the server folder holds all, default and web, the options are all and default,
      // with default preselected; web is excluded and names with no folder are skipped.
      for (i = 0; i < JBOSS_DEFAULT_SERVERS.length; i++) {
        String templateName = JBOSS_DEFAULT_SERVERS[i];
        Set<String> excludes = new HashSet<String>();

        for (String exclude : JBOSS_EXCLUDE_SERVERS) {
          excludes.add(exclude);
        }

        if (excludes.contains(templateName)) {
          continue;
        }

        // Only templates present in this JBoss installation are offered.
        if (!jbossServerExists(templateName)) continue;

        NavigationOption option = new NavigationOption();
        option.setDisplayLabel(new Label(templateName));
        option.setId(templateName);
        option.addCommand(new Command("GOTO_STEP", templateName + "storeStep"));
        if (templateName.equals(JBOSS_DEFAULT_TEMPLATE)) {
          option.setDefaultOption(true);
        }
        j++;
        choices.add(option);
      }
    } else {
      // Tracks whether a listed server matched the current selection; folder names are unique, so
      // exactly one option ends up as default.
      boolean defaultChoice = false;
      for (String serverName : serverNames) {
        NavigationOption option = new NavigationOption();
        option.setDisplayLabel(new Label(serverName));
        option.setId(serverName);
        option.addCommand(new Command("GOTO_STEP", serverName + "storeStep"));
        if (serverName.equals(selected)) {
          option.setDefaultOption(true);
          defaultChoice = true;
        }
        choices.add(option);
      }
      NavigationOption createServerOption = new NavigationOption();
      // This is the id JbossServerSelectionTask checks before setting createServer to true.
      createServerOption.setId("cim_create_server");
      createServerOption.setDisplayLabel(new Label(Util
          .getMsgResource("JbossServerNavOptProvider.cim.should.create.new")));
      createServerOption.addCommand(new Command("GOTO_STEP", "selectTemplateServerStep"));
      if (!defaultChoice) {
        createServerOption.setDefaultOption(true);
      }
      choices.add(createServerOption);
    }

    return choices;
  }

  /**
   * Returns true if the user has indicated that a server should be created for this JBoss
   * installation.
   */
  static boolean isServerCreationRequested() {
    AppServerSelection appServerSelection = ProductContext.getAppServerSelection();
    // Only the exact string true counts; a missing or other value means an existing server is to
    // be used.
    String request = appServerSelection.getProps().getProperty("createServer");

    if ("true".equals(request)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Checks whether path/server/name exists, as either a file or a folder.
   */
  static boolean jbossServerExists(String pServerName) {
    String jbossPath =
        ProductContext.getAppServerSelection().getProps()
            .getProperty("path");

    String path = Util.ensureEndsWithForwardSlash(jbossPath) + "server"; //$NON-NLS-1$
    File serverInstanceParentDir = new File(path);
    File serverDir = new File(serverInstanceParentDir, pServerName);
    return serverDir.exists();
  }

  /**
   * Returns the sorted subfolder names of path/server, leaving out files and every default name;
   * for example, folders default, store and admin plus a file notes.txt give [admin, store]. If
   * the folder is absent the list is empty.
   */
  public static List<String> getJbossServerInstanceNames() {

    String jbossPath =
        ProductContext.getAppServerSelection().getProps()
            .getProperty("path");

    List<String> list = new ArrayList<String>();

    String path = Util.ensureEndsWithForwardSlash(jbossPath) + "server"; //$NON-NLS-1$
    File serverInstanceParentDir = new File(path);

    if (serverInstanceParentDir.isDirectory()) {
      String[] filenames = serverInstanceParentDir.list();

      for (String filename : filenames) {
        File file = new File(Util.ensureEndsWithSlash(path) + filename);
        if (file.isDirectory()) {
          if (isDefaultServerName(filename)) continue; // no configuring
          // default servers
          list.add(filename);
        }
      }
    }

    Collections.sort(list);
    return list;
  }

  /**
   * Returns the default names minus the excluded ones, in array order: all, atg, default, minimal,
   * standard, production.
   */
  public static List<String> getJbossDefaultServerNames() {
    List<String> list = new ArrayList<String>();

    Set<String> excludes = new HashSet<String>();

    for (String exclude : JBOSS_EXCLUDE_SERVERS) {
      excludes.add(exclude);
    }

    for (int i = 0; i < JBOSS_DEFAULT_SERVERS.length; i++) {
      if (excludes.contains(JBOSS_DEFAULT_SERVERS[i])) continue;

      list.add(JBOSS_DEFAULT_SERVERS[i]);
    }

    return list;
  }

  /**
   * Exact, case-sensitive match against the full default list, including web.
   */
  protected static boolean isDefaultServerName(String pServername) {
    for (int i = 0; i < JBOSS_DEFAULT_SERVERS.length; i++) {
      if (JBOSS_DEFAULT_SERVERS[i].equals(pServername)) return true;
    }

    return false;
  }
}
