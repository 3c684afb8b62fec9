/*
 * Holds the users of a room in a list without duplicates, with lookup and removal by user id.
 * Every access to the list except the null check in clearUsers runs inside a block synchronized on
 * lock. addUsers and removeUser call addUser and findUser while already holding the lock, which
 * works because Java monitors are reentrant.
 */
package com.sysadex.sevennujoom.android.helper;

import android.text.TextUtils;

import com.sysadex.sevennujoom.android.bean.RoomUser;

import java.util.ArrayList;
import java.util.List;

/*
 * 房间用户表
 */
public class RoomUserList {

	/**
	 * Mutations in addUser, addUsers and clearUsers are guarded by lock, as are findUser and
	 * removeUser.
	 */
	private ArrayList<RoomUser> users; // 房间用户列表
	private Object lock = new Object();

	public RoomUserList() {
		users = new ArrayList<RoomUser>();
	}

	public boolean isAdminUser(RoomUser userInfo) {
		if (userInfo == null) {
			return false;
		}

		return userInfo.isRoomAdmin();
	}

	public RoomUser findUser(String userId) {
		if (TextUtils.isEmpty(userId)) {
			return null;
		}

		RoomUser batcherInfo = null;

		synchronized (lock) {
			for (RoomUser obj : users) {
				// The first entry whose id equals userId is returned.
				if (userId.equals(obj.getUserId())) {
					batcherInfo = obj;
					break;
				}
			}
		}

		return batcherInfo;
	}

	public void clearUsers() {
		if (users == null) {
			return;
		}
		synchronized (lock) {
			users.clear();
		}
	}

	public void addUser(RoomUser userInfo) {
		synchronized (lock) {
			if (userInfo == null) {
				return;
			}

			// Duplicates are judged by RoomUser's equals, so a user equal to one already present
			// is not added again.
			if (users.contains(userInfo)) {
				return;
			}

			users.add(userInfo);

			if (isAdminUser(userInfo)) {

			}
		}
	}

	public void addUsers(List<RoomUser> roomUsers) {
		synchronized (lock) {
			for (RoomUser obj : roomUsers) {

				addUser(obj);
			}
		}

	}

	public RoomUser removeUser(String userId) {
		RoomUser batcherInfoReturn = null;

		if (TextUtils.isEmpty(userId)) {
			return null;
		}

		RoomUser batcherInfo = null;
		synchronized (lock) {
			batcherInfo = findUser(userId);

			if (batcherInfo != null) {
				users.remove(batcherInfo);
				batcherInfoReturn = batcherInfo;
			}
		}

		return batcherInfoReturn;
	}
}
