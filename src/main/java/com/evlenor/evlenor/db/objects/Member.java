package com.evlenor.evlenor.db.objects;

/**
 * A row of the members table: the contact row userId belongs to the group groupId.
 */
public class Member {

	private int id;
	private int groupId;
	private int userId;

	public void setId(int id) {
		this.id = id;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
