/*
 * Observable view model for the feedback dialog's attachment chip. The setters for the name, the
 * attached flag and the error text notify data binding with matching BR ids, so bound views
 * refresh. The primary color raises no change event, so it must be set before the model is bound.
 */
package app.feedback;

import androidx.databinding.BaseObservable;

public class AttachmentState extends BaseObservable {

    private String attachmentName,errorText;
    private int primaryColor;
    private boolean attached;

    AttachmentState(String attachmentName) {
        this.attachmentName=attachmentName;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
        notifyPropertyChanged(BR.attachmentName);
    }

    void setAttached(boolean attached) {
        this.attached = attached;
        notifyPropertyChanged(BR.attached);
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    void setErrorText(String s){
        this.errorText = s;
        notifyPropertyChanged(BR.errorText);
    }

    public boolean isAttached() {
        return attached;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public String getErrorText() {
        return errorText;
    }
}
