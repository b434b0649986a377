/*
 * A module manager over one installation root: the root is passed on as the search path, so module
 * A.B is found as A/B under it.
 */
package atg.applauncher;

import java.io.File;

/**
 * Finds the modules of one installation root by their names alone (A.B in A/B), without
 * looking at module versions.
 */
public class UnversionedLocalAppModuleManager extends SearchPathLocalAppModuleManager {

  public UnversionedLocalAppModuleManager(String pRoot, File pTempDir) {
    super(pRoot, pTempDir);
  }
}
