package atg.rest.resolver;

/**
 * Resolvers take an identifier plus optional context objects; RestResolver expects a
 * DynamoHttpServletRequest, if any, as the first of them.
 */
public interface ComponentResolver
{
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/resolver/ComponentResolver.java#2 $$Change: 791340 $";

  /**
   * Find a Dynamo Component from the supplied pIdentifier.
   *
   * @param pIdentifier the Object that should be used to find the Nucleus Component.
   * @param pDynamoRequest and ordered list of optional Dynamo objects required for
   *                       finding an Object. eg. In a web-application a DynamoHttpServletRequest.
   * @return The Object if found else null if there was a problem accessing it.
   */
  public Object findComponent(Object pIdentifier,
                              Object... pDynamoRequest);

}
