/*
 * Declares the per-thread switch that GSAVersionRepository.getItem reads to decide whether deleted
 * assets are hidden.
 */
package atg.adapter.version;

import atg.repository.Repository;

/**
 * A repository that keeps versions of its items.
 */
public interface VersionRepository extends Repository
{
  /** Whether queries of the current thread leave out items whose newest version is deleted. */
  static final ThreadLocal<Boolean> sFilterDeleted = ThreadLocal.withInitial(() -> Boolean.TRUE);

  /**
   * The value stays on the calling thread until set again, so code that turns filtering off should
   * turn it back on before the thread does other work; other threads keep their own value, which
   * starts as true.
   */
  public static void setFilterDeleted(boolean pFilterDeleted) {
    sFilterDeleted.set(pFilterDeleted);
  }

  public static boolean isFilterDeleted() {
    return sFilterDeleted.get();
  }

  /** @return the version manager that keeps the versions of this repository's items */
  public atg.versionmanager.VersionManager getVersionManager();
}
