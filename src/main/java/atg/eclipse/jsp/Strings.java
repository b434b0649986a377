/*
 * Constant text pieces for DSP and DSPEL JSP tags (opening prefixes, closing tags, bean-attribute
 * prefixes and a self-closing end), plus two list names and a newline.
 */
package atg.eclipse.jsp;

public class Strings {

    public static final String OPENPARAMLISTNAME = "openparamlist";
    public static final String OUTPUTPARAMLISTNAME = "outputparamlist";
    public static final String PREPEND_DROPLET = "<dsp:droplet";
    public static final String APPEND_DROPLET = "</dsp:droplet>";
    public static final String PREPEND_INPUTPARAM = "<dsp:param";
    public static final String PREPEND_OPENPARAM = "<dsp:oparam";
    public static final String PREPEND_OUTPUTPARAM = "<dsp:valueof";
    public static final String APPEND_OPENPARAM = "</dsp:oparam>";
    /**
     * These four stop right after the namespace colon, so a tag name must follow, as in <dspel:
     * then valueof.
     */
    public static final String PREPEND_DSPEL = "<dspel:";
    public static final String APPEND_DSPEL = "</dspel:";
    public static final String PREPEND_DSP = "<dsp:";
    public static final String APPEND_DSP = "</dsp:";

    /**
     * Each ends inside an open bean attribute, so a bean path, a closing quote and APPEND_ELEMENT
     * complete the tag, e.g. <dsp:valueof bean="/a/B"/>.
     */
    public static final String PREPEND_VALUEOF_DSPEL = "<dspel:valueof bean=\"";
    public static final String PREPEND_VALUEOF_DSP = "<dsp:valueof bean=\"";
    public static final String PREPEND_DSPEL_IMPORT = "<dspel:importbean bean=\"";
    public static final String PREPEND_DSP_IMPORT = "<dsp:importbean bean=\"";
    public static final String APPEND_ELEMENT = "/>";

    public static final String NEWLINE = "\n";

}
// end of Strings.java
