package atg.service.dynamo;

/**
 * The class of component /atg/dynamo/Configuration, which callers read as
 * DynamoProperties, DAFConfiguration or Configuration.
 */
public class Configuration extends DAFConfiguration
{
  public Configuration() { }
}
