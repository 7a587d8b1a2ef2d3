/*
 * Per-community overdue record with a numeric community id and an integer invalid flag, exposed
 * through camel-case accessors over snake_case fields.
 */
package com.ml.server.sdk.entity;

/**
 * @ClassName: CommunityBeOverdueInfoEntity
 * @Description: 注销该用户名下所有即将过期的社区具体对象
 */
public class CommunityBeOverdueInfoEntity {

    // 社区ID
	private long community_id;
	
	// 该社区是否无效
	private int is_invalid;
	
	public long getCommunityId() {
		return community_id;
	}
	
	public int getIsInvalid() {
		return is_invalid;
	}
	
	public void setCommunityId(long communityId) {
		community_id = communityId;
	}
	
	public void setIsInvalid(int isInvalid) {
		is_invalid = isInvalid;
	}
	
}
