/*
 * Collects the values of one document, keyed by output name in first-added order, and writes them
 * as a "document" element. Within that element come the meta elements, then the text elements,
 * then a body that joins the text values. LocaleAwareESXMLWriter emits the elements, and format
 * turns each value into text through the config's default formatter or valueToString.
 */
package atg.repository.search.indexing;

import atg.repository.RepositoryItem;
import atg.repository.search.indexing.specifier.OutputProperty;
import atg.repository.search.indexing.specifier.SecurityConstraints;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The content gathered for one output document: property names to their
 * values, in the order they were added, and written out as the document's XML.
 */
public class OutputDocumentContent
{
  /**
   * Both maps are keyed by output name, and LinkedHashMap keeps the order in which names were
   * first added; that order is the order in which they are written.
   */
  protected Map<String, List<Object>> mPropertyValues = new LinkedHashMap<String, List<Object>>();
  protected Map<String, OutputProperty> mOutputProperties = new LinkedHashMap<String, OutputProperty>();
  private boolean mPrettyPrint;

  public boolean isPrettyPrint() { return mPrettyPrint; }
  public void setPrettyPrint(boolean pPrettyPrint) { mPrettyPrint = pPrettyPrint; }

  /** Replaces this content with a copy of pOther's. */
  public void copyFrom(OutputDocumentContent pOther)
  {
    // The value lists are copied, so adding to one content leaves the other unchanged; the values
    // and OutputProperty objects are shared.
    mPropertyValues = new LinkedHashMap<String, List<Object>>();
    for (Map.Entry<String, List<Object>> entry : pOther.mPropertyValues.entrySet())
      mPropertyValues.put(entry.getKey(), new ArrayList<Object>(entry.getValue()));
    mOutputProperties = new LinkedHashMap<String, OutputProperty>(pOther.mOutputProperties);
    mPrettyPrint = pOther.mPrettyPrint;
  }

  /** Drops all gathered values, ready for the next document. */
  public void clear()
  {
    mPropertyValues.clear();
    mOutputProperties.clear();
  }

  /** Adds pValue (already one value, not a collection) under the output name of pProperty. */
  public void addPropertyValue(OutputProperty pProperty, Object pValue)
  {
    String name = pProperty.getOutputName();
    // The first property added under a name is the one kept for writing. Later properties with the
    // same output name only add values.
    if (!mOutputProperties.containsKey(name))
      mOutputProperties.put(name, pProperty);
    List<Object> values = mPropertyValues.get(name);
    if (values == null) {
      values = new ArrayList<Object>();
      mPropertyValues.put(name, values);
    }
    values.add(pValue);
  }

  /** @return the properties that have values, in the order they were first added */
  public List<OutputProperty> getOutputProperties()
  {
    // A new list is returned, so callers can change it without touching this content.
    return new ArrayList<OutputProperty>(mOutputProperties.values());
  }

  /** @return the values under pOutputName; empty if none */
  public List<Object> getValues(String pOutputName)
  {
    List<Object> values = mPropertyValues.get(pOutputName);
    // The empty list returned for an unknown name is immutable.
    return (values == null) ? Collections.<Object>emptyList() : values;
  }

  /** @return true if no value was added */
  public boolean isEmpty()
  {
    // True only when no value was added under any name.
    return mPropertyValues.isEmpty();
  }

  protected LocaleAwareESXMLWriter createESXMLWriter()
  {
    return new LocaleAwareESXMLWriter(this);
  }

  /** Writes the document for pContext: its url, meta properties, text properties and body. */
  public void writeContent(Writer pWriter, Context pContext)
    throws IOException, XMLWriterException
  {
    // The writer's locale is the context's current document locale; writeBody reads its language.
    LocaleAwareESXMLWriter xw = createESXMLWriter();
    xw.setWriter(pWriter);
    xw.setPrettyPrint(isPrettyPrint());
    xw.setLocale(pContext.getCurrentDocumentLocale());
    xw.writeOpenTagOpen("document");
    xw.writeTagAttribute("url", pContext.getCurrentURL());
    xw.writeOpenTagClose();
    writeMetaProperties(xw, pContext);
    writeTextProperties(xw, pContext);
    xw.writeBody();
    xw.writeCloseTag();
  }

  /** Writes every value of every meta property. */
  protected void writeMetaProperties(LocaleAwareESXMLWriter pWriter, Context pContext)
    throws IOException, XMLWriterException
  {
    // Each value becomes its own meta element, so a property with two values writes two elements
    // with the same name.
    for (OutputProperty prop : getOutputProperties()) {
      if (!prop.isMeta())
        continue;
      for (Object value : getValues(prop.getOutputName()))
        pWriter.writeMetaProperty(prop, format(pContext, prop, value), prop.getSecurityConstraints(), null);
    }
  }

  /** Writes every value of every text property. */
  protected void writeTextProperties(LocaleAwareESXMLWriter pWriter, Context pContext)
    throws IOException, XMLWriterException
  {
    for (OutputProperty prop : getOutputProperties()) {
      if (prop.isMeta())
        continue;
      for (Object value : getValues(prop.getOutputName()))
        pWriter.writeTextProperty(prop, format(pContext, prop, value), prop.getSecurityConstraints());
    }
  }

