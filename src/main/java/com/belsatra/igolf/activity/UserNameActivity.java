/*
 * Calls only the superclass onCreate and sets no layout, so the activity shows nothing.
 */
package com.belsatra.igolf.activity;

import android.app.Activity;
import android.os.Bundle;

public class UserNameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
