package atg.ui.common;

import atg.beans.LocalePropertyEditors;

import java.util.Date;
import java.util.Locale;

/**
 * A property editor for Dates that employ a calendar and combo boxes
 * for  selecting month, year, and time units.
 * This version of the DateEditorPanel is designed to work with a
 * <code>LocalePropertyEditors.LocaleDatePropertyEditor</code>.
 *
 */

public
class DateEditor
  extends DateEditorPanel
{
  ////////////////////////////////////////////////////////////////////////
  // Class Fields
  ////////////////////////////////////////////////////////////////////////
  
  /**
   * The class version string.
   */

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/DateEditor.java#2 $$Change: 768621 $";

  ////////////////////////////////////////////////////////////////////////
  // Fields
  ////////////////////////////////////////////////////////////////////////

  /**
   * The date property editor that we are editing.
   */
  
  LocalePropertyEditors.LocaleDatePropertyEditor mDatePropEd;
  
  ////////////////////////////////////////////////////////////////////////
  // Constructors
  ////////////////////////////////////////////////////////////////////////

  public DateEditor(LocalePropertyEditors.LocaleDatePropertyEditor pDate,
                    Locale pLocale) {
    // Create ourselves
    super((Date)pDate.getValue(),
          pLocale);
    // The property editor's value must be a Date or null, or the cast above fails. Set only after
    // the superclass constructor returns; a timeChanged call before then finds null.
    mDatePropEd = pDate;
  }

  ////////////////////////////////////////////////////////////////////////
  // Methods
  ////////////////////////////////////////////////////////////////////////
  
  public void timeChanged() {
    // The superclass updates first. Then the hours and minutes from the controls replace those in
    // the date; seconds are unchanged.
    super.timeChanged();
    // update the value from the date
    Date localDate = getDate();
    localDate.setHours(getHours());
    localDate.setMinutes(getMinutes());
    setDate(localDate);
    
    // Null only before the constructor assigns it.
    if(mDatePropEd != null)
      mDatePropEd.setValue(localDate);
  }
}
