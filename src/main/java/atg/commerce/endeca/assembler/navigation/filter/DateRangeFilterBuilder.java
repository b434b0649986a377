package atg.commerce.endeca.assembler.navigation.filter;

import atg.endeca.assembler.navigation.filter.RangeFilterBuilder;
import atg.service.util.CurrentDate;

import com.endeca.infront.navigation.model.RangeFilter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * This RangeFilterBuilder builds range filters given a list of property
 * names that indicate the start and end date for a record. This is useful when
 * you have properties that indicate when a record starts and ends.
 * 
 * The current time is truncated to the start of its day and compared, in
 * milliseconds since January 1, 1970, against the date properties.
 * 
 */
public class DateRangeFilterBuilder implements RangeFilterBuilder {

	protected static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/endeca/assembler/navigation/filter/DateRangeFilterBuilder.java#3 $$Change: 800349 $";
	
	private List<String> mStartDatePropertyNames = null;
	private List<String> mEndDatePropertyNames = null;
	private CurrentDate mCurrentDate;

	/**
	 * Returns the list of property names with Dates for records that represent
	 * the date a records becomes "active".
	 * 
	 * @return
	 */
	public List<String> getStartDatePropertyNames() {
		return mStartDatePropertyNames;
	}

	/**
	 * Sets the list of property names with Dates for records that represent the
	 * date a records becomes "active".
	 * 
	 * @param pStartDatePropertyNames
	 */
	public void setStartDatePropertyNames(List<String> pStartDatePropertyNames) {
		mStartDatePropertyNames = pStartDatePropertyNames;
	}

	/**
	 * Returns the list of property names with Dates for records that represent
	 * the date a records becomes "inactive".
	 * 
	 * @return
	 */
	public List<String> getEndDatePropertyNames() {
		return mEndDatePropertyNames;
	}

	/**
	 * Sets the list of property names with Dates for records that represent
	 * the date a records becomes "inactive".
	 * 
	 * @param pEndDatePropertyNames
	 */
	public void setEndDatePropertyNames(List<String> pEndDatePropertyNames) {
		mEndDatePropertyNames = pEndDatePropertyNames;
	}

	/**
	 * Returns the CurrentDate component used to get the current date (and time)
	 * when building a filter.
	 * 
	 * @return
	 */
	public CurrentDate getCurrentDate() {
		return mCurrentDate;
	}

	/**
	 * Sets the CurrentDate component used to get the current date (and time)
	 * when building a filter.
	 * 
	 * @param pCurrentDate
	 */
	public void setCurrentDate(CurrentDate pCurrentDate) {
		mCurrentDate = pCurrentDate;
	}

	/**
	 * Builds the range filters. This method returns a List<RangeFilter>.
	 * 
	 * @return
	 */
	public List<RangeFilter> buildRangeFilters() {
		// The currentDate component must be set before building; it is used without a null check.
		CurrentDate cd = getCurrentDate();
		Date currentDate = cd.getTimeAsDate();
		long currentDateAsTime = currentDate.getTime();
		// convert currentDateAsTime into days.
		currentDateAsTime = TimeUnit.DAYS.convert(currentDateAsTime, TimeUnit.MILLISECONDS);
		// convert back to milliseconds, giving the start of the current day.
		double currentDay = (double) TimeUnit.MILLISECONDS.convert(currentDateAsTime, TimeUnit.DAYS);
		// One filter is added per configured property name. A null list adds none, so with both
		// lists null the result is an empty list, never null.
		List<RangeFilter> rangeFilters = new ArrayList<RangeFilter>();
		RangeFilter rf = null;
		// construct "start date" range filters
		if (getStartDatePropertyNames() != null) {
			for (String startDateProperty : getStartDatePropertyNames()) {
				// If the current date is before the start date, then the start
				// date is greater than the current date, i.e.,
				// currentDate < startDate. So we use <=, i.e., lteq in terms of
				// the start date.
				rf = new RangeFilter(startDateProperty, currentDay, RangeFilter.Operation.LTEQ);
				rangeFilters.add(rf);
			}
		}
		// construct "end date" range filters
		if (getEndDatePropertyNames() != null) {
			for (String endDateProperty : getEndDatePropertyNames()) {
				// If the current date is after the end date, then the end date
				// is less than the current date, i.e., currentDate > endDate.
				// So we use >=, i.e., gteq in terms of the end date.
				rf = new RangeFilter(endDateProperty, currentDay, RangeFilter.Operation.GTEQ);
				rangeFilters.add(rf);
			}
		}
		return rangeFilters;
	}
}
