/*
 * Aggregates a platform account: identity fields, room structures, community services keyed by
 * community id, community service licenses, private services, and sharing licenses for private
 * services keyed by service id. Both maps start empty and are keyed by the decimal string of a
 * long id, so the single-entry setters and the by-id getters meet through String.valueOf. The list
 * and map setters clear the collection they replace before storing the argument.
 */
package com.ml.server.sdk.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: UserInfoEntity
 * @Description: 智能家居管理平台基础账户信息
 */
public class UserInfoEntity {

    // 用户ID（数据库）
    private long id;
    // 用户帐号
    private String account;
    // 用户昵称
    private String nickname;
    // 用户真实名字
    private String realname;
    // 用户头像地址
    private String photo;
    // 用户性别
    private String sex;

    // 用户所在社区结构信息（社区、楼、单元、门牌号）
    private List<CommunityStructureEntity> userRoomList;
    // 具体社区内支持的服务
    private Map<String, List<UserServiceEntity>> userCommunityService = new HashMap<String, List<UserServiceEntity>>();
    // 授权相关信息
    private List<CommunityServiceEntity> communityServiceLicense;

    // 用户私人服务
    private List<UserServiceEntity> userPrivateService;
    // 私人服务共享授权信息
    private Map<String, List<UserServiceEntity>> privateServiceLicense = new HashMap<String, List<UserServiceEntity>>();


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }


    public List<CommunityStructureEntity> getUserRoomList() {
        return userRoomList;
    }

    /**
     * Returns a new list holding only the first room whose getId equals communityId, or an empty
     * list when nothing matches or the stored list is null or empty. A negative id returns the
     * stored list itself, possibly null; 0 is searched like any other id. For example, with rooms
     * of ids 5, 7 and 7, asking for 7 yields a one-element list holding the first 7.
     */
    public List<CommunityStructureEntity> getUserRoomListByCommunityId(long communityId) {
        List<CommunityStructureEntity> result = new ArrayList<CommunityStructureEntity>();

        if (communityId >= 0) {

            if (this.userRoomList != null && this.userRoomList.size() > 0) {
                CommunityStructureEntity tempUserRoom;
                for (Iterator iterator = userRoomList.iterator(); iterator.hasNext(); ) {
                    tempUserRoom = (CommunityStructureEntity) iterator.next();
                    if (tempUserRoom.getId() == communityId) {
                        result.add(tempUserRoom);
                        // 只取第一个匹配项
                        break;
                    }
                }
            }
        } else {
            result = userRoomList;
        }

        return result;
    }

    public void setUserRoomList(List<CommunityStructureEntity> _userRoomList) {
        if (this.userRoomList != null) {
            this.userRoomList.clear();
        }
        userRoomList = _userRoomList;
    }

    public Map<String, List<UserServiceEntity>> getUserCommunityService() {
        return userCommunityService;
    }

    /**
     * Looks up the list stored under the decimal string of communityId; for example, 12 uses the
     * key "12". Ids of 0 or below, an empty map or a missing key all give null.
     */
    public List<UserServiceEntity> getUserCommunityServiceByCommunityId(long communityId) {

        if (communityId > 0) {

            if (this.userCommunityService != null && userCommunityService.size() > 0) {
                if (userCommunityService.containsKey(String.valueOf(communityId))) {
                    return userCommunityService.get(String.valueOf(communityId));
                }
            }
        }

        return null;
    }

    /**
     * Clearing first also empties any map a caller obtained from getUserCommunityService, so
     * passing that same map back stores an empty map. A null argument leaves the field null, after
     * which the keyed put overload throws NullPointerException.
     */
    public void setUserCommunityService(Map<String, List<UserServiceEntity>> _userCommunityService) {
        if (this.userCommunityService != null) {
            this.userCommunityService.clear();
        }
        this.userCommunityService = _userCommunityService;
    }

    /**
     * Adds or replaces one entry keyed by String.valueOf(communityId), the same key format the
     * by-id getter looks up. A second call with the same id overwrites the first list.
     */
    public void setUserCommunityService(long communityId, List<UserServiceEntity> _userCommunityService) {
        this.userCommunityService.put(String.valueOf(communityId), _userCommunityService);
    }

    public List<CommunityServiceEntity> getCommunityServiceLicense() {
        return communityServiceLicense;
    }

    /**
     * Works like the room lookup, but only ids above 0 are searched. For 0 and negatives, the
     * stored license list itself is returned. The first entry with a matching getCommunity_id
     * wins, and no match gives a new empty list.
     */
    public List<CommunityServiceEntity> getCommunityServiceLicenseByCommunityId(long communityId) {
        List<CommunityServiceEntity> result = new ArrayList<CommunityServiceEntity>();

        if (communityId > 0) {

            if (this.communityServiceLicense != null && communityServiceLicense.size() > 0) {
                CommunityServiceEntity tempData;
                for (Iterator iterator = communityServiceLicense.iterator(); iterator.hasNext(); ) {
                    tempData = (CommunityServiceEntity) iterator.next();
                    if (communityId == tempData.getCommunity_id()) {
                        result.add(tempData);
                        // 只取第一个匹配项
                        break;
                    }
                }
            }
        } else {
            result = communityServiceLicense;
        }

        return result;
    }

    public void setCommunityServiceLicense(List<CommunityServiceEntity> _provideServiceList) {
        if (this.communityServiceLicense != null) {
            this.communityServiceLicense.clear();
        }
        communityServiceLicense = _provideServiceList;
    }

    /**
     * 用户私人服务
     */

    public List<UserServiceEntity> getUserPrivateService() {
        return userPrivateService;
    }

    public void setUserPrivateService(List<UserServiceEntity> _userPrivateService) {
        if (this.userPrivateService != null) {
            this.userPrivateService.clear();
        }
        userPrivateService = _userPrivateService;
    }

    /**
     * 共享服务授权
     */

    public Map<String, List<UserServiceEntity>> getPrivateServiceLicense() {
        return privateServiceLicense;
    }

    /**
     * Uses the same key scheme as the community-service lookup, keyed by the service id's decimal
     * string. An id of 0 or below, or a missing key, gives null.
     */
    public List<UserServiceEntity> getPrivateServiceLicenseByServiceId(long serviceID) {

        if (serviceID > 0) {

            if (privateServiceLicense != null && privateServiceLicense.size() > 0) {
                if (privateServiceLicense.containsKey(String.valueOf(serviceID))) {
                    return privateServiceLicense.get(String.valueOf(serviceID));
                }
            }
        }

        return null;
    }

    public void setPrivateServiceLicense(Map<String, List<UserServiceEntity>> privateServiceLicense) {
        if (this.privateServiceLicense != null) {
            this.privateServiceLicense.clear();
        }
        this.privateServiceLicense = privateServiceLicense;
    }

    /**
     * Adds or overwrites one sharing entry under String.valueOf(serviceID).
     */
    public void setPrivateServiceLicense(long serviceID, List<UserServiceEntity> privateServiceLicense) {
        this.privateServiceLicense.put(String.valueOf(serviceID), privateServiceLicense);
    }

}
