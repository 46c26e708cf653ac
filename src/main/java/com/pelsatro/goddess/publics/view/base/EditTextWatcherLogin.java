/*
 * Turns a login button on or off as the user types, choosing the rule by the id of the watched
 * EditText. The password rule enables the button at six or more characters and moves focus to it
 * at exactly eighteen. The username rule enables it only when the password field also holds six or
 * more, and both rules disable it below six. The verify rule only moves focus once four characters
 * are in. Only onTextChanged does any work.
 */
package com.pelsatro.goddess.publics.view.base;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.ifunstv.R;

/**
 * 监听EditText框输入内容变化 小于6位时候，登录按钮设为禁点，并变灰(密码输入到18位时焦点移到登录按钮)
 */
public class EditTextWatcherLogin implements TextWatcher {

    private View view;//实际登录按钮View
    private EditText editText;//被监听的输入框
    private EditText passEditText;//密码EditText

    public EditTextWatcherLogin(EditText editText,View view) {
        this.editText = editText;
        this.view = view;
    }

    /**
     * This constructor is needed for the username field, whose rule reads the password field's
     * current text; the two-argument constructor leaves passEditText null.
     */
    public EditTextWatcherLogin(EditText userEditText, EditText passEditText,View view) {
        this.editText = userEditText;
        this.passEditText = passEditText;
        this.view = view;
    }

    //用户名和密码两个输入框都不少于6位时，“登录”按钮解锁
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The view may be any View; when it is not a Button, only the text colour step is skipped.
        Button btn = null;
        if(view instanceof  Button){
            btn = (Button)view;
        }
        // s holds the field's full text after the change, so its length is the current character
        // count.
        switch (editText.getId()) {
            case R.id.et_password://密码数字个数
               if(s.length() >= 6){
                   view.setBackgroundResource(R.drawable.btn_login_selector);//按钮背景选择器
                   if(btn != null) { //按钮文本颜色
                       btn.setTextColor(ContextCompat.getColor(TVApplication.getInstance(), R.color.font_secondary));
                   }
                   view.setFocusable(true);//设为可点选 焦点
                   view.setEnabled(true);//设为可点击(禁用属性)
                   // Only a length of exactly 18 moves focus, so typing the 18th character
                   // triggers it, but a paste that jumps from 17 to 20 characters does not.
                   if(s.length() == 18){
                       view.requestFocus();//输入到18位时焦点移到登录按钮
                   }
               }else{
                   // Below six characters the button is both disabled and made unfocusable, so
                   // focus navigation skips it until the length rule passes again.
                   view.setBackgroundResource(R.drawable.btn_login_focus);
                   if(btn != null) {
                       btn.setTextColor(ContextCompat.getColor(TVApplication.getInstance(), R.color.font_tertiary));
                   }
                   view.setEnabled(false);//设为不可点击
                   view.setFocusable(false);
               }
                break;
            case R.id.et_username: //用户名数字个数
                if(s.length() >= 6){//用户名输入位数大于或等于6
                    // With six or more characters in the username but fewer in the password,
                    // nothing changes and the button keeps its previous state.
                    if(passEditText.getText().length() >= 6) { //当密码框不少于6位时按钮变成可点击
                        view.setBackgroundResource(R.drawable.btn_login_selector);//按钮背景选择器
                        if(btn != null) { //按钮文本颜色
                            btn.setTextColor(ContextCompat.getColor(TVApplication.getInstance(), R.color.font_secondary));
                        }
                        view.setFocusable(true);
                        view.setEnabled(true);//设为可点击(禁用属性)
                    }
                }else{
                    view.setBackgroundResource(R.drawable.btn_login_focus);
                    if(btn != null) {
                        btn.setTextColor(ContextCompat.getColor(TVApplication.getInstance(), R.color.font_tertiary));
                    }
                    view.setEnabled(false);//设为不可点击
                    view.setFocusable(false);
                }
                break;
            case R.id.et_verify:
                // Each further character past four requests focus again.
                if(s.length() >= 4){
                    view.requestFocus();//验证码输入到4位时焦点移到按钮
                }
                break;
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