  /** @return pValue as the config's default formatter writes it, or else by valueToString */
  protected String format(Context pContext, OutputProperty pProperty, Object pValue)
  {
    // The config's default formatter, when set, formats every value; a null context also falls
    // back to valueToString.
    IndexingOutputConfig config = (pContext == null) ? null : pContext.getIndexingOutputConfig();
    if (config != null && config.getDefaultFormatter() != null)
      return config.getDefaultFormatter().formatValue(pProperty, pValue);
    return valueToString(pValue);
  }

  /** @return pValue as written: an item as its id, a date as milliseconds */
  protected String valueToString(Object pValue)
  {
    if (pValue == null)
      return null;
    if (pValue instanceof RepositoryItem)
      return ((RepositoryItem)pValue).getRepositoryId();
    // A date is written as epoch milliseconds, so one second after the epoch gives "1000".
    if (pValue instanceof Date)
      return Long.toString(((Date)pValue).getTime());
    return pValue.toString();
  }

  /**
   * Writes the properties of an output document: each meta property as a
   * "meta" element, each text property as a "text" element, and the document's
   * text again as its "body" (in the language of the document's locale). Locales
   * whose text could not be written with the document are kept as delayed.
   */
  public static class LocaleAwareESXMLWriter extends ESXMLWriter
  {
    private OutputDocumentContent mContent;
    /**
     * Locales are kept in the order they were added, without duplicates.
     */
    private List<Locale> mDelayedLocales = new ArrayList<Locale>();
    private Locale mLocale;

    public LocaleAwareESXMLWriter(OutputDocumentContent pContent)
    {
      mContent = pContent;
    }

    public OutputDocumentContent getOutputDocumentContent() { return mContent; }

    /** @return the locale the document is written in; null if none */
    public Locale getLocale() { return mLocale; }
    public void setLocale(Locale pLocale) { mLocale = pLocale; }

    /** @return the locales whose text was not written with this document */
    public List getDelayedLocales() { return mDelayedLocales; }

    public void addDelayedLocale(Locale pLocale)
    {
      if (!mDelayedLocales.contains(pLocale))
        mDelayedLocales.add(pLocale);
    }

    /** Writes the body of the document in the writer's locale. */
    public void writeBody() throws XMLWriterException, IOException
    {
      // Only the locale's language is used, so Locale.FRANCE gives "fr"; with no locale the body
      // has no lang attribute.
      writeBody((mLocale == null) ? null : mLocale.getLanguage());
    }

    /** Writes the text properties of the document, joined, as its body in pLanguage. */
    public void writeBody(String pLanguage) throws XMLWriterException, IOException
    {
      // Values are appended by their toString, not through format, so the body text can differ
      // from the text elements.
      StringBuilder sb = new StringBuilder();
      for (OutputProperty prop : mContent.getOutputProperties()) {
        if (prop.isMeta())
          continue;
        for (Object value : mContent.getValues(prop.getOutputName())) {
          // Values are joined with single spaces, so "red" and "shirt" give "red shirt".
          if (sb.length() > 0)
            sb.append(' ');
          sb.append(value);
        }
      }
      // With no text values at all, no body element is written.
      if (sb.length() == 0)
        return;
      writeOpenTagOpen("body");
      // An empty or null language leaves out the lang attribute.
      if (pLanguage != null && pLanguage.length() > 0)
        writeTagAttribute("lang", pLanguage);
      writeOpenTagClose();
      writeCData(sb.toString());
      writeCloseTag();
    }

    /** Writes one value of a meta property, with its groups and scheme when given. */
    public void writeMetaProperty(OutputProperty pMetaProperty, String pPropertyValue,
                                  SecurityConstraints pSecurityConstraints, String pScheme)
      throws IOException, XMLWriterException
    {
      writeOpenTagOpen("meta");
      writeTagAttribute("name", pMetaProperty.getOutputName());
      writeTagAttribute("type", (pMetaProperty.getPropertyType() == null) ? null :
                        pMetaProperty.getPropertyType().toString());
      writeTagAttribute("scheme", pScheme);
      // The groups attribute is written only when constraints are given; writeMetaProperties and
      // writeTextProperties pass each property's own constraints.
      if (pSecurityConstraints != null)
        writeTagAttribute("groups", pSecurityConstraints.toString());
      writeOpenTagClose();
      writeText(pPropertyValue);
      writeCloseTag();
    }

    /** Writes one value of a text property as CDATA. */
    public void writeTextProperty(OutputProperty pTextProperty, String pCData,
                                  SecurityConstraints pSecurityConstraints)
      throws XMLWriterException, IOException
    {
      writeOpenTagOpen("text");
      writeTagAttribute("name", pTextProperty.getOutputName());
      if (pSecurityConstraints != null)
        writeTagAttribute("groups", pSecurityConstraints.toString());
      writeOpenTagClose();
      writeCData(pCData);
      writeCloseTag();
    }
  }
}
