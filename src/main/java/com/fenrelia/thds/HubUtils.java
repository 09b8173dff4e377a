/*
 * Shows short toasts and alert dialogs for the game, posting each through KYPlatform.runOnMain so
 * callers on worker threads never touch views; the UI appears only after the main looper runs the
 * message.
 */
package com.fenrelia.thds;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenrelia.KYPlatform;

/**
 * Tips and dialogs on the game activity. Both may be called from any thread: they are shown on the
 * main looper.
 */
public class HubUtils extends BaseUtils {
    public void ShowTips(final String tips) {
        KYPlatform.getInstance().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // getContext is read when the message runs, so the activity kept at that moment is
                // used.
                Toast.makeText(getContext(), tips, Toast.LENGTH_SHORT).show();
                return false;
            }
        });
    }

    /**
     * One button per listener: the first is the positive button, the others share the negative
     * slot.
     */
    public void showDialog(final String title, final String message, final String[] buttons,
                           final DialogInterface.OnClickListener[] listeners) {
        KYPlatform.getInstance().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                AlertDialog.Builder builder = new AlertDialog.Builder(KYPlatform.getInstance().getActivity());
                builder.setTitle(title).setMessage(message);
                // Extra buttons or listeners beyond the shorter array are dropped. Each
                // setNegativeButton replaces the previous one, so with buttons {OK, Later, No}
                // only OK and No appear.
                for (int i = 0; i < Math.min(buttons.length, listeners.length); i++) {
                    if (i == 0) {
                        builder.setPositiveButton(buttons[i], listeners[i]);
                    } else {
                        builder.setNegativeButton(buttons[i], listeners[i]);
                    }
                }
                builder.show();
                return false;
            }
        });
    }
}
