/*
 * Wraps an AlertDialog builder on the shared theme. Callers set the title, message, cancel
 * listener or a custom layout. showDialog then creates and shows the dialog and keeps it, and
 * dismiss closes that kept dialog.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

public class MessageDialog extends ListDialogBuilder {
    /**
     * Null until showDialog; each showDialog replaces it, so dismiss reaches only the last dialog
     * shown.
     */
    AlertDialog dialog;

    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog(Context context, String title) {
        super(context);
        setTitle(title);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setMessageText(String text) {
        setMessage(text);
    }

    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        setOnCancelListener(listener);
    }

    public View inflateLayout(int layout) {
        View view = LayoutInflater.from(getContext()).inflate(layout, null);
        setView(view);
        return view;
    }

    public void styleCheckBox(CheckBox box) {
        // getContext is the builder's themed context, so the box takes the dialog theme's primary
        // text colour; the TypedArray is recycled once read.
        TypedArray attrs = getContext().obtainStyledAttributes(new int[] { android.R.attr.textColorPrimary });
        box.setTextColor(attrs.getColorStateList(0));
        attrs.recycle();
    }

    public void showDialog(boolean cancelOnTouchOutside) {
        dialog = create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
