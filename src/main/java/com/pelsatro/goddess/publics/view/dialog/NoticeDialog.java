/*
 * Wraps an Android Dialog around an inflated layout with a title, a message and two buttons, set
 * up through chained setters that each return this. The constructors inflate the layout, cache its
 * child views in init and install the view as the dialog content; setLayout repeats these steps
 * with another layout resource. Both buttons send clicks to this object's onClick, which calls the
 * listener stored for that button or dismisses the dialog when none is stored. show displays the
 * dialog and then sizes its window as a fraction of the screen.
 */
package com.pelsatro.goddess.publics.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pelsatro.goddess.publics.utils.CommonUtils;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.ifunstv.R;

import java.util.Objects;

public class NoticeDialog implements View.OnClickListener {

  private Dialog dialog;
  private View view;
  private Context mContext;
  /**
   * Layout resource id; 0 selects the default layout in getLayout.
   */
  private int layout;
  private Button negativeButton, positiveButton;
  private TextView contentTextView, titleTextView;
  /**
   * A null listener means a click on that button only dismisses the dialog.
   */
  private DialogListener negativeButtonListener, positiveButtonListener;

  /**
   * Dispatches by view id to the stored listener. If no listener is set, a click dismisses the
   * dialog. With a listener set, dismissing is left to the listener.
   */
  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.btn_cancel) {
      if (negativeButtonListener != null) {
        negativeButtonListener.onClick(v, dialog);
      } else {
        dialog.dismiss();
      }
    } else if (v.getId() == R.id.btn_confirm) {
      if (positiveButtonListener != null) {
        positiveButtonListener.onClick(v, dialog);
      } else {
        dialog.dismiss();
      }
    }

  }

  public interface DialogListener {
    void onClick(View v, Dialog dialog);
  }

  public NoticeDialog(Context context) {
    mContext = context;
    layout = 0;
    // layout was just set to 0, so this always inflates the default layout.
    view = LayoutInflater.from(context).inflate(getLayout(), null);
    init(view);
    dialog = new Dialog(context, R.style.video_style_dialog_progress);
    dialog.setContentView(view);

  }

  public NoticeDialog(Context context, int style) {
    mContext = context;
    layout = 0;
    view = LayoutInflater.from(context).inflate(getLayout(), null);
    init(view);
    dialog = new Dialog(context, style);
    dialog.setContentView(view);



  }

  /**
   * Returns the resource set through setLayout, or the default layout when it is 0.
   */
  private int getLayout() {

    if (layout != 0) {
      return layout;
    }
    return R.layout.layout_dialog_inform;
  }

  /**
   * Must rerun after every inflate so the four fields point at views of the tree currently shown.
   */
  private void init(View view) {
    titleTextView = (TextView) view.findViewById(R.id.tv_title);
    contentTextView = (TextView) view.findViewById(R.id.tv_content);
    positiveButton = (Button) view.findViewById(R.id.btn_confirm);
    negativeButton = (Button) view.findViewById(R.id.btn_cancel);
  }

  private void setNegativeButtonListener(DialogListener listener) {
    this.negativeButtonListener = listener;
  }

  private void setPositiveButtonListener(DialogListener listener) {
    this.positiveButtonListener = listener;
  }

  public NoticeDialog setCancelable(boolean flag) {
    dialog.setCancelable(flag);
    return this;
  }

  public NoticeDialog setCanceledOnTouchOutside(boolean flag) {
    dialog.setCanceledOnTouchOutside(flag);
    return this;
  }

  /**
   * Inflates a new tree and replaces the cached views, so text and listeners set earlier are lost;
   * call this before the other setters.
   */
  public NoticeDialog setLayout(int res) {
    layout = res;
    view = LayoutInflater.from(mContext).inflate(getLayout(), null);
    init(view);
    dialog.setContentView(view);
    return this;
  }

  public NoticeDialog setMessage(int res) {
    contentTextView.setText(mContext.getResources().getString(res));
    return this;
  }

  public NoticeDialog setMessage(String str) {
    contentTextView.setText(str);
    return this;
  }

  /**
   * A non-null listener is routed through onClick. With a null listener, a click dismisses the
   * dialog instead.
   */
  public NoticeDialog setNegativeButton(int res, DialogListener listener) {
    negativeButton.setText(mContext.getResources().getString(res));
    negativeButton.setFocusable(true);
    // Both branches register this as the click handler and differ only in the stored listener, so
    // a null listener still reaches onClick and dismisses.
    if (listener != null) {
      negativeButton.setOnClickListener(this);
      setNegativeButtonListener(listener);
    } else {
      negativeButton.setOnClickListener(this);
      setNegativeButtonListener(null);
    }
    return this;
  }

  public NoticeDialog setNegativeButton(int res) {
    setNegativeButton(res, null);
    return this;
  }

  public NoticeDialog setNegativeButton(String str, DialogListener listener) {
    negativeButton.setText(str);
    negativeButton.setFocusable(true);
    if (listener != null) {
      negativeButton.setOnClickListener(this);
      setNegativeButtonListener(listener);
    } else {
      negativeButton.setOnClickListener(this);
      setNegativeButtonListener(null);
    }
    return this;
  }

  public NoticeDialog setNegativeButton(String str) {
    setNegativeButton(str, null);
    return this;
  }

  public NoticeDialog setPositiveButton(int res, DialogListener listener) {
    positiveButton.setText(mContext.getResources().getString(res));
    positiveButton.setFocusable(true);
    // Setting the confirm button also gives it focus, so key navigation starts on it.
    positiveButton.requestFocus();
    if (listener != null) {
      positiveButton.setOnClickListener(this);
      setPositiveButtonListener(listener);
    } else {
      positiveButton.setOnClickListener(this);
      setPositiveButtonListener(null);
    }
    return this;
  }

  public NoticeDialog setPositiveButton(int res) {
    setPositiveButton(res, null);
    return this;
  }

  public NoticeDialog setPositiveButton(String str, DialogListener listener) {
    positiveButton.setText(str);
    positiveButton.setFocusable(true);
    positiveButton.requestFocus();
    if (listener != null) {
      positiveButton.setOnClickListener(this);
      setPositiveButtonListener(listener);
    } else {
      positiveButton.setOnClickListener(this);
      setPositiveButtonListener(null);
    }
    return this;
  }

  public NoticeDialog setPositiveButton(String str) {
    setPositiveButton(str, null);
    return this;
  }

  public NoticeDialog setTitle(int res) {
    // Resolves the string through the application resources instead of mContext, unlike
    // setMessage.
    titleTextView.setText(TVApplication.getAppResources().getString(res));
    return this;
  }

  public NoticeDialog setTitle(CharSequence text) {
    titleTextView.setText(text);
    return this;
  }

  public Dialog show() {
    // An already visible dialog is returned as it is, without being sized again.
    if (dialog.isShowing())
      return dialog;
    dialog.show();
    // Throws NullPointerException if the dialog has no window.
    WindowManager.LayoutParams p = Objects.requireNonNull(dialog.getWindow()).getAttributes();  //获取对话框当前的参数值
    DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
    int intscreenWidth = dm.widthPixels;       //屏幕宽度（像素）
    int intscreenHeight = dm.heightPixels;     //屏幕高度（像素）

    // Example: on a 1920x1080 screen, width becomes 960 px and height becomes 432 px, or 594 px
    // when CommonUtils.isXiaomi returns true.
    p.width = (int) (intscreenWidth * 0.5);    //宽度设置为屏幕的0.5
    if(CommonUtils.isXiaomi()){
      p.height = (int) (intscreenHeight * 0.55);    //高度设置为屏幕的0.55
    }else{
      p.height = (int) (intscreenHeight * 0.4);    //高度设置为屏幕的0.4
    }


    dialog.getWindow().setAttributes(p);     //设置生效
    return dialog;
  }
}
