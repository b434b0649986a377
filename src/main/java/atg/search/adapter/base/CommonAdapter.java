/*
 * Declares a display name, a context path and a string configuration that can be read and set;
 * ContentItemAdapter extends it.
 */
package atg.search.adapter.base;

public interface CommonAdapter {
    public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/base/CommonAdapter.java#2 $$Change: 768669 $";

    public String getDescriptiveName();
    public String getContextPath();
    public String getConfiguration();
    public void setConfiguration(String pXmlConfig);
}
