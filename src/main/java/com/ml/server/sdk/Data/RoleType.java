package com.ml.server.sdk.Data;

/**
 * @ClassName: RoleType
 * @Description: 用户在房屋中的角色
 */
public enum RoleType {

	// 业主
	OWNER(1);

	private final int id;

	RoleType(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
