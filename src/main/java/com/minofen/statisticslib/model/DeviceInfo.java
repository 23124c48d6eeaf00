/*
 * Holds the device facts as private fields that only setters write. Util.getDeviceInfo fills it
 * and Gson serializes the fields under their own names, so renaming a field changes the JSON key
 * that the server and the tests read, such as deviceId, appId and sdkId.
 */
package com.minofen.statisticslib.model;

/**
 * The device record, saved once per init and uploaded on its own.
 */
public class DeviceInfo {
    private String deviceId;    //设备唯一标识
    private String osType;  //ios,android
    private String osVersion;   //版本号
    /**
     * Holds the package name, as Util sets it, not the number passed to init.
     */
    private String appId;   //应用id
    private String appVersion;
    private String model;   //机型
    private String carrier; //运营商信息
    private String sdkId;
    private String sdkVersion;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
