/*
 * A ProgressDialog whose plainly named methods each forward to one platform setter, or to show.
 */
package dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

public class ProgressDialogView extends ProgressDialog {
    /**
     * Bound to the Looper of the thread that constructs the dialog, so that thread needs a Looper,
     * normally the main thread.
     */
    public final Handler handler = new Handler();

    public ProgressDialogView(Context context) {
        super(context);
    }

    public void applyStyle(int style) {
        setProgressStyle(style);
    }

    public void setHeading(String title) {
        setTitle(title);
    }

    public void setLabel(String text) {
        setMessage(text);
    }

    public void setProgressFormat(String format) {
        setProgressNumberFormat(format);
    }

    public void setMaxProgress(int max) {
        setMax(max);
    }

    public void open() {
        show();
    }
}
