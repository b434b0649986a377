/*
 * Declares one accessor, getProperty, which returns the untyped list of monitored property
 * entries.
 */
package atg.repository.search.config;

/**
 * Java content interface for the monitor type: the properties whose changes are monitored.
 */
public interface MonitorType {

    java.util.List getProperty();

}
