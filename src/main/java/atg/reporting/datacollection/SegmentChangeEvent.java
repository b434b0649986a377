package atg.reporting.datacollection;

/**
 *  A data structure representing the creation, deletion, or update of a
 *  segment.
 *
 */
public class SegmentChangeEvent {

  public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/reporting/datacollection/SegmentChangeEvent.java#2 $$Change: 768647 $";

  // ---------------------------------------
  //  Constants
  public static final int UPDATE = 0;
  /**
   * UPDATE (0) is also the default change type.
   */
  public static final int DELETE = 1;
  /**
   * setChangeType does no range check, so values outside 0 to 2 are stored as given.
   */
  public static final int INSERT = 2;

  // -------------------------------
  // Property:  RepositoryName

  /**
   *  The name of the repository from which the segment came
   */
  String mRepositoryName = null;
  /**
   *  Get the name of the repository from which the segment came
   */
  public String getRepositoryName() { return mRepositoryName; }
  /**
   *  Set the name of the repository from which the segment came
   */
  public void setRepositoryName (String pRepositoryName) { mRepositoryName = pRepositoryName; }

  // -------------------------------
  // Property:  SegmentName

  /**
   * The name of the segment pertaining to the change notification
   */
  String mSegmentName = null;
  /**
   *  Get the name of the segment pertaining to the change notification
   */
  public String getSegmentName() { return mSegmentName; }
  /**
   *  Set the name of the segment pertaining to the change notification
   */
  public void setSegmentName (String pSegmentName) { mSegmentName = pSegmentName; }

  // -------------------------------
  // Property:  SegmentDescription

  /**
   *  The description of the segment pertaining to the change
   *  notification.  May not always be supplied.
   */
  String mSegmentDescription = null;
  /**
   *  Get the description of the segment pertaining to the change
   *  notification.
   */
  public String getSegmentDescription() { return mSegmentDescription; }
  /**
   *  Set the description of the segment pertaining to the change
   *  notification.
   */
  public void setSegmentDescription (String pSegmentDescription) { mSegmentDescription = pSegmentDescription; }

  // -------------------------------
  // Property: ChangeType

  /**
   *  Describes whether the change represents a segment creation, deletion, or update.
   */
  int mChangeType = UPDATE;
  /**
   *  Gets whether the change represents a segment creation, deletion, or update.
   *  Possible values are:
   *  <ul>
   *  <li> UPDATE - the segment has been changed
   *  <li> INSERT - the segment has been created
   *  <li> DELETE - the segment has been deleted
   *  </ul>
   */
  public int getChangeType() { return mChangeType; }
  /**
   *  Sets whether the change represents a segment creation, deletion, or update.
   */
  public void setChangeType (int pChangeType) { mChangeType = pChangeType; }

  // ---------------------------------------
  /**
   * Construct a <code>SegmentChangeEvent</code> object.
   */
  public SegmentChangeEvent (String pSegmentName,
                             String pSegmentDescription,
                             String pRepositoryName,
                             int pChangeType) {
    // The constructor goes through the setters, so a subclass that overrides them sees these
    // calls.
    setSegmentName (pSegmentName);
    setSegmentDescription (pSegmentDescription);
    setRepositoryName (pRepositoryName);
    // Nulls are not rejected. getNaturalId then gives, for example, "null:Gold", since string
    // concatenation renders null as "null". With repository "Profiles" and segment "Gold" it gives
    // "Profiles:Gold".
    setChangeType (pChangeType);
  }

  // ---------------------------------------
  /**
   *  Get the identification code that, together with the repository
   *  name, uniquely identifies the segment pertaining to this event.
   *
   * @return the natural id - repositoryName:segmentName
   */
  public String getNaturalId() { return (getRepositoryName() + ":" + getSegmentName()); }

}  // end of SegmentChangeEvent
