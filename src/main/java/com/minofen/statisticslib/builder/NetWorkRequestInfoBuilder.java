/*
 * Fluent builder around a single NetworkRequestInfo record. The constructor fills the device, OS,
 * app and connectivity fields from the Context, and each setter writes one request-specific value
 * and returns the builder so calls can be chained. getNetRequestInfo hands back the same record
 * the setters mutate, so setters called after it still change the returned object.
 */
package com.minofen.statisticslib.builder;

import android.content.Context;
import android.os.Build;

import com.minofen.security.ZASecurity;
import com.minofen.statisticslib.model.NetworkRequestInfo;
import com.minofen.statisticslib.util.NetWorkUtil;

import java.util.Map;

public class NetWorkRequestInfoBuilder {

    /**
     * Created once per builder in the constructor; every setter and getNetRequestInfo act on this
     * one instance.
     */
    private NetworkRequestInfo netRequestInfo;



    public NetWorkRequestInfoBuilder(Context context){
        netRequestInfo = new NetworkRequestInfo();
        // The chain relies on NetworkRequestInfo setters returning the record itself; OS type is
        // the fixed string android and the app id is the package name.
        netRequestInfo.setDeviceId(ZASecurity.getDeviceId(context))
                .setOsType("android")
                .setOsVersion(Build.VERSION.RELEASE)
                .setAppId(context.getPackageName())
                .setCarrier(NetWorkUtil.getCarrier(context))
                .setWifiSignalStrength(NetWorkUtil.getWifiSignalStrength(context))
                .setCellularSignalStrength(NetWorkUtil.getCellularSignalStrength(context));
    }

    public NetWorkRequestInfoBuilder setAccountID(String accountID){
        netRequestInfo.setAccountID(accountID);
        return this;
    }
    public NetWorkRequestInfoBuilder setUrlType(int urlType){
        netRequestInfo.setUrlType(urlType);
        return this;
    }
    public NetWorkRequestInfoBuilder setRequestUrl(String requestUrl){
        netRequestInfo.setRequestUrl(requestUrl);
        return this;
    }

    /**
     * Time values are stored unchanged; the builder checks neither their order nor their unit.
     */
    public NetWorkRequestInfoBuilder setUrlStartRequestTime(long startRequestTime){
        netRequestInfo.setUrlStartRequestTime(startRequestTime);
        return this;
    }

    public NetWorkRequestInfoBuilder setUrlDidRecieveResponseTime(long didReceiveResponseTime ){
        netRequestInfo.setUrlDidReceiveResponseTime(didReceiveResponseTime);
        return this;
    }
    public NetWorkRequestInfoBuilder setDidReciveiveDataTime(long didReceiveDataTime ){
        netRequestInfo.setUrlDidReceiveDataTime(didReceiveDataTime);
        return this;
    }
    public NetWorkRequestInfoBuilder setUrlDidFinishLoadTime(long didFinishLoadTime ){
        netRequestInfo.setUrlDidFinishLoadTime(didFinishLoadTime);
        return this;
    }
    /**
     * The map goes straight to the record with no check for null or emptiness.
     */
    public NetWorkRequestInfoBuilder setErrorInfo(Map<String,String> errorInfo ){
        netRequestInfo.setErrorInfo(errorInfo);
        return this;
    }
    public NetWorkRequestInfoBuilder setExtraInfo(Map<String,String> extraInfo ){
        netRequestInfo.setExtraInfo(extraInfo);
        return this;
    }
    public NetworkRequestInfo getNetRequestInfo() {
        return netRequestInfo;
    }


}
