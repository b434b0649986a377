/*
 * Holds one repository and the project and process homes built over it. Each home keeps this
 * object and reads the repository through it, so a null repository only shows up as a
 * FinderException when a home searches.
 */
package atg.epub.project;

import atg.repository.Repository;

/**
 * The homes that find projects and processes in one publishing repository.
 */
public class PersistentHomes
{
  Repository mRepository;
  ProjectHome mProjectHome;
  ProcessHome mProcessHome;

  public PersistentHomes(Repository pRepository) {
    mRepository = pRepository;
    // Both homes get this object, so ProcessImpl can reach the ProjectHome of the same repository.
    mProjectHome = new ProjectHome(this);
    mProcessHome = new ProcessHome(this);
  }

  public Repository getRepository() { return mRepository; }

  public ProjectHome getProjectHome() { return mProjectHome; }

  public ProcessHome getProcessHome() { return mProcessHome; }
}
