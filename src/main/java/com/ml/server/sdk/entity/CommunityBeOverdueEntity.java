/*
 * Carries an out-of-date flag and a list of per-community overdue records, exposed through
 * camel-case accessors over snake_case fields.
 */
package com.ml.server.sdk.entity;

import java.util.List;

/**
 * @ClassName: CommunityBeOverdueEntity
 * @Description: 注销该用户名下所有即将过期的社区
 */
public class CommunityBeOverdueEntity {

    // 过期标志
    private int out_of_date;

    // 社区过期相关数据
    private List<CommunityBeOverdueInfoEntity> communities;
    
    
	public int getOutOfDate() {
		return out_of_date;
	}

	public void setOutOfDate(int outOfDate) {
		out_of_date = outOfDate;
	}

	public List<CommunityBeOverdueInfoEntity> getCommunityBeOverdueInfoList() {
        return communities;
    }

	public void setCommunityBeOverdueInfoList(List<CommunityBeOverdueInfoEntity> communityBeOverdueInfoList) {
        // The previous list is cleared before it is replaced, so any caller still holding that
        // list sees it emptied.
        if (this.communities != null) {
            this.communities.clear();
        }
        this.communities = communityBeOverdueInfoList;
    }

}
