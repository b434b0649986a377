/*
 * Client-side state of the taxonomy section of the sort menu. ToolbarManager.assembleToolbarState
 * fills it with one element per configured taxonomy option and a resolved header.
 */
package atg.remote.assetmanager.toolbar.model;

import java.util.List;

/**
 * The taxonomy options of a sort menu: the taxonomies the items can be
 * shown by, and the one chosen.
 */
public class SortMenuTaxonomyOptionsState implements ToolbarElementContainer {

  /**
   * Null until set; getElements returns this same list, so changes made through either accessor
   * are seen by both.
   */
  List<ToolbarElementState> mTaxonomyOptionStates = null;
  String mTaxonomyOptionsHeader = null;
  /**
   * Index into the option list; the manager never sets it, so the first option is current.
   */
  int mCurrentTaxonomyIndex = 0;

  public List<ToolbarElementState> getTaxonomyOptionStates() { return mTaxonomyOptionStates; }
  public void setTaxonomyOptionStates(List<ToolbarElementState> pStates) { mTaxonomyOptionStates = pStates; }

  public String getTaxonomyOptionsHeader() { return mTaxonomyOptionsHeader; }
  public void setTaxonomyOptionsHeader(String pHeader) { mTaxonomyOptionsHeader = pHeader; }

  public int getCurrentTaxonomyIndex() { return mCurrentTaxonomyIndex; }
  public void setCurrentTaxonomyIndex(int pIndex) { mCurrentTaxonomyIndex = pIndex; }

  public List<ToolbarElementState> getElements() { return mTaxonomyOptionStates; }
}
