/*
 * Carries, for each search content label, the combo box state that lists the content sets a user
 * may pick for it. createPropertyState builds one of these per label and sends the list to the
 * client as the property value.
 */
package atg.remote.multisite.search.editor.model;

/**
 * The client-side model associated with the MultisiteService property
 * controller.
 * 
 * @version $Id: //product/SiteAdmin/version/10.2/Search/src/classes/atg/remote/multisite/search/editor/model/SearchContentState.java#2 $$Change: 768819 $
 */
public class SearchContentState {

  public static final String CLASS_VERSION = "$Id: //product/SiteAdmin/version/10.2/Search/src/classes/atg/remote/multisite/search/editor/model/SearchContentState.java#2 $$Change: 768819 $";

  /**
   * Key of the entry; createPropertyState skips blank labels, so every instance it builds carries
   * non-blank text.
   */
  private String mContentLabel;

  public String getContentLabel() {
    return mContentLabel;
  }

  public void setContentLabel(String pContentLabel) {
    mContentLabel = pContentLabel;
  }

  /**
   * createPropertyState always gives each instance a fresh combo box, so callers there never see
   * null.
   */
  private StaticComboBoxState mContentSet;

  public StaticComboBoxState getContentSet() {
    return mContentSet;
  }

  public void setContentSet(StaticComboBoxState pContentSet) {
    mContentSet = pContentSet;
  }

}
