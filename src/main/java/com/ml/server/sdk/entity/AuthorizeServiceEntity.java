/*
 * Plain data holder for one service authorization record: end time, user name, phone, device name,
 * an authnum string, the service id and an integer share flag. Each value is stored and read back
 * through a matching getter and setter, with no checks or conversion.
 */
package com.ml.server.sdk.entity;

public class AuthorizeServiceEntity {

    private String endtime;
    private String username;
    private String phone;
    private String devicename;
    private String authnum;
    private String serviceid;
    /**
     * Kept as a raw int; nothing here limits it to particular values.
     */
    private int is_share;

    public String getEndtime() {
        return endtime;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public String getDevicename() {
        return devicename;
    }

    public String getAuthnum() {
        return authnum;
    }

    public String getServiceid() {
        return serviceid;
    }

    public int getIs_share() {
        return is_share;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public void setAuthnum(String authnum) {
        this.authnum = authnum;
    }

    public void setServiceid(String serviceid) {
        this.serviceid = serviceid;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }
}
