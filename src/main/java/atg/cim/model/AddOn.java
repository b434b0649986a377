/*
 * Serializable model of one add-on, with an id, a title and a detail. The getters fill a missing
 * title from the id and a missing detail with an empty one. This means callers of the getters
 * never see null for either.
 */
package atg.cim.model;

import java.io.Serializable;

/**
 * One add-on of a product add-on group, as read from product.xml.
 */
public class AddOn implements Serializable {

  String mId;
  Title mTitle;
  Detail mDetail;

  public AddOn() {
  }

  /**
   * Copy constructor.
   */
  public AddOn(AddOn pAddOn) {
    this();
    // A null source leaves the copy empty instead of throwing.
    if (pAddOn != null) {
      mId = pAddOn.getId();
      // Going through getTitle means a source with no title gets one built from its id and stored
      // on the source itself, and the copy receives its own Title built from that.
      if (pAddOn.getTitle() != null)
        mTitle = new Title(pAddOn.getTitle());
      if (pAddOn.getDetail() != null)
        mDetail = new Detail(pAddOn.getDetail());
    }
  }

  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }

  /**
   * @return the title; an add-on without one is titled with its id
   */
  public Title getTitle() {
    // The title is built from the id on first read and kept. A later setId therefore does not
    // change a title that has already been read.
    if (mTitle == null)
      mTitle = new Title(mId);
    return mTitle;
  }
  public void setTitle(Title pTitle) { mTitle = pTitle; }

  /**
   * @return the detail; never null
   */
  public Detail getDetail() {
    if (mDetail == null)
      mDetail = new Detail();
    return mDetail;
  }
  public void setDetail(Detail pDetail) { mDetail = pDetail; }

  public String toString() {
    return mId;
  }
}
