/*
 * Code that merges groups can test a group's defining properties for emptiness, compare them with
 * another container's and copy them across. All of this is driven by the list of property names
 * that the container itself supplies.
 */
package atg.commerce.order;

import atg.commerce.CommerceException;

import java.util.List;

/**
 * A shipping group that can compare and copy the properties that make it what it is, so that
 * equal groups can be merged.
 */
public interface ShippingGroupPropertyContainer
{
  public List<String> getPropertyContainerPropertyNames();

  public List<String> initializePropertyContainerPropertyNames();

  public void copyProperties(ShippingGroupPropertyContainer pSrcShippingGroupPropertyContainer)
    throws CommerceException;

  public boolean arePropertiesEmpty() throws CommerceException;

  public boolean doPropertiesMatch(ShippingGroupPropertyContainer pShippingGroupPropertyContainer)
    throws CommerceException;
}
