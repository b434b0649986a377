/*
 * Holds the result of resolving a DynamicTargetSpecifier as a serializable bean: a search
 * environment name, the content set names and a site constraint. All three start null.
 */
package atg.search.routing.command.search;

import java.io.Serializable;
import java.util.List;

/**
 * The target worked out for a request from its DynamicTargetSpecifier: the search
 * environment, the logical partitions (content sets) to search, and the constraint
 * that keeps the results to the request's sites.
 */
public class DynamicTarget implements Serializable {

  private String mSearchEnvironmentName;
  /**
   * The list passed in is stored as is; a null list means all content sets.
   */
  private List<String> mContentSets;
  /**
   * Held as the base type, so any constraint kind, including a group, can limit the results.
   */
  private DocumentSetConstraint mDocumentSetConstraint;

  public String getSearchEnvironmentName() {
    return mSearchEnvironmentName;
  }

  public void setSearchEnvironmentName(String pSearchEnvironmentName) {
    mSearchEnvironmentName = pSearchEnvironmentName;
  }

  /** @return the names of the logical partitions to search, or null for all */
  public List<String> getContentSets() {
    return mContentSets;
  }

  public void setContentSets(List<String> pContentSets) {
    mContentSets = pContentSets;
  }

  /** @return the site constraint, or null for none */
  public DocumentSetConstraint getDocumentSetConstraint() {
    return mDocumentSetConstraint;
  }

  public void setDocumentSetConstraint(DocumentSetConstraint pDocumentSetConstraint) {
    mDocumentSetConstraint = pDocumentSetConstraint;
  }
}
