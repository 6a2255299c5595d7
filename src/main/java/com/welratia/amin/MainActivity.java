/*
 * The app's activity, adding only a zero-valued constant to its base class.
 */
package com.welratia.amin;

import unnamed.BaseActivity;

public final class MainActivity extends BaseActivity {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }
}
