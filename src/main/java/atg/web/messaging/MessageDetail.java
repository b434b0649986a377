/*
 * Plain holder for one message detail: three independent properties, each null until set, stored
 * without checks.
 */
package atg.web.messaging;

/**
 * One detail of a user message: a description, the object that caused it and
 * what caused that.
 */
public class MessageDetail {

    private String mDescription = null;

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String pDescription) {
        mDescription = pDescription;
    }

    private Object mSource = null;

    public Object getSource() {
        return mSource;
    }

    public void setSource(Object pSource) {
        mSource = pSource;
    }

    private Object mCause = null;

    public Object getCause() {
        return mCause;
    }

    public void setCause(Object pCause) {
        mCause = pCause;
    }
}
