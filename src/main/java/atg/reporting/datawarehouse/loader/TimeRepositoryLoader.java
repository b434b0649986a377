package atg.reporting.datawarehouse.loader;

import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.rql.RqlStatement;

import java.util.Date;
import java.util.Properties;

import org.joda.time.DateMidnight;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Instant;
import org.joda.time.Period;
import org.joda.time.ReadableInstant;

//--------------------------------------------------------------------
/**
 * advanced time cube implementation based on repository items and the joda
 * datetime and period implementation.
 */
public class TimeRepositoryLoader extends GenericService
{
	
	//----------------------------------------
	/**
	*version number of this class.
	*/
	public static String CLASS_VERSION =  
		"$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/loader/TimeRepositoryLoader.java#3 $$Change: 788278 $"; 
	//-------------------------------------
	// Property: TimeRepository
	//-------------------------------------
	Repository mTimeRepository;

	/** set mTimeRepository   */
	public void setTimeRepository(Repository pTimeRepository)
	{
		// Every load method casts this to MutableRepository, so loading needs a mutable
		// repository. Lookups need only Repository.
		this.mTimeRepository=pTimeRepository;
	}

	/** get mTimeRepository   */
	public Repository getTimeRepository()
	{
		return mTimeRepository;
	}

	//-------------------------------------
	// Property: DateTimeZoneID
	//-------------------------------------
	String mDateTimeZoneID = DateTimeZone.getDefault().toString();

	/** set mDateTimeZoneID   */
	public void setDateTimeZoneID(String pDateTimeZoneID)
	{
		// The default is the id of the JVM default zone when this instance is built. All period
		// boundaries are computed in this zone. After a change, the queried midnights move, so
		// items created under the old zone are no longer found and new ones are added.
		this.mDateTimeZoneID=pDateTimeZoneID;
	}

	/** get mDateTimeZoneID   */
	public String getDateTimeZoneID()
	{
		return mDateTimeZoneID;
	}
	
	//-------------------------------------
	// Property: TimeIntervals
	//-------------------------------------
	AbstractIntervalLoader[] mTimeIntervals;

	/** set mTimeIntervals   */
	public void setTimeIntervals(AbstractIntervalLoader[] pTimeIntervals)
	{
		this.mTimeIntervals=pTimeIntervals;
	}

	/** get mTimeIntervals   */
	public AbstractIntervalLoader[] getTimeIntervals()
	{
		return mTimeIntervals;
	}

	//------------------------------------------------------------------
	// PROPERTY: YearItemDescriptorName
	//------------------------------------------------------------------
	String mYearItemDescriptorName;

	/** set mYearItemDescriptorName   */
	public void setYearItemDescriptorName(String pYearItemDescriptorName)
	{
		this.mYearItemDescriptorName=pYearItemDescriptorName;
	}

	/** get mYearItemDescriptorName   */
	public String getYearItemDescriptorName()
	{
		return mYearItemDescriptorName;
	}

	//-------------------------------------
	// PROPERTY: MonthItemDescriptorName
	//-------------------------------------
	String mMonthItemDescriptorName;

	/** set mMonthItemDescriptorName   */
	public void setMonthItemDescriptorName(String pMonthItemDescriptorName)
	{
		this.mMonthItemDescriptorName=pMonthItemDescriptorName;
	}

	/** get mMonthItemDescriptorName   */
	public String getMonthItemDescriptorName()
	{
		return mMonthItemDescriptorName;
	}

	//--------------------------------------------------------------------
	// PROPERTY: QuarterItemDescriptorName
	//--------------------------------------------------------------------
	String mQuarterItemDescriptorName;

	/** set mQuarterItemDescriptorName   */
	public void setQuarterItemDescriptorName(String pQuarterItemDescriptorName)
	{
		this.mQuarterItemDescriptorName=pQuarterItemDescriptorName;
	}

	/** get mQuarterItemDescriptorName   */
	public String getQuarterItemDescriptorName()
	{
		return mQuarterItemDescriptorName;
	}

	//---------------------------------------
	// Property: WeekItemDescriptorName
	//---------------------------------------
	String mWeekItemDescriptorName;

	/** set mWeekItemDescriptorName   */
	public void setWeekItemDescriptorName(String pWeekItemDescriptorName)
	{
		this.mWeekItemDescriptorName=pWeekItemDescriptorName;
	}

	/** get mWeekItemDescriptorName   */
	public String getWeekItemDescriptorName()
	{
		return mWeekItemDescriptorName;
	}

	//----------------------------------------
	// Property: DayItemDescriptorName
	//----------------------------------------
	String mDayItemDescriptorName;

	/** set mDayItemDescriptorName   */
	public void setDayItemDescriptorName(String pDayItemDescriptorName)
	{
		this.mDayItemDescriptorName=pDayItemDescriptorName;
	}

	/** get mDayItemDescriptorName   */
	public String getDayItemDescriptorName()
	{
		return mDayItemDescriptorName;
	}

	//------------------------------------------------------------
	// Property: HourItemDescriptorName
	//------------------------------------------------------------
	String mHourItemDescriptorName;

	/** set mHourItemDescriptorName   */
	public void setHourItemDescriptorName(String pHourItemDescriptorName)
	{
		this.mHourItemDescriptorName=pHourItemDescriptorName;
	}

	/** get mHourItemDescriptorName   */
	public String getHourItemDescriptorName()
	{
		return mHourItemDescriptorName;
	}

	//--------------------------------------------------------
	// Property: TODItemDescriptorName
	//--------------------------------------------------------
	String mTODItemDescriptorName;

	/** set mTODItemDescriptorName   */
	public void setTODItemDescriptorName(String pTODItemDescriptorName)
	{
		this.mTODItemDescriptorName=pTODItemDescriptorName;
	}

	/** get mTODItemDescriptorName   */
	public String getTODItemDescriptorName()
	{
		return mTODItemDescriptorName;
	}

	//-------------------------------------
	// PROPERTY: YearRqlString
	//------------------------------------
	String mYearRqlString;

