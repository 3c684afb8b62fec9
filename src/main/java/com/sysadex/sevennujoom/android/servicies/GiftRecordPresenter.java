package com.sysadex.sevennujoom.android.servicies;

// SKELETON
public class GiftRecordPresenter {
}
