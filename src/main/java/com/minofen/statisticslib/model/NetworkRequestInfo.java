/*
 * Flat record of one network request: the device and app that made it, signal strengths, the URL,
 * four timing points and optional error and extra maps. Each setter returns this, so a record can
 * be filled in one chained expression.
 */
package com.minofen.statisticslib.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

//每次网络请求一个对象
public class NetworkRequestInfo {
    /**
     * The annotation value equals the field name, so the JSON key stays "accountID" even under a
     * Gson naming policy that would otherwise rename it.
     */
    @SerializedName("accountID")
    private String accountID;
    private String osType; //ios,android
    private String osVersion; //版本号
    private String appId; //应用id
    private String deviceId; //设备唯一标识
    private String appversion;
    private String carrier;//	运营商信息
    /**
     * This pins the capitalised JSON key "CellularSignalStrength", which the field name already
     * matches.
     */
    @SerializedName("CellularSignalStrength")
    private Integer CellularSignalStrength = null; 	//蜂窝移动信号强度
    @SerializedName("wifiSignalStrength")
    private Integer wifiSignalStrength = null; 	//wifi信号强度

    /**
     * Plain int with no constants defined here, so the caller decides its meaning. It defaults to
     * 0 when never set.
     */
    private int urlType;//请求url的类型
    private String requestUrl;  //网络请求的名称
    /**
     * The four timestamps are primitive longs. Any stage that is never set stays 0 and is still
     * serialized, unlike the nullable signal fields.
     */
    private long urlStartRequestTime; 	//开始请求网络时间
    private long urlDidReceiveResponseTime; 	//请求返回时间
    private long urlDidReceiveDataTime; 	//接收到数据的时间
    private long urlDidFinishLoadTime; 	//数据加载完成时间

    /**
     * Null unless set. The map is stored by reference, so later changes the caller makes to it
     * show up when the record is serialized.
     */
    @SerializedName("errorInfo")
    private Map<String, String> errorInfo; 	//请求失败错误信息
    @SerializedName("extraInfo")
    private Map<String, String> extraInfo; 	//拓展

    public String getAccountID() {
        return accountID;
    }

    public NetworkRequestInfo setAccountID(String accountID) {
        this.accountID = accountID;
        return this;
    }

    public String getOsType() {
        return osType;
    }

    public NetworkRequestInfo setOsType(String osType) {
        this.osType = osType;
        return this;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public NetworkRequestInfo setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public NetworkRequestInfo setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public NetworkRequestInfo setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getAppversion() {
        return appversion;
    }

    public NetworkRequestInfo setAppversion(String appversion) {
        this.appversion = appversion;
        return this;
    }

    public String getCarrier() {
        return carrier;
    }

    public NetworkRequestInfo setCarrier(String carrier) {
        this.carrier = carrier;
        return this;
    }

    public Integer getCellularSignalStrength() {
        return CellularSignalStrength;
    }

    public NetworkRequestInfo setCellularSignalStrength(Integer cellularSignalStrength) {
        // The field name starts with a capital letter, so the assignment needs no this prefix to
        // tell it from the parameter.
        CellularSignalStrength = cellularSignalStrength;
        return this;
    }

    public Integer getWifiSignalStrength() {
        return wifiSignalStrength;
    }

    public NetworkRequestInfo setWifiSignalStrength(Integer wifiSignalStrength) {
        this.wifiSignalStrength = wifiSignalStrength;
        return this;
    }

    public int getUrlType() {
        return urlType;
    }

    /**
     * Returns this so calls chain, e.g. new NetworkRequestInfo().setUrlType(1).setRequestUrl(u)
     * yields one filled record.
     */
    public NetworkRequestInfo setUrlType(int urlType) {
        this.urlType = urlType;
        return this;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public NetworkRequestInfo setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    public long getUrlStartRequestTime() {
        return urlStartRequestTime;
    }

    public NetworkRequestInfo setUrlStartRequestTime(long urlStartRequestTime) {
        this.urlStartRequestTime = urlStartRequestTime;
        return this;
    }

    public long getUrlDidReceiveResponseTime() {
        return urlDidReceiveResponseTime;
    }

    public NetworkRequestInfo setUrlDidReceiveResponseTime(long urlDidReceiveResponseTime) {
        this.urlDidReceiveResponseTime = urlDidReceiveResponseTime;
        return this;
    }

    public long getUrlDidReceiveDataTime() {
        return urlDidReceiveDataTime;
    }

    public NetworkRequestInfo setUrlDidReceiveDataTime(long urlDidReceiveDataTime) {
        this.urlDidReceiveDataTime = urlDidReceiveDataTime;
        return this;
    }

    public long getUrlDidFinishLoadTime() {
        return urlDidFinishLoadTime;
    }

    /**
     * Together with the start time, this lets a reader compute total load duration as finish minus
     * start. The result is meaningful only when both have been set.
     */
    public NetworkRequestInfo setUrlDidFinishLoadTime(long urlDidFinishLoadTime) {
        this.urlDidFinishLoadTime = urlDidFinishLoadTime;
        return this;
    }

    public Map<String, String> getErrorInfo() {
        return errorInfo;
    }

    public NetworkRequestInfo setErrorInfo(Map<String, String> errorInfo) {
        this.errorInfo = errorInfo;
        return this;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }

    public NetworkRequestInfo setExtraInfo(Map<String, String> extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }
}
