/*
 * An AlertDialog builder whose theme is one of three platform dialog themes, picked by the shared
 * static defaultTheme, which starts at 0 and must stay within 0 to 2.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;

public class ListDialogBuilder extends AlertDialog.Builder {
    public static int[] themes = { android.R.style.Theme_DeviceDefault_Dialog_Alert,
            android.R.style.Theme_Material_Dialog_Alert, android.R.style.Theme_Material_Light_Dialog_Alert };
    public static int defaultTheme;

    public ListDialogBuilder(Context context) {
        super(context, themes[defaultTheme]);
    }
}
