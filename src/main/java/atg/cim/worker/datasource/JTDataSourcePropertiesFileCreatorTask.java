package atg.cim.worker.datasource;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;
import atg.cim.worker.common.PropertiesFileTemplateTask;

import java.util.Properties;

/**
 * Writes a JTDataSource properties file from a template, filling in only datasourcePath.
 */
public class JTDataSourcePropertiesFileCreatorTask extends PropertiesFileTemplateTask {

  /** Version header string */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/datasource/JTDataSourcePropertiesFileCreatorTask.java#3 $$Change: 788278 $";

  /**
   * Name of the template that is used to create properties file for JTDatasource.
   */
  private static final String JTDATASOURCE_TEMPLET_NAME = "JTDataSource.template";

  /**
   * path to mDatasourcePath definition file.
   */
  private String mDatasourcePath = null;

  /**
   * @return the mDatasourcePath
   */
  public String getDatasourcePath() {
    return mDatasourcePath;
  }

  /**
   * @param pDatasourcePath the mDatasourcePath to set
   */
  public void setDatasourcePath(String pDatasourcePath) {
    this.mDatasourcePath = pDatasourcePath;
  }

  /**
   * Default constructor. Sets the path of the properties file template.
   */
  public JTDataSourcePropertiesFileCreatorTask() {
    // The base plugin path is appended with no separator, so it must already end in one; the
    // template is filetemplate/cimDbInitializer/JTDataSource.template.
    StringBuilder sb = new StringBuilder();
    sb.append(SessionContext.getCimBasePluginPath());
    sb.append("filetemplate");
    sb.append("/");
    sb.append("cimDbInitializer");
    sb.append("/");
    sb.append(JTDATASOURCE_TEMPLET_NAME);

    this.setInputPath(sb.toString());
  }


  /* (non-Javadoc)
   * @see atg.cim.worker.common.PropertiesFileTemplateTask#canExecute()
   */
  public boolean canExecute() {
    // A null or blank datasource path fails here, before the superclass check runs.
    if ( Util.isNullOrBlank(mDatasourcePath) ) {
      mMessage = Util.getMsgResource("JTDataSourcePropertiesFileCreatorTask.datasource.path.null");
      return false;
    }
    return super.canExecute();
  }


  /* (non-Javadoc)
   * @see atg.cim.worker.common.PropertiesFileTemplateTask#execute(atg.cim.worker.IProgressMonitor)
   */
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
    Properties props = new Properties();
    // Properties.put needs a non-null value; canExecute guarantees that when it runs first.
    props.put("datasourcePath",this.getDatasourcePath() );
    this.setProperties(props);

    super.execute(pProgressMonitor);
  }
}
