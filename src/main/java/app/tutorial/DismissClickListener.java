/*
 * Closes the dialog passed to the constructor whenever the view it is attached to is clicked.
 */
package app.tutorial;

import android.app.Dialog;
import android.view.View;

import com.brasanex.goalit.Playing;

public class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(Playing playing, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
