/*
 * Mutable holder, extending Model, for one application's package name, display name, Intent and
 * icon Drawable. Each field is set and read through plain accessors and stays null until set.
 */
package com.pelsatro.goddess.publics.entity;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.pelsatro.goddess.live.bean.Model;

public class AppInfo  extends Model  {
    private String packageName;
    private String name;
    private Intent intent;


    /**
     * Holding the Drawable keeps it in memory for as long as this object is reachable.
     */
    private Drawable icon;



    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public Intent getIntent() {
        return intent;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

}
