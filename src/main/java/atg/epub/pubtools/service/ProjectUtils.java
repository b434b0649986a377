/*
 * Gives the publishing tools the project home, looked up afresh from the persistent homes of
 * ProjectConstants on every call; nothing is cached.
 */
package atg.epub.pubtools.service;

import atg.epub.project.ProjectConstants;
import atg.epub.project.ProjectHome;

/**
 * Access to the projects of the publishing repository for the publishing
 * tools.
 */
public class ProjectUtils
{
  /** The home of the projects of the publishing repository. */
  public static ProjectHome getProjectHome() {
    return ProjectConstants.getPersistentHomes().getProjectHome();
  }
}
