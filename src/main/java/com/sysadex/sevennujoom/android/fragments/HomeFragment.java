/*
 * Home tab fragments receive chat events and must implement refresh().
 */
package com.sysadex.sevennujoom.android.fragments;

public abstract class HomeFragment extends BaseEventFragment {

    public abstract void refresh();
}
