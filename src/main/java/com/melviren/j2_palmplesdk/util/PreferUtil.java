/*
 * Saves SDK state for the running app in two places and returns the success flag of each write.
 * Login data for a member and a guest lives in one JSON file, parsed with Global.gson into a
 * static LoginFileInfo. The login getters and setters load that object on first use and then reuse
 * it, so a change to the file made elsewhere is seen only after setMyInfo rereads it or
 * clearMemberInfo() drops it. Other values sit in SharedPreferences under fixed keys, and pending
 * orders are keyed per MelvirenSdkInternal.mMemberNo. Popup-notice tables are slash-separated
 * "id_date" strings that setPopupNoticeTime prepends to, the check methods read and the init
 * methods trim to today.
 */
package com.melviren.j2_palmplesdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.melviren.j2_palmplesdk.Global;
import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.model.auth.LogFileInfo;
import com.melviren.j2_palmplesdk.model.auth.LoginFileInfo;
import com.melviren.j2_palmplesdk.model.auth.MyInfo;
import com.melviren.j2_palmplesdk.model.billing.OrderInfoEntity;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Static helpers over two stores: the private SharedPreferences file "MelvirenSDK", and a JSON
 * login file whose path is PFile.SAVE_MELVIREN_FILE_PATH formatted with the package name. Every
 * setter uses commit(), so the write is synchronous and its boolean result goes back to the
 * caller.
 */
public class PreferUtil {

    public static final String TAG = "PreferUtil";

    private static final String PREFERENCES_NAME = "MelvirenSDK";

    // member login info
    private static final String KEY_NICKNAMENO = "key_nicknameno";

    // gcm
    private static final String KEY_GCM_REGISTRATION_ID = "key_gcm_registration_id";
    /**
     * Boolean flag beside the registration id, read back with false as its default when never
     * written.
     */
    private static final String KEY_GCM_REGISTRATION_POA = "key_gcm_registration_poa";

    // Billing key
    private static final String KEY_INAPPBILLINGKEY = "key_inappbillingkey";

    // guest info
    private static final String KEY_GUEST_MEMBER_NO = "key_guest_member_no";
    /**
     * These guest keys live only in SharedPreferences and are separate from the guest MyInfo
     * inside the login file, which existGuestInfo and the getters with loginType 0 read instead.
     */
    private static final String KEY_GUEST_NICK_NAME = "key_guest_nick_name";
    private static final String KEY_GUEST_AUTO_LOGIN_TICKET = "key_guest_auto_login_ticket";

    // 최근 로그인 닉네임
    private static final String KEY_LOGIN_LATELY_NICKNAME = "key_login_lately_nickname";

    // 최근 로그인 타입
    private static final String KEY_LOGIN_LATELY_LOGINTYPE = "key_login_lately_logintype";

    // 최초 실행 로그인
    private static final String KEY_LOGIN_FIRST = "key_login_first";

    // order confirm
    private static final String KEY_ORDER_CONFIRM = "key_order_confirm";

    // GameNotice SeqNo
    private static final String KEY_GAMENOTICE_SEQNO = "key_gamenotice_seqno";

    // 팝업 안내
    private static final String KEY_POPUP_NOTICE_USER_INFO = "key_popup_notice_user_info";
    private static final String KEY_POPUP_NOTICELIST_INFO = "key_popup_noticelist_info";

    // 리퍼러 받은 값 저장
    private static final String KEY_REFERRER_INFO = "pref_referrer_info";

    // 결제 진행 변수 저장
    public static final String KEY_MARKET_PAYMENT_INFO = "pref_market_payment_info";

    // SMS 다이얼로그 표시 여부
    private static final String KEY_SHOW_SMS_DIALOG = "key_show_sms_dialog";

    /**
     * Cache of the parsed login file shared by every login-file method. Null means the next
     * accessor reparses the file. An empty or missing file leaves a fresh LoginFileInfo here
     * rather than null.
     */
    private static LoginFileInfo loginFileInfo = null;

    /**
     * Cache for getLogFileInfo. Once it is set, later calls never read the log file again, even if
     * the first read found nothing.
     */
    private static LogFileInfo fileLogInfo = null;

