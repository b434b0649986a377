package atg.reporting.dataset;

/**
 * The names shared by the report dataset classes; implemented by the classes that read report
 * definition files (atg.service.registry.MapperRegistry).
 */
public interface DatasetConstants
{
}
