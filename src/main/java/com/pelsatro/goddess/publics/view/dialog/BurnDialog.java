/*
 * Wraps an AppCompat AlertDialog.Builder in a fluent API for building dialogs with a custom
 * content view. The setContentMessage and setEditTextView methods inflate a layout and remember
 * both that view and its tv_name TextView. The methods that take a View.OnClickListener, and
 * addTextChangedListener, look up children of that view, so a content method must be called before
 * them. Title and button methods configure the builder; button variants without a listener dismiss
 * the dialog when clicked. The finishing methods create the dialog, and all but build also show
 * it, with buildWind and setAdapterO resizing the window relative to the screen.
 */
package com.pelsatro.goddess.publics.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.common.util.log.Logger;

import com.pelsatro.goddess.publics.utils.CommonUtils;
import com.pelsatro.ifunstv.R;

public class BurnDialog {
    private AlertDialog.Builder alertDialog;
    private Context context;
    /**
     * Null until a content method runs; each content call replaces it, so later child lookups use
     * the most recently inflated layout.
     */
    private View view;
    private Dialog dialog;
    private int layout = 0;
    /**
     * Read by buildWind to size the dialog, so buildWind needs a content method to have run first.
     */
    private TextView contentTextView = null;

    public BurnDialog(Context context) {
        this.context = context;
        this.alertDialog = new AlertDialog.Builder(context);
    }

    public BurnDialog(Context context, int layout) {
        this.context = context;
        // The int is passed to AlertDialog.Builder as its theme resource, not inflated as a
        // layout.
        this.alertDialog = new AlertDialog.Builder(context, layout);
    }

    /**
     * Requires the current content view to contain btn_mag_cancel.
     */
    public BurnDialog setMagieCancelButton(View.OnClickListener listener) {
        view.findViewById(R.id.btn_mag_cancel).setOnClickListener(listener);
        return this;
    }


    /**
     * Requesting focus gives the agree button initial focus, so a remote or keyboard lands on it
     * first.
     */
    public BurnDialog setMagieAgreeButton(View.OnClickListener listener) {
        Button btn = view.findViewById(R.id.btn_mag_agree);
        btn.setOnClickListener(listener);
        btn.requestFocus();
        btn.setFocusable(true);
        return this;
    }

    /**
     * Uses the same btn_confirm view as setPositiveButton(View.OnClickListener), but also requests
     * focus for it.
     */
    public BurnDialog setAccessButton(View.OnClickListener listener) {
        Button btn = view.findViewById(R.id.btn_confirm);
        btn.setOnClickListener(listener);
        btn.requestFocus();
        btn.setFocusable(true);
        return this;
    }