    /**
     * Returns the log-on flag from the log file. On the first call an empty or missing file yields
     * false but still leaves a default LogFileInfo cached, so every later call returns that
     * default object's isLogOn() without rereading the file.
     */
    public static boolean getLogFileInfo(Context context) {
        if (fileLogInfo == null) {
            fileLogInfo = new LogFileInfo();
            String fileData = PFile.getFileContents(PFile.SAVE_MELVIREN_LOG_FILE_PATH);

            if (PUtils.isNull(fileData)) {
                return false;
            } else {
                fileLogInfo = Global.gson.fromJson(fileData, LogFileInfo.class);
            }
        }

        return fileLogInfo.isLogOn();
    }

    /**
     * Unlike the other login-file methods, this always rereads the file and replaces the cache
     * before changing it, so fields written by another process or an earlier run are kept. Type 0
     * stores myInfo as the guest info; any other value, including negatives, stores it as the
     * member login info. The type is saved as the login type too, and the merged object is written
     * back whole.
     */
    public static boolean setMyInfo(Context context, int type, MyInfo myInfo) {
        Logger.d(TAG, "setMyInfo() loginType = " + type
                + ", myInfo.getMemberNo() = " + myInfo.getMemberNo()
                + ", myInfo.getNickName() = " + myInfo.getNickName()
                + ", myInfo.getProfileImgUrl() = " + myInfo.getProfileImgUrl());

        // The fresh object is only a fallback. It stays in use only when the file read returns
        // nothing.
        loginFileInfo = new LoginFileInfo();
        String fileData = PFile.getFileContents(String.format(PFile.SAVE_MELVIREN_FILE_PATH, context.getPackageName()));

        if (!PUtils.isNull(fileData)) {
            loginFileInfo = Global.gson.fromJson(fileData, LoginFileInfo.class);
        }

        loginFileInfo.setLoginType(type);
        if (type == 0) {
            loginFileInfo.setGuestInfo(myInfo);
        } else {
            loginFileInfo.setLoginInfo(myInfo);
        }

        String loginJson = Global.gson.toJson(loginFileInfo);
        Logger.i("test", "loginJson length : " + loginJson.length());

        // Returns the write's own result, so a false here means the cache already holds the new
        // data but the file does not.
        return PFile.writerFileContents(PFile.SAVE_DIR, String.format(PFile.SAVE_MELVIREN_FILE_PATH, context.getPackageName()), loginJson);
    }

    /**
     * Stored in SharedPreferences, not in the login file, so it is not touched by clearMemberInfo
     * or setMyInfo.
     */
    public static boolean setNickNameNo(Context context, long nickNameNo) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(KEY_NICKNAMENO, nickNameNo);

