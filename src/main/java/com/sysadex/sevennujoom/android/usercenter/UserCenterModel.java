package com.sysadex.sevennujoom.android.usercenter;

import com.sysadex.sevennujoom.android.usercenter.presenter.UserCenterPresenter;

/**
 * The user center screen's data: loads the shown user's profile into the presenter as soon as it
 * is made.
 */
public class UserCenterModel extends UserInfoPresenter {

    public UserCenterModel(UserCenterPresenter presenter, boolean isSelf, String userId) {
        super(presenter, isSelf, userId);
        // The load starts inside the constructor, so the presenter must be ready for data before
        // this constructor returns.
        loadData();
    }
}
