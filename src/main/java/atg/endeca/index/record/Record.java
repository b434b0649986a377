/*
 * Holds one record as an insertion-ordered map from property name to string values and writes it
 * through ESXMLWriter as RECORD, PROP and PVAL elements. addPropertyValue appends through
 * getValueListForPropertyName, which creates a list on demand, while setPropertyValue replaces the
 * whole list. getAsXMLString wraps writeAsXML for callers that want a string and no checked
 * exceptions.
 */
package atg.endeca.index.record;

import atg.nucleus.logging.ApplicationLogging;
import atg.repository.search.indexing.ESXMLWriter;
import atg.repository.search.indexing.XMLWriterException;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One record for a record store or the configuration importer: property names
 * mapped to lists of string values, in the order the names were first added.
 * Written as XML as a RECORD element holding a PROP element (with NAME) per
 * property and a PVAL element per value.
 */
public class Record
{
  /**
   * The LinkedHashMap keeps properties in first-added order, which is also the order they are
   * written. Replacing a property through setPropertyValue keeps its old position; removing it and
   * adding it again moves it to the end.
   */
  private Map<String, List<String>> mNameToValues = new LinkedHashMap<String, List<String>>();

  /** Adds pValue to the values of pName. */
  public void addPropertyValue(String pName, String pValue)
  {
    getValueListForPropertyName(pName, true).add(pValue);
  }

  /** Makes pValue the only value of pName; a null value removes the property. */
  public void setPropertyValue(String pName, String pValue)
  {
    // Null removes the whole property, so getOnlyValueForPropertyName then returns null and the
    // property is not written at all.
    if (pValue == null) {
      mNameToValues.remove(pName);
      return;
    }
    List<String> values = new ArrayList<String>();
    values.add(pValue);
    mNameToValues.put(pName, values);
  }

  /** @return the first value of pName; null if it has none */
  public String getOnlyValueForPropertyName(String pName)
  {
    List<String> values = mNameToValues.get(pName);
    return (values == null || values.isEmpty()) ? null : values.get(0);
  }

  /**
   * @return the (live) list of values of pName; if it has none, a new empty
   * list stored under pName when pCreate, else null
   */
  public List<String> getValueListForPropertyName(String pName, boolean pCreate)
  {
    List<String> values = mNameToValues.get(pName);
    // An empty list created here stays in the map, so the property is written as a PROP element
    // with no PVAL until a value is added.
    if (values == null && pCreate) {
      values = new ArrayList<String>();
      mNameToValues.put(pName, values);
    }
    return values;
  }

  public Map<String, List<String>> getNameToValuesMap()
  {
    // Returns the live map, so changes made through it change the record.
    return mNameToValues;
  }

  public Set<String> getPropertyNames()
  {
    return mNameToValues.keySet();
  }

  /** Writes this record as a RECORD element. */
  public void writeAsXML(ESXMLWriter pWriter, boolean pCData) throws IOException, XMLWriterException
  {
    pWriter.writeOpenTag("RECORD");
    for (Map.Entry<String, List<String>> entry : mNameToValues.entrySet()) {
      pWriter.writeOpenTagOpen("PROP");
      pWriter.writeTagAttribute("NAME", entry.getKey());
      pWriter.writeOpenTagClose();
      for (String value : entry.getValue()) {
        pWriter.writeOpenTag("PVAL");
        // pCData chooses a CDATA section over a text node, and the choice holds for every value of
        // the record.
        if (pCData)
          pWriter.writeCData(value);
        else
          pWriter.writeText(value);
        // Each close tag ends the innermost open element: PVAL here, PROP after its values, and
        // RECORD at the end.
        pWriter.writeCloseTag();
      }
      pWriter.writeCloseTag();
    }
    pWriter.writeCloseTag();
  }

  /** @return this record as XML; null (the failure logged to pLogging) if it cannot be written */
  public String getAsXMLString(ApplicationLogging pLogging)
  {
    StringWriter out = new StringWriter();
    ESXMLWriter writer = new ESXMLWriter();
    writer.setWriter(out);
    try {
      // Writes values as text, not CDATA; any exception, including runtime ones, ends in a null
      // result.
      writeAsXML(writer, false);
    }
    catch (Exception e) {
      if (pLogging != null && pLogging.isLoggingError())
        pLogging.logError("Cannot write record as XML", e);
      return null;
    }
    return out.toString();
  }

  public String toString()
  {
    return "Record" + mNameToValues;
  }
}