        return edit.commit();
    }

    public static long getNickNameNo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        // -1 marks a value that was never set.
        return	prefs.getLong(KEY_NICKNAMENO, -1);
    }


    /**
     * Changes one nickname in the cached login data and rewrites the whole file. A type of 1 or
     * more changes the member nickname and 0 the guest nickname. A negative type changes nothing
     * but still rewrites the file from the cache.
     */
    public static boolean setNickName(Context context, int memberLoginType, String nickName) {

        // Same lazy load used by the getters below: parse the file only when nothing is cached,
        // and keep an empty LoginFileInfo when the file is empty or missing.
        if (loginFileInfo == null) {
            loginFileInfo = new LoginFileInfo();
            String fileData = PFile.getFileContents(String.format(PFile.SAVE_MELVIREN_FILE_PATH, context.getPackageName()));

            if (!PUtils.isNull(fileData)) {
                loginFileInfo = Global.gson.fromJson(fileData, LoginFileInfo.class);
            }
        }

        if (memberLoginType >= 1) {
            loginFileInfo.getLoginInfo().setNickName(nickName);
        } else if (memberLoginType == 0) {
            loginFileInfo.getGuestInfo().setNickName(nickName);
        }

        String loginJson = Global.gson.toJson(loginFileInfo);
        Logger.i(TAG, "loginJson length : " + loginJson.length());

        return PFile.writerFileContents(PFile.SAVE_DIR, String.format(PFile.SAVE_MELVIREN_FILE_PATH, context.getPackageName()), loginJson);
    }

    /**
     * Returns the type last saved by setMyInfo or setLoginTypeDefault. For a file that has never
     * been written, it is whatever a new LoginFileInfo holds by default.
     */
    public static int getMemberLoginType(Context context) {
        if (loginFileInfo == null) {
            loginFileInfo = new LoginFileInfo();
            String fileData = PFile.getFileContents(String.format(PFile.SAVE_MELVIREN_FILE_PATH, context.getPackageName()));

            if (!PUtils.isNull(fileData)) {
                loginFileInfo = Global.gson.fromJson(fileData, LoginFileInfo.class);
            }
        }

        return loginFileInfo.getLoginType();
    }

    /**
     * Picks the record by type: 1 or more reads the member login info, 0 reads the guest info, and
     * any negative type returns -1 without reading either. For example, type 2 and type 1 both
     * return the member number.
     */
    public static long getMemberNo(Context context, int memberLoginType) {
        if (loginFileInfo == null) {
            loginFileInfo = new LoginFileInfo();
            String fileData = PFile.getFileContents(String.format(PFile.SAVE_MELVIREN_FILE_PATH, context.getPackageName()));

            if (!PUtils.isNull(fileData)) {
                loginFileInfo = Global.gson.fromJson(fileData, LoginFileInfo.class);
            }
        }

        if (memberLoginType >= 1) {
            return loginFileInfo.getLoginInfo().getMemberNo();
        } else if (memberLoginType == 0) {
            return loginFileInfo.getGuestInfo().getMemberNo();
        }

        return -1;
    }

    /**
     * Same type routing as getMemberNo, but a negative type gives null instead of -1.
     */
    public static String getNickName(Context context, int loginType) {
        if (loginFileInfo == null) {
            loginFileInfo = new LoginFileInfo();
            String fileData = PFile.getFileContents(String.format(PFile.SAVE_MELVIREN_FILE_PATH, context.getPackageName()));

            if (!PUtils.isNull(fileData)) {
                loginFileInfo = Global.gson.fromJson(fileData, LoginFileInfo.class);
            }
        }

        if (loginType >= 1) {
            return loginFileInfo.getLoginInfo().getNickName();
        } else if (loginType == 0) {
            return loginFileInfo.getGuestInfo().getNickName();
        }

        return null;
    }

    /**
     * Same type routing as getNickName. A negative type returns null.
     */
    public static String getAutoLoginTicket(Context context, int loginType) {
        if (loginFileInfo == null) {
            loginFileInfo = new LoginFileInfo();
            String fileData = PFile.getFileContents(String.format(PFile.SAVE_MELVIREN_FILE_PATH, context.getPackageName()));

            if (!PUtils.isNull(fileData)) {
                loginFileInfo = Global.gson.fromJson(fileData, LoginFileInfo.class);
            }
        }

        if (loginType >= 1) {
            return loginFileInfo.getLoginInfo().getAutoLoginTicket();
        } else if (loginType == 0) {
            return loginFileInfo.getGuestInfo().getAutoLoginTicket();
        }

        return null;
    }

    /**
     * Saved to SharedPreferences with commit(). getInAppBillingKey returns null until this has
     * been called.
     */
    public static boolean setInAppBillingKey(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(KEY_INAPPBILLINGKEY, key);

        return edit.commit();
    }

    public static String getInAppBillingKey(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        return prefs.getString(KEY_INAPPBILLINGKEY, null);
    }

    /**
     * Replaces only the member login info with an empty MyInfo and writes the file. The guest info
     * and the saved login type stay as they were, so pair this with setLoginTypeDefault to reset
     * the type as well.
     */
    public static boolean clearMemberInfo(Context context) {
        if (loginFileInfo == null) {
            loginFileInfo = new LoginFileInfo();
            String fileData = PFile.getFileContents(String.format(PFile.SAVE_MELVIREN_FILE_PATH, context.getPackageName()));

            if (!PUtils.isNull(fileData)) {
                loginFileInfo = Global.gson.fromJson(fileData, LoginFileInfo.class);
            }
        }

        loginFileInfo.setLoginInfo(new MyInfo());
        String loginJson = Global.gson.toJson(loginFileInfo);
        Logger.i("MelvirenSDK", "loginJson length : " + loginJson.length());

        return PFile.writerFileContents(PFile.SAVE_DIR, String.format(PFile.SAVE_MELVIREN_FILE_PATH, context.getPackageName()), loginJson);
    }

    /**
     * Writes -1 as the login type. With -1, getMemberNo, getNickName and getAutoLoginTicket all
     * take their fallback result if a caller passes the saved type straight back to them.
     */
    public static boolean setLoginTypeDefault(Context context) {
        if (loginFileInfo == null) {
            loginFileInfo = new LoginFileInfo();
            String fileData = PFile.getFileContents(String.format(PFile.SAVE_MELVIREN_FILE_PATH, context.getPackageName()));

            if (!PUtils.isNull(fileData)) {
                loginFileInfo = Global.gson.fromJson(fileData, LoginFileInfo.class);
            }
        }

        loginFileInfo.setLoginType(-1);
        String loginJson = Global.gson.toJson(loginFileInfo);
        Logger.i("MelvirenSDK", "loginJson length : " + loginJson.length());

        return PFile.writerFileContents(PFile.SAVE_DIR, String.format(PFile.SAVE_MELVIREN_FILE_PATH, context.getPackageName()), loginJson);
    }

    /**
     * Drops only the in-memory cache. Nothing on disk changes, and the next login-file accessor
     * reparses the file.
     */
    public static void clearMemberInfo() {
        loginFileInfo = null;
    }




    /**
     * Recent-login values are kept in SharedPreferences, apart from the login file, so clearing
     * the member info leaves them in place.
     */
    public static boolean setLatelyNickName(Context context, String nickName) {
        Logger.d(TAG, "setLatelyNickName() latelyNick = " + nickName);

        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(KEY_LOGIN_LATELY_NICKNAME, nickName);

        return edit.commit();
    }

    public static String getLatelyNickName(Context context) {
        Logger.d(TAG, "getLatelyNickName()");

        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        return prefs.getString(KEY_LOGIN_LATELY_NICKNAME, null);
    }

    public static boolean setLatelyLoginType(Context context, int loginType) {
        Logger.d(TAG, "setLatelyLoginType() loginType = " + loginType);

        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(KEY_LOGIN_LATELY_LOGINTYPE, loginType);

        return edit.commit();
    }

    public static int getLatelyLoginType(Context context) {
        Logger.d(TAG, "getLatelyLoginType()");

        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        // -1 when no recent login type was ever saved.
        return prefs.getInt(KEY_LOGIN_LATELY_LOGINTYPE, -1);
    }

    /**
     * Stores an int under the first-login key. getLoginFirst returns -1 until this has been called
     * once.
     */
    public static boolean setLoginFirst(Context context, int loginType) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(KEY_LOGIN_FIRST, loginType);

        return edit.commit();
    }

    public static int getLoginFirst(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(KEY_LOGIN_FIRST, -1);
    }

    /**
     * Plain int store. getGameNoticeSeqNo returns -1 when nothing has been saved.
     */
    public static boolean setGameNoticeSeqNo(Context context, int seqNo) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(KEY_GAMENOTICE_SEQNO, seqNo);

        return edit.commit();
    }

    public static int getGameNoticeSeqNo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(KEY_GAMENOTICE_SEQNO, -1);
    }

    /**
     * Registration id for push messages, stored as a string. The getter returns null when it is
     * absent.
     */
    public static boolean setGCMRegID(Context context, String regId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(KEY_GCM_REGISTRATION_ID, regId);

        return edit.commit();
    }

    public static String getGCMRegID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        return prefs.getString(KEY_GCM_REGISTRATION_ID, null);
    }

    public static boolean setRegistrationPoa(Context context, boolean registrationPoa) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(KEY_GCM_REGISTRATION_POA, registrationPoa);

        return edit.commit();
    }

    public static boolean getRegistrationPoa(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        return prefs.getBoolean(KEY_GCM_REGISTRATION_POA, false);
    }

    /**
     * Appends without checking for duplicates, so adding the same order twice stores two entries.
     * The list is scoped to the current MelvirenSdkInternal.mMemberNo.
     */
    public static boolean addKeyOrderConfirm(Context context, OrderInfoEntity orderInfoEntity) {
        // Reads the current member's list first, so the new entry is added after the existing ones
        // in their saved order.
        ArrayList<String> orderArray = getKeyOrderConfirm(context);

        // The getter returns null when nothing is stored under this member's key, so a new list is
        // started.
        if (orderArray == null) {
            orderArray = new ArrayList<String>();
        }

        // Each entry is the string PUtils.getInsertComma builds from the order, and it is stored
        // as-is.
        orderArray.add(PUtils.getInsertComma(orderInfoEntity));

        return setKeyOrderConfirm(context, orderArray);
    }

    /**
     * Serialises the list as a JSON array of strings under a key built from the member number. For
     * example, mMemberNo 1234 gives the key "key_order_confirm1234". An empty or null list puts
     * null, and SharedPreferences treats a null string as removing the key.
     */
    public static boolean setKeyOrderConfirm(Context context, ArrayList<String> arrayList) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();

        // The member number is read when the call runs, so it must already be set to the right
        // member before this call, or the list goes under another member's key.
        String keyOrderConfirm = KEY_ORDER_CONFIRM + MelvirenSdkInternal.mMemberNo;

        JSONArray orderJson = new JSONArray();

        if (arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); ++i) {
                orderJson.put(arrayList.get(i));
            }
            Logger.i(TAG, "orderJson : " + orderJson.toString());
            edit.putString(keyOrderConfirm, orderJson.toString());
        } else {
            edit.putString(keyOrderConfirm, null);
        }

        return edit.commit();
    }

    /**
     * Returns null when nothing is stored for the current member. Otherwise it returns a list of
     * the stored strings. If the stored text is not a valid JSON array, the exception is printed
     * and an empty list is returned.
     */
    public static ArrayList<String> getKeyOrderConfirm(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        String keyOrderConfirm = KEY_ORDER_CONFIRM + MelvirenSdkInternal.mMemberNo;
        String jsonString = prefs.getString(keyOrderConfirm, null);

        ArrayList<String> itemArray = null;
        if (PUtils.isNull(jsonString) == false) {
            itemArray = new ArrayList<String>();
            JSONArray orderJson;
            try {
                orderJson = new JSONArray(jsonString);
                int count = orderJson.length();
                for (int i = 0; i < count; ++i) {
                    // optString turns a non-string element into its string form instead of
                    // failing.
                    String item = orderJson.optString(i);
                    itemArray.add(item);
                    Logger.i(TAG, "order : " + item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return itemArray;
    }

    /**
     * Checks the guest record inside the login file, not the guest SharedPreferences keys. It
     * needs a member number above 0 and a non-empty nickname. Each getter call goes through the
     * same cache, so only the first call may read the file.
     */
    public static boolean existGuestInfo(Context context) {
        Log.i("909090090909()()()", "existGuestInfo");

        return getMemberNo(context, 0) > 0   && getNickName(context, 0) != null  && getNickName(context, 0).length() > 0 ;
    }

    /**
     * Writes only the SharedPreferences copy. The guest nickname in the login file is changed
     * through setNickName with type 0.
     */
    public static boolean setGuestNickName(Context context, String nickName) {
        Logger.d(TAG, "setGuestNickName() guestNick = " + nickName);

        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(KEY_GUEST_NICK_NAME, nickName);

        return edit.commit();
    }

    public static String getGuestNicknName(Context context) {
        Logger.d(TAG, "getGuestNicknName()");

        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        return prefs.getString(KEY_GUEST_NICK_NAME, null);
    }

    /**
     * -1 is the getter's default, so a stored -1 cannot be told apart from a value that was never
     * set.
     */
    public static boolean setGuestMemberNo(Context context, long memberNo) {
        Logger.d(TAG, "setGuestMemberNo() memberNo = " + memberNo);

        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(KEY_GUEST_MEMBER_NO, memberNo);

        return edit.commit();
    }

    public static long getGuestMemberNo(Context context) {
        Logger.d(TAG, "getGuestMemberNo()");

        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        return prefs.getLong(KEY_GUEST_MEMBER_NO, -1);
    }

    /**
     * Guest auto-login ticket kept in SharedPreferences. The value itself is not logged, only the
     * method name.
     */
    public static boolean setGuestALT(Context context, String ALT) {
        Logger.d(TAG, "setGuestALT()");

        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(KEY_GUEST_AUTO_LOGIN_TICKET, ALT);

        return edit.commit();
    }

    public static String getGuestALT(Context context) {
        Logger.d(TAG, "getGuestALT()");

        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        return prefs.getString(KEY_GUEST_AUTO_LOGIN_TICKET, null);
    }

    // keeps only the entries stamped with today's date
    public static boolean initPopupNoticeInfo(Context context) {

        // Kept entries are rebuilt each with a trailing slash. For example, "42_T/7_X" with T as
        // today's string becomes "42_T/", and the empty split piece that the trailing slash leaves
        // is dropped by the next split.
        String newPopupNoticeInfo = "";

        String popupInfo = getPopupNoticeTable(context);

        // Nothing stored, or an empty table, counts as success with no write.
        if(popupInfo == null || popupInfo.equals("")) return true;

        String popupInfoArray[] = popupInfo.split("/");

        if(popupInfoArray.length > 0) {

            for(int i=0; i<popupInfoArray.length; i++) {
                String userInfo = popupInfoArray[i];
                String []userInfoArray = userInfo.split("_");

                // Index 1 is the date part of an "id_date" entry written by setPopupNoticeTime.
                String userTime = userInfoArray[1];
                if(getCurrentDate().equals(userTime)) {
                    newPopupNoticeInfo += popupInfoArray[i] + "/";
                }
            }

            SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            // Can store the empty string when no entry is from today. The check methods and
            // setPopupNoticeTime treat that as an empty table, unlike null.
            edit.putString(KEY_POPUP_NOTICE_USER_INFO, newPopupNoticeInfo);

            return edit.commit();
        }

        return true;
    }


    /**
     * Same pruning as initPopupNoticeInfo, applied to the per-sequence table written by
     * setPopupNoticeTime(context, seqNum).
     */
    public static boolean initPopupNoticeListInfo(Context context) {

        String newPopupNoticeInfo = "";

        String popupInfo = getPopupNoticeListTable(context);

        if(popupInfo == null || popupInfo.equals("")) return true;

        String popupInfoArray[] = popupInfo.split("/");

        if(popupInfoArray.length > 0) {

            for(int i=0; i<popupInfoArray.length; i++) {
                String userInfo = popupInfoArray[i];
                String []userInfoArray = userInfo.split("_");

                // Only the date part matters here, so entries for every member and sequence number
                // survive when they are from today.
                String userTime = userInfoArray[1];
                if(getCurrentDate().equals(userTime)) {
                    newPopupNoticeInfo += popupInfoArray[i] + "/";
                }
            }

            SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString(KEY_POPUP_NOTICELIST_INFO, newPopupNoticeInfo);

            return edit.commit();
        }

        return true;
    }

    public static String getPopupNoticeTable(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        return prefs.getString(KEY_POPUP_NOTICE_USER_INFO, null);
    }


    public static String getPopupNoticeListTable(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        return prefs.getString(KEY_POPUP_NOTICELIST_INFO, null);
    }


    /**
     * Returns false only when the table holds an entry for the current mMemberNo stamped with
     * today's date string. A null table, or one whose first piece is empty, returns true. For
     * example, with member 42 and table "42_T/", today being T gives false, and another day gives
     * true.
     */
    public static boolean checkPopupNoticeUser(Context context) {

        long userMemberNo = MelvirenSdkInternal.mMemberNo;
        String userMemberNoString = String.valueOf(userMemberNo);

        String popupInfo = getPopupNoticeTable(context);
        if(popupInfo == null) return true;

        String popupInfoArray[] = popupInfo.split("/");

        // An empty stored string splits to a single empty piece, which is how a table cleared by
        // initPopupNoticeInfo ends up here.
        if(popupInfoArray.length > 0 && popupInfoArray[0].equals("")) {
            return true;
        } else {
            for(int i=0; i<popupInfoArray.length; i++) {
                String userInfo = popupInfoArray[i];
                String []userInfoArray = userInfo.split("_");

                String userMemberNoTemp = userInfoArray[0];
                String userTime = userInfoArray[1];

                // Both tests must pass. An entry for this member from another day is skipped, and
                // the loop goes on looking.
                if(userMemberNoTemp.equals(userMemberNoString)) {
                    if(getCurrentDate().equals(userTime)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * The entry id is seqNum written directly before the member number with no separator. For
     * example, seqNum "3" and member 12 match entries starting "312_". It returns false only if
     * such an entry carries today's date string.
     */
    public static boolean checkPopupNoticeList(Context context, String seqNum) {

        long userMemberNo = MelvirenSdkInternal.mMemberNo;
        String userMemberNoString = seqNum + String.valueOf(userMemberNo);

        String popupInfo = getPopupNoticeListTable(context);

        if(popupInfo == null) return true;

        String popupInfoArray[] = popupInfo.split("/");

        if(popupInfoArray.length > 0 && popupInfoArray[0].equals("")) {
            return true;
        } else {
            for(int i=0; i<popupInfoArray.length; i++) {
                String userInfo = popupInfoArray[i];
                String []userInfoArray = userInfo.split("_");

                String userMemberNoTemp = userInfoArray[0];
                String userTime = userInfoArray[1];

                if(userMemberNoTemp.equals(userMemberNoString)) {
                    if(getCurrentDate().equals(userTime)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Builds the stamp from the YEAR, MONTH and DAY_OF_MONTH fields of the default-timezone
     * calendar, padded to 4, 2 and 2 digits. Stamps are only compared for equality with strings
     * made here, so the writers and readers agree as long as they all use this method.
     */
    public static String getCurrentDate () {
        Calendar date = Calendar.getInstance();
        return String.format("%04d%02d%02d", date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Prepends "memberNo_today" to the user table, so the newest entry comes first. For example,
     * member 42 and table "7_T" give "42_T/7_T". With an empty-string table the result ends in
     * "/", which the split in the readers ignores.
     */
    public static boolean setPopupNoticeTime(Context context) {

        String currentDate = "";
        String addPopupNoticeTime = "";

        currentDate = getCurrentDate();
        String popupInfoTable = getPopupNoticeTable(context);

        // Only null skips the separator. An empty table still gets the slash, which is harmless
        // because trailing empty pieces are dropped when it is split.
        if(popupInfoTable == null) {
            addPopupNoticeTime = MelvirenSdkInternal.mMemberNo + "_" + currentDate;
        } else {
            addPopupNoticeTime = MelvirenSdkInternal.mMemberNo + "_" + currentDate + "/" + popupInfoTable;
        }

        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(KEY_POPUP_NOTICE_USER_INFO, addPopupNoticeTime);

        return edit.commit();
    }

    /**
     * Same prepend as the overload above, but the id is seqNum followed by the member number, and
     * it goes to the notice-list table that checkPopupNoticeList reads.
     */
    public static boolean setPopupNoticeTime(Context context, String seqNum) {

        String currentDate = "";
        String addPopupNoticeTime = "";

        currentDate = getCurrentDate();
        String popupInfoTable = getPopupNoticeListTable(context);

        if(popupInfoTable == null) {
            addPopupNoticeTime = seqNum + MelvirenSdkInternal.mMemberNo + "_" + currentDate;
        } else {
            addPopupNoticeTime = seqNum + MelvirenSdkInternal.mMemberNo + "_" + currentDate + "/" + popupInfoTable;
        }

        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(KEY_POPUP_NOTICELIST_INFO, addPopupNoticeTime);

        return edit.commit();
    }

    // global ReferrerInfos set,get
    public static boolean setReferrerInfo(Context context, String sReferrer) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(KEY_REFERRER_INFO, sReferrer);

        return edit.commit();
    }
    public static String getReferrerInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        return prefs.getString(KEY_REFERRER_INFO, null);
    }

    public static boolean removeReferrerInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove(KEY_REFERRER_INFO);

        return edit.commit();
    }



    /**
     * Holds one pending payment. Each call overwrites the previous value, unlike the per-member
     * order-confirm list. The stored text is the same getInsertComma form used by
     * addKeyOrderConfirm.
     */
    public static boolean setMarketPaymentInfo(Context context, OrderInfoEntity orderInfoEntity) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(KEY_MARKET_PAYMENT_INFO, PUtils.getInsertComma(orderInfoEntity));

        return edit.commit();
    }

    /**
     * Removes the key, so getMarketPaymentInfo returns null afterward.
     */
    public static boolean removeMarketPaymentInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove(KEY_MARKET_PAYMENT_INFO);

        return edit.commit();
    }

    public static String getMarketPaymentInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        return prefs.getString(KEY_MARKET_PAYMENT_INFO, null);
    }

    public static boolean setShowSMSDialog(Context context, boolean bIsShow) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(KEY_SHOW_SMS_DIALOG, bIsShow);

        return edit.commit();
    }

    /**
     * Defaults to true, so the dialog counts as shown until setShowSMSDialog stores false.
     */
    public static boolean getShowSMSDialog(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_SHOW_SMS_DIALOG, true);
    }
}
