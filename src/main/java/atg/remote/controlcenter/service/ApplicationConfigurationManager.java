/*
 * Nucleus service that loads the control center's applications when it starts and answers lookups
 * by id and by category. loadApplications reads every configured file in order into a new map
 * keyed by id, and swaps that map in only after all files were read. The lookups read whichever
 * map is current. An application with no category is counted in the default category; when
 * categorization is ignored, every application is returned.
 */
package atg.remote.controlcenter.service;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.remote.controlcenter.service.beans.ApplicationElem;
import atg.remote.controlcenter.service.beans.ApplicationsElem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the control center's applications from its configuration files
 * (each a file path or a class path resource holding an
 * <code>&lt;applications&gt;</code> document; an application of a later file
 * replaces one of the same id) and answers which applications belong
 * together: the applications of one category are shown together, and those
 * of the category ALL are shown with every category.
 */
public class ApplicationConfigurationManager extends GenericService {

  /**
   * Never null: the setter turns null into an empty array.
   */
  private String[] mConfigurationFiles = new String[0];
  private String mInitialApplication;
  private boolean mIgnoreCategorization;
  /**
   * Insertion-ordered, so lookups return applications in the order they were first declared across
   * the files.
   */
  private Map<String, Application> mApplications = new LinkedHashMap<String, Application>();

  /** The configuration files, read in order. */
  public String[] getConfigurationFiles() { return mConfigurationFiles; }
  /**
   * A null list becomes empty, so the next load finds no applications.
   */
  public void setConfigurationFiles(String[] pFiles) { mConfigurationFiles = (pFiles == null) ? new String[0] : pFiles; }

  /** The id of the application the shell opens first. */
  public String getInitialApplication() { return mInitialApplication; }
  public void setInitialApplication(String pInitialApplication) { mInitialApplication = pInitialApplication; }

  /** If true, every application is shown, whatever its category. */
  public boolean getIgnoreCategorization() { return mIgnoreCategorization; }
  public void setIgnoreCategorization(boolean pIgnore) { mIgnoreCategorization = pIgnore; }

  //-------------------------------------
  public void doStartService() throws ServiceException {
    // Any ServiceException from loading propagates out of the service start.
    loadApplications();
  }

  /** (Re)reads the configuration files. */
  public synchronized void loadApplications() throws ServiceException {
    // Building into a local map means a failure on any file leaves the applications loaded before
    // in place.
    Map<String, Application> applications = new LinkedHashMap<String, Application>();
    for (int i = 0; i < mConfigurationFiles.length; i++) {
      InputStream in = null;
      try {
        File file = new File(mConfigurationFiles[i]);
        // A path that names an existing file is read from disk; anything else is tried as a class
        // path resource.
        if (file.isFile())
          in = new FileInputStream(file);
        else {
          // ClassLoader resource names take no leading slash, so "/conf/apps.xml" is looked up as
          // "conf/apps.xml".
          String resource = mConfigurationFiles[i].startsWith("/") ? mConfigurationFiles[i].substring(1)
            : mConfigurationFiles[i];
          in = getClass().getClassLoader().getResourceAsStream(resource);
        }
        if (in == null)
          throw new ServiceException("Application configuration file not found: " + mConfigurationFiles[i]);
        // A parse that yields anything other than an applications element is refused.
        Object o = ApplicationConfigurationTagProcessor.SINGLETON.process(in);
        if (!(o instanceof ApplicationsElem))
          throw new ServiceException(mConfigurationFiles[i] + " does not hold an applications element");
        ApplicationElem[] elems = ((ApplicationsElem) o).getApplications();
        // A repeated id replaces the earlier application but keeps its first position in the map.
        // A null element array adds nothing. The manager itself is passed as the application's
        // logger.
        for (int j = 0; elems != null && j < elems.length; j++)
          applications.put(elems[j].getId(), new Application(elems[j], this));
      }
      catch (IOException e) {
        // The ServiceExceptions thrown above are not caught here and propagate as they are; the
        // finally block still closes the stream.
        throw new ServiceException(e);
      }
      catch (org.xml.sax.SAXException e) {
        throw new ServiceException(e);
      }
      finally {
        if (in != null) {
          // A failure to close is ignored, so it cannot hide the outcome of the read.
          try { in.close(); } catch (IOException e) { }
        }
      }
    }
    // Readers that start before this assignment keep working on the previous map.
    mApplications = applications;
    if (isLoggingDebug())
      logDebug("Loaded applications " + applications.keySet());
  }

  //-------------------------------------
  /** Returns the application with an id, or null. */
  public Application getApplication(String pApplicationId) {
    // A null id returns null without a map lookup.
    return (pApplicationId == null) ? null : mApplications.get(pApplicationId);
  }

  /**
   * Returns the category of an application: its own, the default category
   * when it names none, or null when there is no such application.
   */
  public String getApplicationCategory(String pApplicationId) {
    Application app = getApplication(pApplicationId);
    if (app == null)
      return null;
    // An application declared without a category reports the default category.
    return (app.getCategory() == null) ? ApplicationConstants.DEFAULT_APP_CATEGORY : app.getCategory();
  }

  /** Returns the applications of a category. */
  public Collection<Application> getApplicationsByCategory(String pCategory) {
    List<Application> result = new ArrayList<Application>();
    for (Application app : mApplications.values()) {
      // Null categories fall into the default one; a null pCategory matches nothing and gives an
      // empty list.
      String category = (app.getCategory() == null) ? ApplicationConstants.DEFAULT_APP_CATEGORY : app.getCategory();
      if (category.equals(pCategory))
        result.add(app);
    }
    return result;
  }

  /**
   * Returns the applications shown together with an application: all of
   * them when categories are ignored, else those of its category (the
   * default category when the id is null or unknown).
   */
  public Collection<Application> getApplications(String pApplicationId) {
    // A copy, so callers cannot change the loaded map through it.
    if (mIgnoreCategorization)
      return new ArrayList<Application>(mApplications.values());
    String category = getApplicationCategory(pApplicationId);
    // An unknown or null id falls back to the default category, so the default group is returned
    // rather than nothing.
    if (category == null)
      category = ApplicationConstants.DEFAULT_APP_CATEGORY;
    return getApplicationsByCategory(category);
  }
}