	/** set mYearRqlString   */
	public void setYearRqlString(String pYearRqlString)
	{
		this.mYearRqlString=pYearRqlString;
	}

	/** get mYearRqlString   */
	public String getYearRqlString()
	{
		return mYearRqlString;
	}
	//------------------------------
	// Property: MonthRqlString
	//------------------------------
	String mMonthRqlString;

	/** set mMonthRqlString   */
	public void setMonthRqlString(String pMonthRqlString)
	{
		this.mMonthRqlString=pMonthRqlString;
	}

	/** get mMonthRqlString   */
	public String getMonthRqlString()
	{
		return mMonthRqlString;
	}

	//-----------------------------------------------------------------
	// PROPERTY: QuarterRqlString
	//-----------------------------------------------------------------
	String mQuarterRqlString;

	/** set mQuarterRqlString   */
	public void setQuarterRqlString(String pQuarterRqlString)
	{
		this.mQuarterRqlString=pQuarterRqlString;
	}

	/** get mQuarterRqlString   */
	public String getQuarterRqlString()
	{
		return mQuarterRqlString;
	}

	//------------------------------
	// Property: WeekRqlString
	//------------------------------
	String mWeekRqlString;

	/** set mWeekRqlString   */
	public void setWeekRqlString(String pWeekRqlString)
	{
		this.mWeekRqlString=pWeekRqlString;
	}

	/** get mWeekRqlString   */
	public String getWeekRqlString()
	{
		return mWeekRqlString;
	}

	//----------------------------------
	// PROPERTY: DayRqlString
	//----------------------------------
	String mDayRqlString;

	/** set mDayRqlString   */
	public void setDayRqlString(String pDayRqlString)
	{
		this.mDayRqlString=pDayRqlString;
	}

	/** get mDayRqlString   */
	public String getDayRqlString()
	{
		return mDayRqlString;
	}

	//-----------------------------------
	// PROPERTY: HourRqlString
	//-----------------------------------
	String mHourRqlString;

	/** set mHourRqlString   */
	public void setHourRqlString(String pHourRqlString)
	{
		this.mHourRqlString=pHourRqlString;
	}

	/** get mHourRqlString   */
	public String getHourRqlString()
	{
		return mHourRqlString;
	}

	//--------------------------------------------
	// Property: TODRqlString
	//--------------------------------------------
	String mTODRqlString;

	/** set mTODRqlString   */
	public void setTODRqlString(String pTODRqlString)
	{
		this.mTODRqlString=pTODRqlString;
	}

	/** get mTODRqlString   */
	public String getTODRqlString()
	{
		return mTODRqlString;
	}

	//-------------------------------------------------------------
	// Property: YearPropertyNames
	//-------------------------------------------------------------
	Properties mYearPropertyNames;

	/** set mYearPropertyNames   */
	public void setYearPropertyNames(Properties pYearPropertyNames)
	{
		this.mYearPropertyNames=pYearPropertyNames;
	}

	/** get mYearPropertyNames   */
	public Properties getYearPropertyNames()
	{
		return mYearPropertyNames;
	}

	//------------------------------------------------------------
	// Property: QuarterPropertyNames
	//------------------------------------------------------------
	Properties mQuarterPropertyNames;

	/** set mQuarterPropertyNames   */
	public void setQuarterPropertyNames(Properties pQuarterPropertyNames)
	{
		this.mQuarterPropertyNames=pQuarterPropertyNames;
	}

	/** get mQuarterPropertyNames   */
	public Properties getQuarterPropertyNames()
	{
		return mQuarterPropertyNames;
	}

	//----------------------------------------------------------------
	// Property: MonthPropertyNames
	//----------------------------------------------------------------
	Properties mMonthPropertyNames;

	/** set mMonthPropertyNames   */
	public void setMonthPropertyNames(Properties pMonthPropertyNames)
	{
		this.mMonthPropertyNames=pMonthPropertyNames;
	}

	/** get mMonthPropertyNames   */
	public Properties getMonthPropertyNames()
	{
		return mMonthPropertyNames;
	}

	//-----------------------------------------------------------
	// Property: WeekPropertyNames
	//-----------------------------------------------------------
	Properties mWeekPropertyNames;

	/** set mWeekPropertyNames   */
	public void setWeekPropertyNames(Properties pWeekPropertyNames)
	{
		this.mWeekPropertyNames=pWeekPropertyNames;
	}

	/** get mWeekPropertyNames   */
	public Properties getWeekPropertyNames()
	{
		return mWeekPropertyNames;
	}

	//-------------------------------------------------
	// Property: DayPropertyNames
	//-------------------------------------------------
	Properties mDayPropertyNames;

	/** set mDayPropertyNames   */
	public void setDayPropertyNames(Properties pDayPropertyNames)
	{
		this.mDayPropertyNames=pDayPropertyNames;
	}

	/** get mDayPropertyNames   */
	public Properties getDayPropertyNames()
	{
		return mDayPropertyNames;
	}

	//-------------------------------------------------
	// Property: HourPropertyNames
	//-------------------------------------------------
	Properties mHourPropertyNames;

	/** set mHourPropertyNames   */
	public void setHourPropertyNames(Properties pHourPropertyNames)
	{
		this.mHourPropertyNames=pHourPropertyNames;
	}

	/** get mHourPropertyNames   */
	public Properties getHourPropertyNames()
	{
		return mHourPropertyNames;
	}

	//----------------------------------------------------
	// Property: TimePropertyNames
	//----------------------------------------------------
	Properties mTimePropertyNames;

	/** set mTimePropertyNames   */
	public void setTimePropertyNames(Properties pTimePropertyNames)
	{
		this.mTimePropertyNames=pTimePropertyNames;
	}

	/** get mTimePropertyNames   */
	public Properties getTimePropertyNames()
	{
		return mTimePropertyNames;
	}

	//-----------------------------------------------------
	// Public Accessors
	//-----------------------------------------------------

