/*
 * Shows a cancelable password dialog built from a layout and lets the caller watch the password
 * field. show() must run first, because it creates the content view that addTextWatcher searches
 * and the dialog that dismiss() closes.
 */
package com.pelsatro.goddess.publics.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.pelsatro.ifunstv.R;

public class PasswordDialog {
    private View contentView;
    private AlertDialog dialog;

    public PasswordDialog show(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
         // This inflated copy is the one shown, since setContentView after show() replaces the
         // view passed to setView.
         contentView = inflater.inflate(R.layout.layout_dialog_password, null);
        dialog = new AlertDialog.Builder(context).create();
        View view = inflater.inflate(R.layout.layout_dialog_password, null);
        dialog.setView(view);
        dialog.show();
        dialog.setContentView(contentView);
        // Adjust-pan shifts the window so the focused field stays visible above the soft keyboard.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.setCancelable(true);
        return this;
    }

    public PasswordDialog addTextWatcher(TextWatcher textWatcher) {
        // Looks in contentView, the view actually shown, so the watcher sees what the user types.
        EditText et_password = (EditText) contentView.findViewById(R.id.et_password);
        et_password.setFocusable(true);
        et_password.requestFocus();
        et_password.addTextChangedListener(textWatcher);
        return this;
    }

    public PasswordDialog dismiss() {
        dialog.dismiss();
        return this;
    }
}
