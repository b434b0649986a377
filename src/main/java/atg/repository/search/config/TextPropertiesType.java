/*
 * Declares one accessor, getProperty, which returns the untyped list of text property entries.
 */
package atg.repository.search.config;

/**
 * Java content interface for the text-properties type: the properties output as text.
 */
public interface TextPropertiesType {

    java.util.List getProperty();

}
