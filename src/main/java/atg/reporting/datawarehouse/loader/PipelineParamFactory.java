package atg.reporting.datawarehouse.loader;

/**
 *************************************************************************
 *
 *  A class to create ProcessParams for the pipeline system
 *
 *************************************************************************
 */
public interface PipelineParamFactory
{
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/loader/PipelineParamFactory.java#2 $$Change: 768795 $";

  /** Create a ProcessParam for the pipeline manager
      @return pipeline ProcessParam */
  public Object createPipelineParam();
}
