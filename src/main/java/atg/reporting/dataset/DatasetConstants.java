package atg.reporting.dataset;

/**
 * The names shared by the report dataset classes; implemented by the classes that read report
 * definition files (atg.service.registry.MapperRegistry).
 */
public interface DatasetConstants
{
  /** The root element of a data set definition: attributes id and display-name */
  public static final String DATASET_ELEMENT = "dataset";
  /** A column of a data set: attributes id, display-name, type (a class name), time-key, mapper, top-n */
  public static final String MAPPING_ELEMENT = "mapping";
}