	/** get the current DateTimeZone object for the given DateTimeZone ID   */
	public DateTimeZone getDateTimeZone()
	{
		DateTimeZone dateTimeZone = null;
		String id = getDateTimeZoneID();
		// A null id returns null. Joda reads a null zone as the JVM default zone, so every
		// conversion then uses that default. An unknown id makes forID throw
		// IllegalArgumentException. The zone is resolved again on every call, so a changed id
		// takes effect immediately.
		if(id != null)
		{
			dateTimeZone = DateTimeZone.forID(id);
		}
		return dateTimeZone;
	}

	// ------------------------------------------------------------
	// Private helper functions
	//-------------------------------------------------------------
	private RepositoryItem queryItem(String pItemDescriptorName, String pRqlString, Object[] pParams) 
	  throws RepositoryException
	{
		// Each configured RQL string receives exactly one parameter. For year through hour it is a
		// Date, and for time of day it is an Integer minute of the day. When several items match,
		// the first is returned and the rest go unnoticed.
		RepositoryView repositoryView = getTimeRepository().getView(pItemDescriptorName);
		RqlStatement rqlStatement = RqlStatement.parseRqlStatement(pRqlString, true);
		RepositoryItem[] results = rqlStatement.executeQuery(repositoryView, pParams);
		// Return either the first item or null.
		return ((results != null) && (results.length != 0)) ? results[0] : null;
	}

	//-------------------------------------------------------
	// Private helper functions YEAR
	//-------------------------------------------------------

	/** Return the name of the Year property we are in.  */
	protected String getYearPropertyName(String pKey)
	{
		String propertyName = pKey;
		if(mYearPropertyNames != null)
		{
			// Once a map is set, a key missing from it resolves to null rather than to the key
			// itself. The same rule holds for the other property-name lookups below.
			propertyName = mYearPropertyNames.getProperty(pKey);
		}
		return propertyName;
	}

	/** Query the repository for the given date to determine the corresponding Year */
	RepositoryItem lookupYear(ReadableInstant pTimestamp) throws RepositoryException
	{
		DateTime dateTime = new DateTime(pTimestamp.toInstant(),getDateTimeZone());
		int yearOfEra = dateTime.getYearOfEra();
		// The year is normalized to Jan 1 at midnight in the configured zone, so 2013-08-15T14:30
		// queries 2013-01-01T00:00.
		DateMidnight timestamp = new DateMidnight(yearOfEra, 1, 1, getDateTimeZone());
		return queryItem(getYearItemDescriptorName(), getYearRqlString(), new Object[] { timestamp.toDate() });
	}

	/** Load the given date as a corresponding Year in the repository. */
	synchronized RepositoryItem loadYear(ReadableInstant pTimestamp) throws RepositoryException
	{
		// Being synchronized makes the lookup and the create atomic among callers of this
		// instance, so two threads loading the same date do not both add an item. It does not
		// coordinate other instances or processes that share the repository. Nested loads called
		// from the other synchronized loaders reenter the same monitor, so they do not block.
		DateTime dateTime = new DateTime(pTimestamp.toInstant(), getDateTimeZone());
		int yearOfEra = dateTime.getYearOfEra();
		DateMidnight timestamp = new DateMidnight(yearOfEra, 1, 1, getDateTimeZone());
		// lookup derives the same timestamp again from pTimestamp, so the local timestamp is used
		// only for the new item.
		RepositoryItem result = lookupYear(pTimestamp);
		if(result == null)
		{
			MutableRepository mutableRepository = (MutableRepository) getTimeRepository();
			MutableRepositoryItem mutableItem = mutableRepository.createItem(getYearItemDescriptorName());
			// The stored timestamp must equal the value lookupYear queries by. If the two
			// computations differ, every later load misses this item and adds another year. The
			// same pairing holds for every lookup/load pair below.
			mutableItem.setPropertyValue(getYearPropertyName("YEAR_TIMESTAMP"), timestamp.toDate());
			mutableItem.setPropertyValue(getYearPropertyName("YEAR_OF_ERA"), new Integer(yearOfEra));
			result = mutableRepository.addItem(mutableItem);
		}
		return result;
	}

	//----------------------------------------------------------------------------------------------------------------
	//Private helper functions QUARTER
	//----------------------------------------------------------------------------------------------------------------
	protected String getQuarterPropertyName(String pKey)
	{
		String propertyName = pKey;
		if(mQuarterPropertyNames != null)
		{
			propertyName = mQuarterPropertyNames.getProperty(pKey);
		}
		return propertyName;
	}

	/** Query the repository for the given date to determine the corresponding Quarter.   */
	RepositoryItem lookupQuarter(ReadableInstant pTimestamp) 
	  throws RepositoryException
	{
		DateTime dateTime = new DateTime(pTimestamp.toInstant(), getDateTimeZone());
		int yearOfEra = dateTime.getYearOfEra();
		int monthOfYear = dateTime.getMonthOfYear();
		int quarterOfYear = 0;
		// Joda months are always 1 to 12, so one branch always matches and quarterOfYear never
		// stays 0.
		if((monthOfYear >= 1) && (monthOfYear <= 3))
		{
			quarterOfYear = 1;
		}
		else if((monthOfYear >= 4) && (monthOfYear <= 6))
		{
			quarterOfYear = 2;
		}
		else if((monthOfYear >= 7) && (monthOfYear <= 9))
		{
			quarterOfYear = 3;
		}
		else if((monthOfYear >= 10) && (monthOfYear <= 12))
		{
			quarterOfYear = 4;
		}
		// query by the first day of the quarter
		DateMidnight timestamp = new DateMidnight(yearOfEra, ((quarterOfYear - 1) * 3) + 1, 1, getDateTimeZone());
		// The first month of the quarter is (q-1)*3+1. For example, August gives q=3, month 7, so
		// the query uses July 1 at midnight.
		return queryItem(getQuarterItemDescriptorName(), getQuarterRqlString(), new Object[] { timestamp.toDate() });
	}

