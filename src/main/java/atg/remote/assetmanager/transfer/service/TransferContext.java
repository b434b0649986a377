/*
 * Holds the settings of one export or import. initialize binds the object to an asset type,
 * resolves its item descriptor and scans the chosen properties for date and timestamp types, and
 * clear drops that state again so the same object can serve the next transfer. The format settings
 * (file format, vertical layout, date patterns, locale) are separate properties that initialize
 * and clear leave as they are; TypePropertyService reads the patterns and locale when it writes
 * date values.
 */
package atg.remote.assetmanager.transfer.service;

import atg.beans.DynamicPropertyDescriptor;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.servlet.ServletUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * What an export or import of one asset type works with: the type, the
 * properties, the file format ("csv" or "xls"), whether multi-valued values
 * are written one per row (vertical format), and how dates, timestamps and
 * numbers are written (patterns and locale).
 */
public class TransferContext {

    private String mAssetType;
    public String getAssetType() {
        return mAssetType;
    }

    private List<String> mPropertyNames = new ArrayList<String>();
    public List<String> getPropertyNames() {
        return mPropertyNames;
    }

    private String mExportFileFormat = "csv";
    public String getExportFileFormat() {
        return mExportFileFormat;
    }
    public void setExportFileFormat(String pExportFileFormat) {
        mExportFileFormat = pExportFileFormat;
    }

    private boolean mUseVerticalFormat;
    public boolean getUseVerticalFormat() {
        return mUseVerticalFormat;
    }
    public void setUseVerticalFormat(boolean pUseVerticalFormat) {
        mUseVerticalFormat = pUseVerticalFormat;
    }

    private String mDateFormatString = "MM/dd/yyyy";
    public String getDateFormatString() {
        return mDateFormatString;
    }
    public void setDateFormatString(String pDateFormatString) {
        mDateFormatString = pDateFormatString;
    }

    private String mTimestampFormatString = "MM/dd/yyyy HH:mm:ss";
    public String getTimestampFormatString() {
        return mTimestampFormatString;
    }
    public void setTimestampFormatString(String pTimestampFormatString) {
        mTimestampFormatString = pTimestampFormatString;
    }

    private Locale mLocale;
    /** The locale values are written in: the one set, else the user's, else the default. */
    public Locale getLocale() {
        // A locale set explicitly always wins; otherwise the user locale from ServletUtil is asked
        // on each call, and the JVM default covers the case where none is available.
        if (mLocale != null)
            return mLocale;
        Locale user = ServletUtil.getUserLocale();
        return (user != null) ? user : Locale.getDefault();
    }
    public void setLocale(Locale pLocale) {
        mLocale = pLocale;
    }

    public String getLocaleString() {
        return getLocale().toString();
    }

    private boolean mContainsDate;
    /** True when one of the properties holds dates (without time). */
    public boolean containsDate() {
        return mContainsDate;
    }

    private boolean mContainsTimestamp;
    /** True when one of the properties holds timestamps. */
    public boolean containsTimestamp() {
        return mContainsTimestamp;
    }

    private RepositoryItemDescriptor mItemDescriptor;
    /** The item descriptor of the asset type, once initialized. */
    public RepositoryItemDescriptor getItemDescriptor() {
        return mItemDescriptor;
    }

    /**
     * Sets the context up for an asset type and the properties to transfer,
     * noting whether dates or timestamps are among them.
     * @throws TransferContextInitializationException if the type does not exist
     */
    public void initialize(String pAssetType, List<String> pPropertyNames) throws TransferContextInitializationException {
        mAssetType = pAssetType;
        // The names are copied into a new list, so later changes to the caller's list do not alter
        // this context; null becomes an empty list.
        mPropertyNames = (pPropertyNames == null) ? new ArrayList<String>() : new ArrayList<String>(pPropertyNames);
        try {
            mItemDescriptor = TransferUtils.getItemDescriptorByAssetType(pAssetType);
        } catch (RepositoryException ex) {
            throw new TransferContextInitializationException(ex);
        }
        // The flags are reset before the scan so a context reused for another type does not keep
        // results from the previous one.
        mContainsDate = false;
        mContainsTimestamp = false;
        for (String name : mPropertyNames) {
            DynamicPropertyDescriptor desc = mItemDescriptor.getPropertyDescriptor(name);
            // Names the item type does not know, or whose property type is not given, are skipped
            // instead of failing the initialization.
            Class type = (desc == null) ? null : desc.getPropertyType();
            if (type == null)
                continue;
            // Timestamp is tested first because it is a subclass of Date: a Timestamp property
            // sets only containsTimestamp, a plain Date property only containsDate.
            if (Timestamp.class.isAssignableFrom(type))
                mContainsTimestamp = true;
            else if (Date.class.isAssignableFrom(type))
                mContainsDate = true;
        }
    }

    /** Forgets the type and properties of the last transfer. */
    public void clear() {
        // Format settings and the locale survive clear; only the per-type state is dropped.
        mAssetType = null;
        mPropertyNames = new ArrayList<String>();
        mItemDescriptor = null;
        mContainsDate = false;
        mContainsTimestamp = false;
    }
}
