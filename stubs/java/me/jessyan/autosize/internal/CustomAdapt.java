// Stand-in for me.jessyan.autosize.internal.CustomAdapt (AndroidAutoSize, not served): an activity
// says whether it adapts to the screen width or height, and to how many dp.
package me.jessyan.autosize.internal;

public interface CustomAdapt {

    boolean isBaseOnWidth();

    float getSizeInDp();
}
