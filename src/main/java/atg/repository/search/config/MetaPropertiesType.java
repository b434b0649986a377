/*
 * Declares one accessor, getProperty, which returns the untyped list of meta property entries.
 */
package atg.repository.search.config;

/**
 * Java content interface for the meta-properties type: the properties output as meta properties.
 */
public interface MetaPropertiesType {

    java.util.List getProperty();

}
