/*
 * Common base activity; it adds no behavior to Activity.
 */
package com.common.ui;

import android.app.Activity;

public class ActivityBase extends Activity {
}
