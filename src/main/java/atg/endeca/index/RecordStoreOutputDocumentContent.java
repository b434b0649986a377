package atg.endeca.index;

import atg.endeca.index.record.Record;
import atg.repository.search.indexing.XMLWriterException;
import atg.repository.search.indexing.specifier.OutputProperty;
import atg.repository.search.indexing.specifier.SecurityConstraints;

/**
 * Special version of outputDocumentContent that creates RecordStore's Record
 * and populates values as they are serialized out.
 */
public class RecordStoreOutputDocumentContent extends atg.repository.search.indexing.OutputDocumentContent {
    public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/classes/atg/endeca/index/RecordStoreOutputDocumentContent.java#2 $$Change: 768669 $";

    //-------------------------------------------------------------------------
    Record mRecord = new Record();
    /**
     * Once it has been written to, (generally on a call to one of the write
     * methods that has passed a context with an OutputItemSpecifier to the
     * content) returns a complete Endeca Record, populated with 
     * the data represented by the last document written.
     *
     * Does *not* define an Endeca ID, that can be done in post-processing.
     */
    public Record getRecord() {
        // One record exists per content object, and every meta or text property written is added
        // to it. Writing the content twice therefore accumulates values from both writes.
        return mRecord;
    }

    //-------------------------------------------------------------------------
    @Override
    protected LocaleAwareESXMLWriter createESXMLWriter() {
        return new RecordStoreESXMLWriter();
    }

    //-------------------------------------------------------------------------
    /**
     * If the ATG Search XML format is enabled, does the regular stuff;
     * otherwise writes the record properties.
     */
    @Override
    public void writeContent(java.io.Writer pWriter, atg.repository.search.indexing.Context pContext) throws java.io.IOException, atg.repository.search.indexing.XMLWriterException {
        // Only this config type can change the format. With any other config, the record path runs
        // with the writer's flag still true, so properties use the standard format while still
        // filling the record.
        EndecaIndexingOutputConfig eioc = null;
        if(pContext.getIndexingOutputConfig() instanceof EndecaIndexingOutputConfig) {
            eioc = (EndecaIndexingOutputConfig)pContext.getIndexingOutputConfig();
        }
        LocaleAwareESXMLWriter xw = createESXMLWriter();

        if(eioc!=null) {

            // With the search XML flag on, the whole document goes to the superclass and no RECORD
            // element is written.
            if(eioc.isUseAtgSearchXmlFormat()) {
                // use the ATG Search XML format
                super.writeContent(pWriter, pContext);
                return;
            }

            // pass the format choice on to the writer
            if(xw instanceof RecordStoreESXMLWriter) {
                ((RecordStoreESXMLWriter)xw).setUseAtgSearchXmlFormat(eioc.isUseAtgSearchXmlFormat());
            }
        }

        xw.setWriter(pWriter);
        xw.setPrettyPrint(isPrettyPrint());

        // Meta properties are written before text properties inside RECORD.
        xw.writeOpenTag("RECORD");

        writeMetaProperties(xw, pContext);

        writeTextProperties(xw, pContext);

        // should never be any delayed locales, but just in case ...
        if(xw.getDelayedLocales().size() > 0) {
            // Any delayed locale aborts the write with XMLWriterException before the closing tag
            // is written.
            for(int i=0; i<xw.getDelayedLocales().size(); i++) {
                java.util.Locale localeCur = (java.util.Locale)xw.getDelayedLocales().get(i);
                throw new XMLWriterException("Delayed locales not handled.");
            }
        } 
        xw.writeCloseTag();
    }


  	//-------------------------------------------------------------------------
  	public class RecordStoreESXMLWriter extends LocaleAwareESXMLWriter {

        /**
         * Defaults to true, and only writeContent turns it off.
         */
        private boolean mUseAtgSearchXmlFormat = true;
        public void setUseAtgSearchXmlFormat(boolean pUseAtgSearchXmlFormat) {
            mUseAtgSearchXmlFormat = pUseAtgSearchXmlFormat;
        }
        public boolean isUseAtgSearchXmlFormat() {
            return mUseAtgSearchXmlFormat;
        }
  
  	    public RecordStoreESXMLWriter() {
  	        // Bound to the enclosing content, so property values go into that content's record.
  	        super(RecordStoreOutputDocumentContent.this);
  	    }

  	    //---------------------------------------------------------------------
  	    /**
  	    * Writes the body only when the ATG Search XML format is used.
  	    */
  	    public void writeBody() throws XMLWriterException, java.io.IOException {
            // In record format the body is skipped and only PROP elements are written.
            if(isUseAtgSearchXmlFormat()) {
                super.writeBody();
            }
  	    }


  	    //---------------------------------------------------------------------
  	    public void writeBody(String pLanguage) throws XMLWriterException, java.io.IOException {
            if(isUseAtgSearchXmlFormat()) {
                super.writeBody(pLanguage);
            }
  	    }

        //---------------------------------------------------------------------
      	/**
      	 * Writes a metaproperty, with a securityConstraints, if not null,
      	 * and adds its value to the record.
      	 */
        public void writeMetaProperty(OutputProperty pMetaProperty, String pPropertyValue,
            SecurityConstraints pSecurityConstraints, String pScheme) 
        throws java.io.IOException, XMLWriterException {
            // In record format each property becomes a PROP element named by its output name,
            // holding one PVAL.
            if(isUseAtgSearchXmlFormat()) {
                super.writeMetaProperty(pMetaProperty, pPropertyValue, pSecurityConstraints, pScheme);
            } else {
                writeOpenTagOpen("PROP");
                writeTagAttribute("NAME", pMetaProperty.getOutputName());
                writeOpenTagClose();

                writePval(pPropertyValue);

                writeCloseTag();
            };
            // The record gets the value in both formats, keyed by output name, so renamed output
            // names become the record's property names.
            RecordStoreOutputDocumentContent.this.getRecord().addPropertyValue(pMetaProperty.getOutputName(), pPropertyValue);
        }

        /**
         * The value is always written as CDATA inside PVAL.
         */
        protected void writePval(String pValue) throws XMLWriterException, java.io.IOException {
            writeOpenTag("PVAL");
            writeCData(pValue);
            writeCloseTag();
        }

        //---------------------------------------------------------------------
        public void writeTextProperty(OutputProperty pTextProperty, String pCData,
            SecurityConstraints pSecurityConstraints)  throws XMLWriterException, java.io.IOException { 
            // In record format each property becomes a PROP element named by its output name,
            // holding one PVAL.
            if(isUseAtgSearchXmlFormat()) {
                super.writeTextProperty(pTextProperty, pCData, pSecurityConstraints);
            } else {
                writeOpenTagOpen("PROP");
                writeTagAttribute("NAME", pTextProperty.getOutputName());
                writeOpenTagClose();

                writePval(pCData);

                writeCloseTag();
            };
            // The record gets the value in both formats, keyed by output name, so renamed output
            // names become the record's property names.
            RecordStoreOutputDocumentContent.this.getRecord().addPropertyValue(pTextProperty.getOutputName(), pCData);
        }

    }
}