    /**
     * Requires the content view to contain et_edit. Gaining or losing focus selects all the text,
     * so typing replaces it.
     */
    public BurnDialog addTextChangedListener(final TextWatcher watcher) {
        final EditText content = (EditText) view.findViewById(R.id.et_edit);
        content.setFocusable(true);
        content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                Selection.selectAll(content.getText());
            }
        });
        // Posting defers the work until the view is laid out, when its window token is usable;
        // inside run, view refers to the dialog's content view field.
        content.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) context.
                                getSystemService(
                                        Context.
                                                INPUT_METHOD_SERVICE
                                );
                if (view != null && inputManager != null) {
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });

        content.addTextChangedListener(watcher);
        return this;
    }

    /**
     * Same as setAccessButton, but it does not take focus.
     */
    public BurnDialog setPositiveButton(View.OnClickListener listener) {
        Button btn = view.findViewById(R.id.btn_confirm);
        btn.setOnClickListener(listener);
        btn.setFocusable(true);
        return this;
    }


    /**
     * Set the Dialog title from String
     */
    public BurnDialog setText(String msg) {
        alertDialog.setTitle(msg);
        return this;
    }

    /**
     * Set the Dialog title from resource
     */
    public BurnDialog setText(int msg) {
        alertDialog.setTitle(context.getText(msg));
        return this;
    }

    /**
     * Set the positive button text and its listener; without a listener the button dismisses the dialog
     */
    public BurnDialog setPositiveButton(String title,
                                        final DialogInterface.OnClickListener listener) {
        if (listener != null) {
            alertDialog.setPositiveButton(title, listener);
        } else {
            alertDialog.setPositiveButton(title,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
        return this;
    }

    /**
     * Set the positive button resource and its listener; without a listener the button dismisses the dialog
     */
    public BurnDialog setPositiveButton(int title,
                                        final DialogInterface.OnClickListener listener) {
        if (listener != null) {
            alertDialog.setPositiveButton(title, listener);
        } else {
            alertDialog.setPositiveButton(title,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
        return this;
    }

    /**
     * Set the positive button resource; the button dismisses the dialog
     */
    public BurnDialog setPositiveButton(int title) {
        alertDialog.setPositiveButton(title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * The button always just dismisses the dialog.
     */
    public BurnDialog setPositiveButton(String title) {
        alertDialog.setPositiveButton(title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Set the negative button text and its listener; without a listener the button dismisses the dialog
     */
    public BurnDialog setNegativeButton(String title,
                                        final DialogInterface.OnClickListener listener) {
        if (listener != null) {
            alertDialog.setNegativeButton(title, listener);
        } else {
            alertDialog.setNegativeButton(title, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        return this;
    }

    /**
     * Set the negative button resource and its listener; without a listener the button dismisses the dialog
     */
    public BurnDialog setNegativeButton(int title,
                                        final DialogInterface.OnClickListener listener) {
        if (listener != null) {
            alertDialog.setNegativeButton(title, listener);
        } else {
            alertDialog.setNegativeButton(title, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        return this;
    }

    /**
     * Set the negative button resource; the button dismisses the dialog
     */
    public BurnDialog setNegativeButton(int title) {
        alertDialog.setNegativeButton(title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Set the negative button text; the button dismisses the dialog
     */
    public BurnDialog setNegativeButton(String title) {
        alertDialog.setNegativeButton(title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return this;
    }


    /**
     * Set the Dialog message from String
     */
    public BurnDialog setContentMessage(String msg) {
        // With no parent, the root's layout params are ignored and the AlertDialog decides the
        // view's size.
        this.view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_content_custom_view, null);
        contentTextView = view.findViewById(R.id.tv_name);
        contentTextView.setText(msg);
        alertDialog.setView(view);
        return this;
    }

    /**
     * Set the Dialog message from resource
     */
    public BurnDialog setContentMessage(int msg) {
        this.view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_content_custom_view, null);
        contentTextView = view.findViewById(R.id.tv_name);
        contentTextView.setText(context.getString(msg));
        alertDialog.setView(view);
        return this;
    }

    /**
     * Set the Dialog message from String, shown in the given layout
     */
    public BurnDialog setContentMessage(String msg, int layout) {
        this.view = LayoutInflater.from(context).inflate(layout, null);
        contentTextView = (TextView) view.findViewById(R.id.tv_name);
        contentTextView.setText(msg);
        alertDialog.setView(view);
        return this;
    }

    /**
     * Behaves exactly like setContentMessage(String, int); the layout must contain tv_name, and it
     * needs et_edit if addTextChangedListener follows.
     */
    public BurnDialog setEditTextView(String msg, int layout) {
        this.view = LayoutInflater.from(context).inflate(layout, null);
        contentTextView = (TextView) view.findViewById(R.id.tv_name);
        contentTextView.setText(msg);
        alertDialog.setView(view);
        return this;
    }

    /**
     * The dialog created here is discarded and the builder is returned, so the caller must create
     * or show a dialog from it again.
     */
    public AlertDialog.Builder build() {
        alertDialog.create();
        return alertDialog;
    }


    /**
     * The dialog is shown before the window is read so that the new attributes apply to the live
     * window. The width is half the screen. The base height is four text lines, with 204 px when
     * the line height is 0; at 30 px per line it is 120. On a tablet at least 1080 px tall, the
     * height becomes (1080 + 120) * 0.42 = 504. A tablet without HDMI that is also reported as
     * Xiaomi then gets 1080 * 0.55 = 594 instead. Every other device keeps the window's default
     * height.
     */
    public AlertDialog buildWind() {
        AlertDialog dialog = alertDialog.create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER_HORIZONTAL);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;  //屏幕宽
        int screenHeight = dm.heightPixels;   //屏幕高

        lp.width = (int) (screenWidth * (0.5));
        int height = contentTextView.getLineHeight() * 4;

        if (height == 0) {
            height = 204;
        }
        Logger.log("----isTabletDevice----" + CommonUtils.isTablet(context));
        if (CommonUtils.isTablet(context) && screenHeight >= 1080) {
            lp.height = (int) ((screenHeight + height) * 0.42);
        }

        if (!CommonUtils.isHdmiConnected() && CommonUtils.isTablet(context)) {
            Logger.log("----手机----");
            if (CommonUtils.isXiaomi()) {
                lp.height = (int) ((screenHeight) * 0.55);
            }
        }

        window.setAttributes(lp);
        // Neither touching outside nor pressing back closes this dialog, so one of its buttons has
        // to dismiss it.
        dialog.setCanceledOnTouchOutside(false);//点外面不能退出
        dialog.setCancelable(false); //点返回键不能退出
        return dialog;
    }

    /**
     * Creates and shows the dialog with the builder's settings and no size changes.
     */
    public AlertDialog builded() {
        AlertDialog dialog = alertDialog.create();
        dialog.show();
        return dialog;
    }


    /**
     * Shows the adapter's items as a list, and each click goes to the listener. The window is
     * centered at half the screen width and 40% of its height: 1920x1080 gives 960x432.
     */
    public AlertDialog setAdapterO(ArrayAdapter<String> adapter, DialogInterface.OnClickListener listener) {
        alertDialog.setAdapter(adapter, listener);
        AlertDialog dialog = alertDialog.create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;  //屏幕宽
        int screenHeight = dm.heightPixels;   //屏幕高

        lp.width = (int) (screenWidth * (0.5));
        lp.height = (int) ((screenHeight) * 0.4);
        Logger.log("" + screenHeight);
        window.setAttributes(lp);
        return dialog;
    }
}
