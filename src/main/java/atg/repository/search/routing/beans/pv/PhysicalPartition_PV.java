package atg.repository.search.routing.beans.pv;

/**
 * The property view of PhysicalPartition: the interface that the generated bean classes and
 * the methods classes (atg.search.routing.PhysicalPartitionMethods) see the bean's stored
 * properties through.
 */
public interface PhysicalPartition_PV extends atg.repository.search.routing.beans.PhysicalPartition
{
}
