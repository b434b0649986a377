/*
 * Stand-in for the installation's data import tool (home/bin/startSQLRepository), which the
 * configuration manager's data import (atg.cim.worker.dynamo.StartSqlRepositoryExecutorTask)
 * runs through the ant target start.sqlrepository.nonwindows:
 *   -s SERVER -m MODULE... -repository PATH -import FILE [-workspace W] [-user U] [-comment C]
 *   -s SERVER -m MODULE... -repository PATH -multiImport FILE -startDir DIR
 * (a multi-import FILE is an imports element whose import children name a repository and a
 * filename relative to DIR).
 * It starts a Nucleus on the config folders of the modules (and the modules they require, from
 * their manifests) with <dynamo.root>/home/servers/SERVER/localconfig on top, resolves the
 * repository component PATH and stores the add-item elements of FILE through it (an item that
 * is already stored gets the new property values). Errors go to
 * <dynamo.root>/home/servers/SERVER/logs/error.log, which the configuration manager reads, and
 * to the exit code.
 */
package sqlrepository;

import atg.applauncher.AppLauncher;
import atg.applauncher.SearchPathLocalAppModuleManager;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StartSQLRepository {

  public static void main(String[] pArgs) {
    String server = null;
    String repositoryPath = null;
    String startDir = null;
    boolean multiImport = false;
    List<String> modules = new ArrayList<String>();
    List<String> importFiles = new ArrayList<String>();
    for (int i = 0; i < pArgs.length; i++) {
      String arg = pArgs[i];
      if (arg.equals("-s") && i + 1 < pArgs.length)
        server = pArgs[++i];
      else if (arg.equals("-repository") && i + 1 < pArgs.length)
        repositoryPath = pArgs[++i];
      else if (arg.equals("-startDir") && i + 1 < pArgs.length)
        startDir = pArgs[++i];
      else if (arg.equals("-m") || arg.equals("-import") || arg.equals("-multiImport")) {
        List<String> values = arg.equals("-m") ? modules : importFiles;
        multiImport |= arg.equals("-multiImport");
        while (i + 1 < pArgs.length && !pArgs[i + 1].startsWith("-"))
          values.add(pArgs[++i]);
      }
      else if (arg.startsWith("-") && i + 1 < pArgs.length && !pArgs[i + 1].startsWith("-"))
        i++; // -workspace, -user, -comment: nothing is versioned here
    }
    String root = System.getProperty("dynamo.root", ".");
    File serverDir = new File(root, "home/servers/" + (server == null ? "default" : server));
    File errorLog = new File(serverDir, "logs/error.log");
    try {
      if (modules.isEmpty() || repositoryPath == null || importFiles.isEmpty())
        throw new IllegalArgumentException("usage: startSQLRepository -s SERVER -m MODULE... -repository PATH -import FILE");
      AppLauncher launcher = new AppLauncher(new SearchPathLocalAppModuleManager(root, new File(serverDir, "tmp")), modules);
      List<String> configPath = launcher.getFileListAttributeValues("ATG-Config-Path");
      if (configPath == null)
        configPath = new ArrayList<String>();
      configPath.add(new File(serverDir, "localconfig").getPath());
      Nucleus nucleus = Nucleus.startNucleus(new String[] {"-configPath", String.join(";", configPath)});
      for (String fileName : importFiles) {
        if (!multiImport) {
          importFile(nucleus, repositoryPath, new File(fileName));
          continue;
        }
        NodeList imports = parse(new File(fileName)).getElementsByTagName("import");
        for (int i = 0; i < imports.getLength(); i++) {
          Element element = (Element)imports.item(i);
          File file = new File(element.getAttribute("filename"));
          if (!file.isAbsolute())
            file = new File(startDir == null ? root : startDir, element.getAttribute("filename"));
          importFile(nucleus, element.getAttribute("repository"), file);
        }
      }
      nucleus.stopService();
      System.exit(0);
    }
    catch (Throwable t) {
      errorLog.getParentFile().mkdirs();
      try (PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(errorLog, true), "UTF-8"))) {
        out.println("Import into " + repositoryPath + " failed: " + t);
        t.printStackTrace(out);
      }
      catch (Exception e) {
        // the exit code still tells
      }
      System.err.println("Import into " + repositoryPath + " failed: " + t);
      System.exit(1);
    }
  }

  static Document parse(File pFile) throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    return factory.newDocumentBuilder().parse(pFile);
  }

  /** Stores the add-item elements of the file through the repository at the path */
  static void importFile(Nucleus pNucleus, String pRepositoryPath, File pFile) throws Exception {
    Object component = pNucleus.resolveName(pRepositoryPath);
    if (!(component instanceof MutableRepository))
      throw new IllegalStateException("No repository at " + pRepositoryPath);
    MutableRepository repository = (MutableRepository)component;
    // Only add-item elements are read here, so remove-item, update-item, query-items and the other
    // tags of an ATG repository import file are ignored, where the real import tool acts on them.
    NodeList adds = parse(pFile).getElementsByTagName("add-item");
    for (int i = 0; i < adds.getLength(); i++) {
      Element add = (Element)adds.item(i);
      String descriptor = add.getAttribute("item-descriptor");
      String id = add.hasAttribute("id") ? add.getAttribute("id") : null;
      MutableRepositoryItem item = id == null ? null : repository.getItemForUpdate(id, descriptor);
      boolean isNew = item == null;
      if (isNew)
        item = repository.createItem(id, descriptor);
      NodeList sets = add.getElementsByTagName("set-property");
      for (int j = 0; j < sets.getLength(); j++) {
        Element set = (Element)sets.item(j);
        // The value is always stored as the raw string in this stub, while the real import tool
        // converts each set-property value to the type of its property before setting it.
        String value = set.hasAttribute("value") ? set.getAttribute("value") : set.getTextContent().trim();
        item.setPropertyValue(set.getAttribute("name"), value);
      }
      if (isNew)
        repository.addItem(item);
      else
        repository.updateItem(item);
    }
    System.out.println("Imported " + adds.getLength() + " item(s) of " + pFile + " into " + pRepositoryPath);
  }
}
