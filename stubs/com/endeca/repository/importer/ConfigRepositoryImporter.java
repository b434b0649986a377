// Stand-in for the configuration importer of the outside search engine's content workbench. The
// configuration repository lives in this JVM, one per host, port and application: submit()
// stores the attributes added since the last submit (an attribute replaces the one of the same
// name), and getSubmittedAttributes gives them back (with -Drecordstore.dir=DIR also the file
// DIR/APPLICATION.attributes).
package com.endeca.repository.importer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigRepositoryImporter
{
  private static final Map<String, Map<String, Attribute>> sRepositories = new ConcurrentHashMap<String, Map<String, Attribute>>();

  private final String mKey;
  private final String mOwner;
  private final List<Attribute> mPending = new ArrayList<Attribute>();

  public ConfigRepositoryImporter(String pHost, int pPort, String pApplication, String pOwner,
                                  String pUser, String pPassword)
  {
    mKey = pHost + ":" + pPort + "/" + pApplication;
    mOwner = pOwner;
  }

  public void addAttribute(Attribute pAttribute)
  {
    mPending.add(pAttribute);
  }

  /** @throws ImporterException if an attribute has no name */
  public void submit() throws ImporterException, java.io.IOException
  {
    for (Attribute attribute : mPending) {
      if (attribute.getAttributeName() == null || attribute.getAttributeName().length() == 0)
        throw new ImporterException("Attribute without a name: " + attribute);
    }
    Map<String, Attribute> repository = sRepositories.computeIfAbsent(mKey, k -> new LinkedHashMap<String, Attribute>());
    StringBuilder text = new StringBuilder();
    synchronized (repository) {
      for (Attribute attribute : mPending)
        repository.put(attribute.getAttributeName(), attribute);
      for (Attribute attribute : repository.values())
        text.append(attribute).append('\n');
    }
    mPending.clear();
    // with -Drecordstore.dir=DIR the stored attributes are also written to DIR/APPLICATION.attributes
    String dir = System.getProperty("recordstore.dir");
    if (dir != null) {
      java.io.File file = new java.io.File(dir, mKey.substring(mKey.lastIndexOf('/') + 1) + ".attributes");
      file.getParentFile().mkdirs();
      java.nio.file.Files.write(file.toPath(), text.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
  }

  public String getOwner()
  {
    return mOwner;
  }

  /** @return the attributes stored in the configuration repository of the host, port and application */
  public static List<Attribute> getSubmittedAttributes(String pHost, int pPort, String pApplication)
  {
    Map<String, Attribute> repository = sRepositories.get(pHost + ":" + pPort + "/" + pApplication);
    if (repository == null)
      return new ArrayList<Attribute>();
    synchronized (repository) {
      return new ArrayList<Attribute>(repository.values());
    }
  }
}