	/** Load the given date as a corresponding Quarter in the repository.   */
	synchronized RepositoryItem loadQuarter(ReadableInstant pTimestamp, String pYearId) 
	  throws RepositoryException
	{
		DateTime dateTime = new DateTime(pTimestamp.toInstant(), getDateTimeZone());
		// Get some fields to compute the quarter.
		int yearOfEra = dateTime.getYearOfEra();
		int monthOfYear = dateTime.getMonthOfYear();
		int quarterOfYear = 0;
		if((monthOfYear >= 1) && (monthOfYear <= 3))
		{
			quarterOfYear = 1;
		}
		else if((monthOfYear >= 4) && (monthOfYear <= 6))
		{
			quarterOfYear = 2;
		}
		else if((monthOfYear >= 7) && (monthOfYear <= 9))
		{
   		quarterOfYear = 3;
		}
		else if((monthOfYear >= 10) && (monthOfYear <= 12))
		{
			quarterOfYear = 4;
		}
		// finally create a new mutable repository item
		DateMidnight timestamp = new DateMidnight(yearOfEra, ((quarterOfYear - 1) * 3) + 1, 1,getDateTimeZone());
		RepositoryItem result = lookupQuarter(pTimestamp);
		if(result == null)
		{
			MutableRepository mutableRepository = (MutableRepository) getTimeRepository();
			MutableRepositoryItem mutableItem = mutableRepository.createItem(getQuarterItemDescriptorName());
			String yearId = pYearId;
			if(yearId == null)
			{
				// The quarter start lies in the same calendar year as the date, so the year
				// resolved from it matches.
				yearId = loadYear(timestamp).getRepositoryId();
			}
			String qoyId = String.valueOf(quarterOfYear);
			mutableItem.setPropertyValue(getQuarterPropertyName("YEAR_ID"), yearId);
			mutableItem.setPropertyValue(getQuarterPropertyName("QOY_ID"), qoyId);
			mutableItem.setPropertyValue(getQuarterPropertyName("QTR_TIMESTAMP"), timestamp.toDate());
			mutableItem.setPropertyValue(getQuarterPropertyName("QTR_OF_YEAR"), new Integer(quarterOfYear));
			result = mutableRepository.addItem(mutableItem);
		}
		return result;
	}

	//--------------------------------------------------------------------------------------------------------------
	//Private helper functions MONTH
	//--------------------------------------------------------------------------------------------------------------
	/** Return the name of the Month property we are in.   */
	protected String getMonthPropertyName(String pKey)
	{
		String propertyName = pKey;
		if(mMonthPropertyNames != null)
		{
			propertyName = mMonthPropertyNames.getProperty(pKey);
		}
		return propertyName;
	}

	/** Query the repository for the given date to determine the corresponding Month.   */
	RepositoryItem lookupMonth(ReadableInstant pTimestamp) 
	  throws RepositoryException
	{
		DateTime dateTime = new DateTime(pTimestamp.toInstant(), getDateTimeZone());
		int yearOfEra = dateTime.getYearOfEra();
		int monthOfYear = dateTime.getMonthOfYear();
		// query by the first day of the month
		DateMidnight timestamp = new DateMidnight(yearOfEra, monthOfYear, 1, getDateTimeZone());
		// The month is normalized to its first day, so 2013-08-15 queries 2013-08-01 at midnight.
		return queryItem(getMonthItemDescriptorName(), getMonthRqlString(), new Object[] { timestamp.toDate() });
	}

	/** Load the given date as a corresponding Month in the repository.   */
	synchronized RepositoryItem loadMonth(ReadableInstant pTimestamp, String pYearId, String pQtrId) 
	  throws RepositoryException
	{
		DateTime dateTime = new DateTime(pTimestamp.toInstant(), getDateTimeZone());
		// Get some fields to compute the month.
		int yearOfEra = dateTime.getYearOfEra();
		int monthOfYear = dateTime.getMonthOfYear();
		// finally create a new mutable repository item
		DateMidnight timestamp = new DateMidnight(yearOfEra, monthOfYear, 1, getDateTimeZone());
		RepositoryItem result = lookupMonth(pTimestamp);
		if(result == null)
		{
			MutableRepository mutableRepository = (MutableRepository) getTimeRepository();
			MutableRepositoryItem mutableItem = mutableRepository.createItem(getMonthItemDescriptorName());
			String yearId = pYearId;
			if(yearId == null)
			{
				// The year is resolved first so the same id is passed into loadQuarter, and the
				// quarter links to the same year item as the month. Ids supplied by the caller are
				// used as given and are not checked against the date.
				yearId = loadYear(timestamp).getRepositoryId();
			}
			// This equals monthOfYear, because timestamp is the first day of that same month.
			String moyId = String.valueOf(timestamp.getMonthOfYear());
			String qtrId = pQtrId;
			if(qtrId == null)
			{
				qtrId = loadQuarter(timestamp, yearId).getRepositoryId();
			}
			mutableItem.setPropertyValue(getMonthPropertyName("YEAR_ID"), yearId);
			mutableItem.setPropertyValue(getMonthPropertyName("QTR_ID"), qtrId);
			mutableItem.setPropertyValue(getMonthPropertyName("MOY_ID"), moyId);
			mutableItem.setPropertyValue(getMonthPropertyName("MONTH_TIMESTAMP"), timestamp.toDate());
			mutableItem.setPropertyValue(getMonthPropertyName("MONTH_OF_YEAR"), new Integer(monthOfYear));
			result = mutableRepository.addItem(mutableItem);
		}
		return result;
	}

	//----------------------------------------------------------------------------------------------------------------------
	//Private helper functions WEEK
	//----------------------------------------------------------------------------------------------------------------------

	/** Return the name of the Week property we are in.   */
	protected String getWeekPropertyName(String pKey)
	{
		String propertyName = pKey;
		if(mWeekPropertyNames != null)
		{
			propertyName = mWeekPropertyNames.getProperty(pKey);
		}
		return propertyName;
	}

