/*
 * Turns repository property values into cell text for the transfer engines that extend it.
 * propertyAsString and getVerticalValues both go through elementsAsStrings, which gives null for a
 * single value, so the caller falls back to scalarAsString, or one text per element for maps,
 * collections and arrays. scalarAsString formats dates with the patterns and locale of mContext,
 * which a subclass sets; without it dates are written with toString.
 */
package atg.remote.assetmanager.transfer.service;

import atg.flex.service.TransactionalService;
import atg.repository.RepositoryItem;

import java.lang.reflect.Array;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The base of the export and import engines: writes property values as the
 * text of a transfer file cell, by the engine's transfer context. Items are
 * written as their ids, dates and timestamps by the context's patterns,
 * collections and arrays as their elements joined by the delimiter, maps as
 * key=value pairs.
 */
public class TypePropertyService extends TransactionalService {

    /** The context of the current transfer. */
    protected TransferContext mContext;

    private String mValueDelimiter = ",";
    /** The text between the elements of a multi-valued value. */
    public String getValueDelimiter() {
        return mValueDelimiter;
    }
    public void setValueDelimiter(String pValueDelimiter) {
        mValueDelimiter = pValueDelimiter;
    }

    /**
     * @param pValue the property value
     * @param pPropertyName the property's name
     * @param pIndex the element of a multi-valued value to write, or -1 for all
     * @return the text of the value ("" for null)
     */
    protected String propertyAsString(Object pValue, String pPropertyName, int pIndex) {
        if (pValue == null)
            return "";
        // Null elements are kept here so an index still points at the same position as in the
        // value.
        List<String> elements = elementsAsStrings(pValue, true);
        if (elements == null)
            return scalarAsString(pValue);
        // An index past the end gives an empty cell rather than an exception. For [a, null, c]
        // with delimiter "," the whole value reads a,,c and index 1 reads the empty text.
        if (pIndex >= 0)
            return (pIndex < elements.size()) ? elements.get(pIndex) : "";
        StringBuilder text = new StringBuilder();
        for (String element : elements) {
            if (text.length() > 0)
                text.append(getValueDelimiter());
            text.append(element);
        }
        return text.toString();
    }

    /**
     * @param pValue the property value
     * @param pPropertyName the property's name
     * @param pKeepEmpty true to keep null elements (as ""), false to leave them out
     * @return one text per element of a multi-valued value, a single text for
     *   any other value, none for null
     */
    protected List<String> getVerticalValues(Object pValue, String pPropertyName, boolean pKeepEmpty) {
        List<String> values = new ArrayList<String>();
        if (pValue == null)
            return values;
        // With pKeepEmpty false, [a, null, c] yields only the two values a and c.
        List<String> elements = elementsAsStrings(pValue, pKeepEmpty);
        if (elements == null)
            values.add(scalarAsString(pValue));
        else
            values.addAll(elements);
        return values;
    }

    /** @return the texts of the elements, or null when the value is not multi-valued */
    private List<String> elementsAsStrings(Object pValue, boolean pKeepEmpty) {
        List<String> elements = new ArrayList<String>();
        if (pValue instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) pValue).entrySet()) {
                // Each map entry becomes key=value; an entry with a null value is kept, as key=,
                // only when pKeepEmpty is true.
                if (entry.getValue() != null || pKeepEmpty)
                    elements.add(scalarAsString(entry.getKey()) + "=" + scalarAsString(entry.getValue()));
            }
            return elements;
        }
        Collection<?> values = null;
        if (pValue instanceof Collection) {
            values = (Collection<?>) pValue;
        }
        else if (pValue.getClass().isArray()) {
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < Array.getLength(pValue); i++)
                list.add(Array.get(pValue, i));
            values = list;
        }
        if (values == null)
            return null;
        for (Object element : values) {
            if (element != null || pKeepEmpty)
                elements.add(scalarAsString(element));
        }
        return elements;
    }

    /** @return the text of a single value */
    protected String scalarAsString(Object pValue) {
        if (pValue == null)
            return "";
        // Items are written as their repository id, the same form convert in ImportEngine looks up
        // when it reads a cell back.
        if (pValue instanceof RepositoryItem)
            return ((RepositoryItem) pValue).getRepositoryId();
        // Timestamp is a subclass of Date, so this test picks the timestamp pattern for it and the
        // date pattern otherwise; without a context a date falls through to toString.
        if (pValue instanceof Date && mContext != null) {
            String pattern = (pValue instanceof Timestamp) ? mContext.getTimestampFormatString()
                                                           : mContext.getDateFormatString();
            return new SimpleDateFormat(pattern, mContext.getLocale()).format((Date) pValue);
        }
        return pValue.toString();
    }
}
