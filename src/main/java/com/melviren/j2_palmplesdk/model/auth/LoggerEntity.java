/*
 * Builds one shared log record for a client-side event: API name, error code and message, debug
 * info, SDK version, market game ID, device info, and member and nickname numbers. getInstance
 * creates the record on first use and seeds it from the SDK settings and device info. Later calls
 * return that same object, so values set through the setters persist across calls until they are
 * overwritten.
 */
package com.melviren.j2_palmplesdk.model.auth;

import android.content.Context;

import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;

public class LoggerEntity {
    private static LoggerEntity instance = null;

    private String Collection;
    private String MarketGameID;
    private LoggerUserInfo userInfo;
    private String ApiName;
    private DeviceInfo DeviceInfo;
    private String ErrorCode;
    private String ErrorMessage;
    private String DebugInfo;
    private String SDKVersion;

    /**
     * Every new record starts tagged "client" and owns a fresh LoggerUserInfo that the member and
     * nickname setters write into.
     */
    public LoggerEntity() {
        Collection = "client";
        userInfo = new LoggerUserInfo();
    }

    public String getSDKVersion() {
        return SDKVersion;
    }

    public void setSDKVersion(String sDKVersion) {
        SDKVersion = sDKVersion;
    }

    /**
     * Only the first call uses context, and later calls ignore it and return the existing instance
     * unchanged.
     */
    public static LoggerEntity getInstance(Context context) {
        if (instance == null) {
            instance = new LoggerEntity();

            // Skipped when the SDK settings are not loaded yet, which leaves MarketGameID null
            // until setMarketGameID is called.
            if(MelvirenSdkInternal.m_SettingInfo != null) {
                instance.MarketGameID = MelvirenSdkInternal.m_SettingInfo.getGAME_INFO().getMELVIREN_MARKET_GAME_ID();
            }

            instance.setDeviceInfo(MelvirenSdkInternal.getDeviceInfo(context, false));
        }

        return instance;
    }

    public void setApiName(String apiName) {
        this.ApiName = apiName;
    }

    public void setMarketGameID(String marketGameID) {
        MarketGameID = marketGameID;
    }


    /**
     * Forwarded into the nested LoggerUserInfo that the constructor created, so userInfo is not
     * null here.
     */
    public void setMemberNo(String memberNo){
        userInfo.setMemberNo(memberNo);
    }

    public void setNickNameNo(String nicknameNo){
        userInfo.setNicknameNo(nicknameNo);
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        DeviceInfo = deviceInfo;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public void setDebugInfo(String debugInfo) {
        DebugInfo = debugInfo;
    }

    private class LoggerUserInfo {
        private String MemberNo;
        private String NicknameNo;

        public void setMemberNo(String mMemberNo) {
            this.MemberNo = mMemberNo;
        }

        public void setNicknameNo(String mNicknameNo) {
            this.NicknameNo = mNicknameNo;
        }
    }

}