	/** Query the repository for the given date to determine the corresponding Week.   */
	RepositoryItem lookupWeek(ReadableInstant pTimestamp) 
	  throws RepositoryException
	{
		DateTime dateTime = new DateTime(pTimestamp.toInstant(), getDateTimeZone());
		int weekYear = dateTime.getWeekyear();
		int weekOfYear = dateTime.getWeekOfWeekyear();
		// to get the first day of the week as timestamp for this week we subtract the
		// day of week  from the date so the day of the week moves back to monday (or
		// the first day of the week)
		DateMidnight timestamp = new DateMidnight(dateTime.getYearOfEra(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth(), getDateTimeZone());
		// This must compute the same Monday midnight that loadWeek stores. If the two drift apart,
		// loadWeek never finds its own item and adds another one on every call.
		timestamp = timestamp.minus(new Period(0, 0, 0, (dateTime.getDayOfWeek() - 1), 0, 0, 0, 0));
		return queryItem(getWeekItemDescriptorName(), getWeekRqlString(), new Object[] { timestamp.toDate() });
	}

	/** Load the given date as a corresponding Week in the repository.   */
	synchronized RepositoryItem loadWeek(ReadableInstant pTimestamp, String pYearId) 
	  throws RepositoryException
	{
		DateTime dateTime = new DateTime(pTimestamp.toInstant(), getDateTimeZone());
		int weekYear = dateTime.getWeekyear();
		int weekOfYear = dateTime.getWeekOfWeekyear();
		// to get the first day of the week as timestamp for this week we subtract the
		// day of week from the date so the day of the week moves back to monday.
		// (or the first day of the week)
		DateMidnight timestamp = new DateMidnight(dateTime.getYearOfEra(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth(), getDateTimeZone());
		// Joda numbers days Monday=1 to Sunday=7, so going back dayOfWeek-1 days always lands on
		// the Monday of the ISO week. For example, Thursday 2014-01-02 goes back 4-1=3 days to
		// Monday 2013-12-30 at midnight. That Thursday has week-of-weekyear 1 (of weekyear 2014),
		// and 1 is the value stored below. The missing year is resolved from the Monday, which
		// here is 2013.
		timestamp = timestamp.minus(new Period(0, 0, 0, (dateTime.getDayOfWeek() - 1), 0, 0, 0, 0));
		RepositoryItem result = lookupWeek(pTimestamp);
		if(result == null)
		{
			MutableRepository mutableRepository = (MutableRepository) getTimeRepository();
			MutableRepositoryItem mutableItem = mutableRepository.createItem(getWeekItemDescriptorName());
			String yearId = pYearId;
			if(yearId == null)
			{
				yearId = loadYear(timestamp).getRepositoryId();
			}
			mutableItem.setPropertyValue(getWeekPropertyName("YEAR_ID"), yearId);
			mutableItem.setPropertyValue(getWeekPropertyName("WEEK_TIMESTAMP"), timestamp.toDate());
			mutableItem.setPropertyValue(getWeekPropertyName("WEEK_OF_YEAR"), new Integer(weekOfYear));
			result = mutableRepository.addItem(mutableItem);
		}
		return result;
	}

	//------------------------------------------------------------------------------------------------------------------
	//Private helper functions DAY
	//------------------------------------------------------------------------------------------------------------------
	/** Return the name of the Day property we are in.   */
	protected String getDayPropertyName(String pKey)
	{
		String propertyName = pKey;
		if(mDayPropertyNames != null)
		{
			propertyName = mDayPropertyNames.getProperty(pKey);
		}
		return propertyName;
	}

	/** Query the repository for the given date to determine the corresponding Day.   */

	RepositoryItem lookupDay(ReadableInstant pTimestamp) 
	  throws RepositoryException
	{
		DateTime dateTime = new DateTime(pTimestamp.toInstant(), getDateTimeZone());
		int yearOfEra = dateTime.getYearOfEra();
		int monthOfYear = dateTime.getMonthOfYear();
		int dayOfMonth = dateTime.getDayOfMonth();
		// query by the midnight of the day
		DateMidnight timestamp = new DateMidnight(yearOfEra, monthOfYear, dayOfMonth, getDateTimeZone());
		// The day is normalized to its midnight in the configured zone, so any time on 2013-08-15
		// gives the same key.
		return queryItem(getDayItemDescriptorName(), getDayRqlString(), new Object[] { timestamp.toDate() });
	}

	/** Load the given date as a corresponding Day in the repository.   */
	synchronized RepositoryItem loadDay(ReadableInstant pTimestamp, String pYearId, String pQtrId, String pMonthId, String pWeekId) 
	throws RepositoryException
	{
		DateTime dateTime = new DateTime(pTimestamp.toInstant(), getDateTimeZone());
		int yearOfEra = dateTime.getYearOfEra();
		int monthOfYear = dateTime.getMonthOfYear();
		int dayOfMonth = dateTime.getDayOfMonth();
		// finally create a new mutable repository item
		DateMidnight timestamp = new DateMidnight(yearOfEra, monthOfYear, dayOfMonth, getDateTimeZone());
		RepositoryItem result = lookupDay(pTimestamp);
		if(result == null)
		{
			MutableRepository mutableRepository = (MutableRepository) getTimeRepository();
			MutableRepositoryItem mutableItem = mutableRepository.createItem(getDayItemDescriptorName());
			// dayOfWeek runs from 1 (Monday) to 7 (Sunday), and dowId is the same number as text,
			// for example "4" for Thursday. dayOfYear runs from 1 to 366.
			int dayOfWeek = timestamp.getDayOfWeek();
			int dayOfYear = timestamp.getDayOfYear();
			String monthId = pMonthId;
			if(monthId == null)
			{
				// pYearId and pQtrId matter only when the month or week has to be loaded. When
				// pMonthId and pWeekId are supplied, they are ignored. The month is resolved
				// before the week, and both may reach the same year, which the second one finds
				// through lookup.
				monthId = loadMonth(timestamp, pYearId, pQtrId).getRepositoryId();
			}
			String weekId = pWeekId;
			if(weekId == null)
			{
				weekId = loadWeek(timestamp, pYearId).getRepositoryId();
			}
			String dowId = String.valueOf(dayOfWeek);
			mutableItem.setPropertyValue(getDayPropertyName("WEEK_ID"), weekId);
			mutableItem.setPropertyValue(getDayPropertyName("MONTH_ID"), monthId);
			mutableItem.setPropertyValue(getDayPropertyName("DOW_ID"), dowId);
			mutableItem.setPropertyValue(getDayPropertyName("DAY_TIMESTAMP"), timestamp.toDate());
			mutableItem.setPropertyValue(getDayPropertyName("DAY_OF_WEEK"), new Integer(dayOfWeek));
			mutableItem.setPropertyValue(getDayPropertyName("DAY_OF_MONTH"), new Integer(dayOfMonth));
			mutableItem.setPropertyValue(getDayPropertyName("DAY_OF_YEAR"), new Integer(dayOfYear));
			result = mutableRepository.addItem(mutableItem);
		}
		return result;
	}

	//--------------------------------------------------------------------------
	//Private helper functions HOUR
	//---------------------------------------------------------------------------

	/** Return the name of the Hour property we are in.   */
	protected String getHourPropertyName(String pKey)
	{
		String propertyName = pKey;
		if(mHourPropertyNames != null)
		{
			propertyName = mHourPropertyNames.getProperty(pKey);
		}
		return propertyName;
	}

	/** Query the repository for the given date to determine the corresponding Hour.   */

	RepositoryItem lookupHour(ReadableInstant pTimestamp) 
	  throws RepositoryException
	{
		DateTime dateTime = new DateTime(pTimestamp.toInstant(), getDateTimeZone());
		int yearOfEra = dateTime.getYearOfEra();
		int monthOfYear = dateTime.getMonthOfYear();
		int dayOfMonth = dateTime.getDayOfMonth();
		int hourOfDay = dateTime.getHourOfDay();
		// query by the start of the hour
		DateTime timestamp = new DateTime(yearOfEra, monthOfYear, dayOfMonth, hourOfDay,0,0,0, getDateTimeZone());
		// Minutes and seconds are dropped in the configured zone, so 14:37:12 queries 14:00:00. In
		// a repeated DST hour, both real hours build the same local start and map to one hour
		// item.
		return queryItem(getHourItemDescriptorName(), getHourRqlString(), new Object[] { timestamp.toDate() });
	}

	/** Load the given date as a corresponding Hour in the repository.   */

	synchronized RepositoryItem loadHour(ReadableInstant pTimestamp, String pYearId, String pQtrId, String pMonthId, String pWeekId, String pDayId) 
	  throws RepositoryException
	{
		DateTime dateTime = new DateTime(pTimestamp.toInstant(), getDateTimeZone());
		int yearOfEra = dateTime.getYearOfEra();
		int monthOfYear = dateTime.getMonthOfYear();
		int dayOfMonth = dateTime.getDayOfMonth();
		int hourOfDay = dateTime.getHourOfDay();
		// finally create a new mutable repository item
		DateTime timestamp = new DateTime(yearOfEra, monthOfYear, dayOfMonth, hourOfDay,0,0,0, getDateTimeZone());
		RepositoryItem result = lookupHour(pTimestamp);
		if(result == null)
		{
			MutableRepository mutableRepository = (MutableRepository) getTimeRepository();
			MutableRepositoryItem mutableItem = mutableRepository.createItem(getHourItemDescriptorName());
			String dayId = pDayId;
			if(dayId == null)
			{
				// Only the day id is checked here. The other ids reach loadDay and are used only
				// when the day itself must be created.
				dayId = loadDay(timestamp, pYearId, pQtrId, pMonthId, pWeekId).getRepositoryId();
			}
			mutableItem.setPropertyValue(getHourPropertyName("DAY_ID"), dayId);
			mutableItem.setPropertyValue(getHourPropertyName("HOUR_TIMESTAMP"), timestamp.toDate());
			mutableItem.setPropertyValue(getHourPropertyName("HOUR_OF_DAY"), new Integer(hourOfDay));
			result = mutableRepository.addItem(mutableItem);
		}
		return result;
	}

	// -----------------------------------------------------------------------------------------
	//Private helper functions TIMEOFDAY
	// -----------------------------------------------------------------------------------------
	/** Return the name of the TimeOfDay property we are in.   */
	protected String getTimePropertyName(String pKey)
	{
		String propertyName = pKey;
		if(mTimePropertyNames != null)
		{
			propertyName = mTimePropertyNames.getProperty(pKey);
		}
		return propertyName;
	}

	/** Query the repository for the given date to determine the corresponding TimeOfDay.   */
	RepositoryItem lookupTimeOfDay(ReadableInstant pTimestamp) 
	  throws RepositoryException
	{
		DateTime dateTime = new DateTime(pTimestamp.toInstant(), getDateTimeZone());
		int minuteOfDay = dateTime.getMinuteOfDay();
		// The query value is the minute of the day as an Integer in the range 0 to 1439, for
		// example 14:30 gives 870. This item is not tied to any date, so one item per minute is
		// shared by all days.
		return queryItem(getTODItemDescriptorName(), getTODRqlString(), new Object[] { new Integer(minuteOfDay) });
	}

	/** Load the given date as a corresponding TimeOfDay in the repository.   */
	synchronized RepositoryItem loadTimeOfDay(ReadableInstant pTimestamp) 
	  throws RepositoryException
	{
		DateTime dateTime = new DateTime(pTimestamp.toInstant(), getDateTimeZone());
		int minuteOfDay = dateTime.getMinuteOfDay();
		RepositoryItem result = lookupTimeOfDay(pTimestamp);
		if(result == null)
		{
			MutableRepository mutableRepository = (MutableRepository) getTimeRepository();
			MutableRepositoryItem mutableItem = mutableRepository.createItem(getTODItemDescriptorName());
			int halfdayOfDay = 0;
			int hourOfHalfday = dateTime.getHourOfDay();
			// Hours 12 to 23 become half-day 1 with hours 0 to 11. For example, 14:30 gives 1 and
			// 2, midnight gives 0 and 0, and noon gives 1 and 0, never 12.
			if(hourOfHalfday > 11)
			{
				halfdayOfDay = 1;
				hourOfHalfday -= 12;
			}
			mutableItem.setPropertyValue(getTimePropertyName("HOUR_OF_DAY"), new Integer(dateTime.getHourOfDay()));
			mutableItem.setPropertyValue(getTimePropertyName("MIN_OF_HOUR"), new Integer(dateTime.getMinuteOfHour()));
			mutableItem.setPropertyValue(getTimePropertyName("MIN_OF_DAY"), new Integer(dateTime.getMinuteOfDay()));
			mutableItem.setPropertyValue(getTimePropertyName("HALFDAY_OF_DAY"), new Integer(halfdayOfDay));
			mutableItem.setPropertyValue(getTimePropertyName("HOUR_OF_HALFDAY"), new Integer(hourOfHalfday));
			result = mutableRepository.addItem(mutableItem);
		}
		return result;
	}

	// -------------------------------------------------------------------------------------------
	// Private helper functions TIME
	// -------------------------------------------------------------------------------------------

	/** Load the given interval for the hours   */
	void loadTime(ReadableInstant pInstant1, ReadableInstant pInstant2) 
		throws RepositoryException
	{
		// Both arguments are converted in the same zone, so they may be passed in either order.
		// Equal instants load nothing.
		DateTime date1 = new DateTime(pInstant1.toInstant(),getDateTimeZone());
		DateTime date2 = new DateTime(pInstant2.toInstant(),getDateTimeZone());
		DateTime startDateTime = null;
		DateTime endDateTime = null;
		// see if the dates are equal at all
		if(date1.equals(date2))
		{
			return;
		}
		else if(date1.isBefore(date2))
		{
			// date1 should be the start and date2 the end
			startDateTime = date1;
			endDateTime = date2;
		}
		else if(date2.isBefore(date1))
		{
			// date2 should be the start and date1 the end
			startDateTime = date2;
			endDateTime = date1;
		}
		// Loop through the date range and split the range by calling loadHour
		// Create a period object to add/subtract to move through the date range
		Period step = new Period(0, 0, 0, 0, 1, 0, 0, 0);
		DateTime currentDateTime = startDateTime;
		// The range is half-open: the start is included and the end is excluded. Steps count from
		// the start instant, not from an hour boundary. For example, 09:30 to 12:00 loads 09:30,
		// 10:30 and 11:30, which gives hours 9, 10 and 11. 09:30 to 12:45 also loads 12:30, which
		// gives hour 12.
		while(currentDateTime.isBefore(endDateTime))
		{
			// Every hour is loaded with null ids, so each call resolves its own day, month,
			// quarter, week and year through lookups. Items created for an earlier hour are found
			// rather than added again.
			RepositoryItem year = loadHour(currentDateTime, null, null, null, null, null);
			// add one hour to the current time
			currentDateTime = currentDateTime.plus(step);
		}
	}

	// -----------------------------
	// Public API
	// -----------------------------

	/** Given a date from the time scale query the repository to find out if a year item exists.   */
	public RepositoryItem lookupYearItem(Date pTimestamp) 
	  throws RepositoryException
	{
		// Joda reads a null date as the current time, and the same holds for every public method
		// below.
		return lookupYear(new Instant(pTimestamp));
	}

	/** Given a date from the time scale query the repository to find out if a year item exists.   */
	public String lookupYear(Date pTimestamp) 
	  throws RepositoryException
	{
		RepositoryItem item = lookupYearItem(pTimestamp);
		if (item != null)
		{
			// null means no item matched. The lookup variants never create anything.
			return item.getRepositoryId();
		}
		else
		{
			return null;
		}
	}

	/** Given a date from the time scale load the corresponding year item.   */
	public RepositoryItem loadYearItem(Date pTimestamp) 
	  throws RepositoryException
	{
		return loadYear(new Instant(pTimestamp));
	}

	/** Given a date from the time scale load the corresponding year item.   */
	public String loadYear(Date pTimestamp) 
	  throws RepositoryException
	{
		// The load variants create any missing item and its missing parents before returning the
		// id.
		RepositoryItem item = loadYearItem(pTimestamp);
		if (item != null)
		{
			return item.getRepositoryId();
		}
		else
		{
			return null;
		}
	}

	/** Given a date from the time scale query the repository to find out if a quarter item exists.   */
	public RepositoryItem lookupQuarterItem(Date pTimestamp) 
	  throws RepositoryException
	{
		return lookupQuarter(new Instant(pTimestamp));
	}

	/** Given a date from the time scale query the repository to find out if a quarter item exists.   */
	public String lookupQuarter(Date pTimestamp) 
	  throws RepositoryException
	{
		RepositoryItem item = lookupQuarterItem(pTimestamp);
		if (item != null)
		{
			return item.getRepositoryId();
		}
		else
		{
			return null;
		}
	}

	/** Given a date from the time scale load the corresponding quarter item.   */
	public RepositoryItem loadQuarterItem(Date pTimestamp) 
	  throws RepositoryException
	{
		return loadQuarter(new Instant(pTimestamp), null);
	}

	/** Given a date from the time scale load the corresponding quarter item.   */
	public String loadQuarter(Date pTimestamp) 
	  throws RepositoryException
	{
		RepositoryItem item = loadQuarterItem(pTimestamp);
		if (item != null)
		{
			return item.getRepositoryId();
		}
		else
		{
			return null;
		}
	}

	/** Given a date from the time scale query the repository to find out if a month item exists.   */
	public RepositoryItem lookupMonthItem(Date pTimestamp) 
	  throws RepositoryException
	{
		return lookupMonth(new Instant(pTimestamp));
	}

	/** Given a date from the time scale query the repository to find out if a month item exists.   */
	public String lookupMonth(Date pTimestamp) 
	  throws RepositoryException
	{
		RepositoryItem item = lookupMonthItem(pTimestamp);
		if (item != null)
		{
			return item.getRepositoryId();
		}
		else
		{
			return null;
		}
	}

	/** Given a date from the time scale load the corresponding month item.   */
	public RepositoryItem loadMonthItem(Date pTimestamp) 
	  throws RepositoryException
	{
		return loadMonth(new Instant(pTimestamp), null, null);
	}

	/** Given a date from the time scale load the corresponding month item.   */
	public String loadMonth(Date pTimestamp) 
	  throws RepositoryException
	{
		RepositoryItem item = loadMonthItem(pTimestamp);
		if (item != null)
		{
			return item.getRepositoryId();
		}
		else
		{
			return null;
		}
	}

	/** Given a date from the time scale query the repository to find out if a week item exists.   */
	public RepositoryItem lookupWeekItem(Date pTimestamp) 
	  throws RepositoryException
	{
		return lookupWeek(new Instant(pTimestamp));
	}

	/** Given a date from the time scale query the repository to find out if a week item exists.   */
	public String lookupWeek(Date pTimestamp) 
	  throws RepositoryException
	{
		RepositoryItem item = lookupWeekItem(pTimestamp);
		if (item != null)
		{
			return item.getRepositoryId();
		}
		else
		{
			return null;
		}
	}

	/** Given a date from the time scale load the corresponding week item.   */
	public RepositoryItem loadWeekItem(Date pTimestamp) 
	  throws RepositoryException
	{
		return loadWeek(new Instant(pTimestamp), null);
	}

	/** Given a date from the time scale load the corresponding week item.   */
	public String loadWeek(Date pTimestamp) 
	  throws RepositoryException
	{
		RepositoryItem item = loadWeekItem(pTimestamp);
		if (item != null)
		{
			return item.getRepositoryId();
		}
		else
		{
			return null;
		}
	}

	/** Given a date from the time scale query the repository to find out if a day item exists.   */
	public RepositoryItem lookupDayItem(Date pTimestamp) 
	  throws RepositoryException
	{
		return lookupDay(new Instant(pTimestamp));
	}

	/** Given a date from the time scale query the repository to find out if a day item exists.   */
	public String lookupDay(Date pTimestamp) 
	  throws RepositoryException
	{
		RepositoryItem item = lookupDayItem(pTimestamp);
		if (item != null)
		{
			return item.getRepositoryId();
		}
		else
		{
			return null;
		}
	}

	/** Given a date from the time scale load the corresponding day item.   */
	public RepositoryItem loadDayItem(Date pTimestamp) 
	  throws RepositoryException
	{
		return loadDay(new Instant(pTimestamp), null, null, null, null);
	}

	/** Given a date from the time scale load the corresponding day item.   */
	public String loadDay(Date pTimestamp) 
	  throws RepositoryException
	{
		RepositoryItem item = loadDayItem(pTimestamp);
		if (item != null)
		{
			return item.getRepositoryId();
		}
		else
		{
			return null;
		}
	}

	/** Given a date from the time scale query the repository to find out if a hour item exists.   */
	public RepositoryItem lookupHourItem(Date pTimestamp) 
	  throws RepositoryException
	{
		return lookupHour(new Instant(pTimestamp));
	}

	/** Given a date from the time scale query the repository to find out if a hour item exists.   */
	public String lookupHour(Date pTimestamp) 
	  throws RepositoryException
	{
		RepositoryItem item = lookupHourItem(pTimestamp);
		if (item != null)
		{
			return item.getRepositoryId();
		}
		else
		{
			return null;
		}
	}

	/** Given a date from the time scale load the corresponding hour item.   */
	public RepositoryItem loadHourItem(Date pTimestamp) 
	  throws RepositoryException
	{
		return loadHour(new Instant(pTimestamp), null, null, null, null, null);
	}

	/** Given a date from the time scale load the corresponding hour item.   */
	public String loadHour(Date pTimestamp) 
	  throws RepositoryException
	{
		RepositoryItem item = loadHourItem(pTimestamp);
		if (item != null)
		{
			return item.getRepositoryId();
		}
		else
		{
			return null;
		}
	}

	/** Given a date from the time scale query the repository to find out if a time item exists.   */
	public RepositoryItem lookupTimeOfDayItem(Date pTimestamp) 
	  throws RepositoryException
	{
		return lookupTimeOfDay(new Instant(pTimestamp));
	}

	/** Given a date from the time scale query the repository to find out if a time item exists.   */
	public String lookupTimeOfDay(Date pTimestamp) 
	  throws RepositoryException
	{
		RepositoryItem item = lookupTimeOfDayItem(pTimestamp);
		if (item != null)
		{
			return item.getRepositoryId();
		}
		else
		{
			return null;
		}
	}

	/** Given a date from the time scale load the corresponding time item.   */
	public RepositoryItem loadTimeOfDayItem(Date pTimestamp) 
	  throws RepositoryException
	{
		return loadTimeOfDay(new Instant(pTimestamp));
	}

	/** Given a date from the time scale load the corresponding time item.   */
	public String loadTimeOfDay(Date pTimestamp) 
	  throws RepositoryException
	{
		RepositoryItem item = loadTimeOfDayItem(pTimestamp);
		if (item != null)
		{
			return item.getRepositoryId();
		}
		else
		{
			return null;
		}
	}

	/** Load the given interval as a range of hours   */
	public void loadTime(Date pDate1, Date pDate2) throws RepositoryException
	{
		// This has the same rules as the private loadTime: the order of the arguments does not
		// matter, equal dates load nothing, and the end is excluded.
		loadTime(new Instant(pDate1), new Instant(pDate2));
		// The configured intervals (month to date, last 14 days...) are stored again with each load,
		// so their bounds follow the current date.
		if (mTimeIntervals != null)
		{
			for (int i = 0; i < mTimeIntervals.length; i++)
				mTimeIntervals[i].loadInterval();
		}
	}
}
