/*
 * Declares an activity extending BaseActivity with no members of its own.
 */
package com.sysadex.sevennujoom.android.activities;

public class GooglePayActivity extends BaseActivity {
}
