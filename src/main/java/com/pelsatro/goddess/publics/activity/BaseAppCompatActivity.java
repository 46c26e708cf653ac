package com.pelsatro.goddess.publics.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 播放器页面的基类
 */
public class BaseAppCompatActivity extends AppCompatActivity {
}
