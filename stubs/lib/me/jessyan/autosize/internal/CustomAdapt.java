// Stand-in for AndroidAutoSize's CustomAdapt: activities declare the design size they adapt to.
package me.jessyan.autosize.internal;

public interface CustomAdapt {

    boolean isBaseOnWidth();

    float getSizeInDp();
}
