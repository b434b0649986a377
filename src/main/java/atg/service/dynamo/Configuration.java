/*
 * Adds nothing to the settings it inherits; it only gives them their final class.
 */
package atg.service.dynamo;

/**
 * The class of the server settings component, which callers read as
 * DynamoProperties, DAFConfiguration or Configuration.
 */
public class Configuration extends DAFConfiguration
{
  public Configuration() { }
}
