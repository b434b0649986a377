/*
 * Holds the configuration of one browse list as plain properties. The retriever parameters are the
 * only state that is filled in two ways: as beans through setRetrieverParameters, or by parsing
 * "name=value" strings in setParameters. Retrievers and BrowseConfiguration read them back by name
 * through getParameter, for values such as a property name or a folder path.
 */
package atg.remote.assetmanager.browse.service.gsa.beans;

import atg.nucleus.GenericService;

import java.util.ArrayList;
import java.util.List;

/**
 * One list of a browse tree: the items of a child type shown under items of
 * a parent type (or at the root when the parent type is null), found by a
 * retriever with its parameters, and how they are labeled and sorted.
 */
public class ListDefinition {

  private String mId;
  private String mParentType;
  private String mChildType;
  private GenericService mRetriever;
  /**
   * Starts empty rather than null, so getParameter can iterate it before any parameters are set.
   */
  private List<RetrieverParameter> mRetrieverParameters = new ArrayList<RetrieverParameter>();
  private String mIconResource;
  private String mSortProperty;
  private boolean mSortDescending;
  private String[] mPreloadPropertyNames;

  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }

  /** The full type (repository path:item type) of the items the list is under; null at the root. */
  public String getParentType() { return mParentType; }
  public void setParentType(String pParentType) { mParentType = pParentType; }

  /** The full type of the listed items. */
  public String getChildType() { return mChildType; }
  public void setChildType(String pChildType) { mChildType = pChildType; }

  /** The component that finds the items (an RQLRetriever, PropertyValueRetriever...). */
  public GenericService getRetriever() { return mRetriever; }
  public void setRetriever(GenericService pRetriever) { mRetriever = pRetriever; }

  public List<RetrieverParameter> getRetrieverParameters() { return mRetrieverParameters; }
  /**
   * The given list is stored by reference, so later changes the caller makes to it show through
   * getParameter.
   */
  public void setRetrieverParameters(List<RetrieverParameter> pParameters) { mRetrieverParameters = pParameters; }

  /** Sets the retriever parameters from "name=value" strings. */
  public void setParameters(String[] pParameters) {
    // Each call replaces the parameters instead of adding to them, so anything set earlier is
    // discarded; a null array leaves the list empty.
    mRetrieverParameters = new ArrayList<RetrieverParameter>();
    for (int i = 0; pParameters != null && i < pParameters.length; i++) {
      // Splits at the first '=' so values may themselves contain '=': "a=b=c" gives the name "a"
      // and the value "b=c", both trimmed and kept as strings.
      int eq = pParameters[i].indexOf('=');
      // An index above zero skips entries with no '=' and entries that start with '=', such as
      // "=x"; " =x" still passes (index 1) and gives an empty trimmed name.
      if (eq > 0)
        mRetrieverParameters.add(new RetrieverParameter(pParameters[i].substring(0, eq).trim(),
                                                        pParameters[i].substring(eq + 1).trim()));
    }
  }

  public String getIconResource() { return mIconResource; }
  public void setIconResource(String pIconResource) { mIconResource = pIconResource; }

  public String getSortProperty() { return mSortProperty; }
  public void setSortProperty(String pSortProperty) { mSortProperty = pSortProperty; }

  public boolean getSortDescending() { return mSortDescending; }
  public void setSortDescending(boolean pSortDescending) { mSortDescending = pSortDescending; }

  public String[] getPreloadPropertyNames() { return mPreloadPropertyNames; }
  public void setPreloadPropertyNames(String[] pNames) { mPreloadPropertyNames = pNames; }

  /** Returns the value of a retriever parameter, or null. */
  public Object getParameter(String pName) {
    // Scans in order and the first matching name wins, so a duplicate name later in the list is
    // never returned; names are compared exactly, case included.
    for (RetrieverParameter p : mRetrieverParameters)
      if (pName.equals(p.getName()))
        return p.getValue();
    return null;
  }
}
