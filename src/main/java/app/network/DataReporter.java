/*
 * Builds two kinds of reports and sends them through ApiClient without acting on the reply; both
 * callbacks are empty, so a failed upload is silently dropped. reportAction gathers device and
 * timing fields, serializes and encrypts them with AesCrypto, and posts the ciphertext via
 * postData. reportReward posts a small plain JSON body via postJson.
 */
package app.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.qubian.mob.utils.ValueUtils;

import app.common.AesCrypto;
import app.common.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 数据上报
 */

public class DataReporter {

    /**
     * 数据上报
     * @param context 上下文
     * @param positionId 广告位ID
     * @param sdkId SDK 标识
     * @param actions 动作列表
     * @param errorCode 错误码
     * @param orderNo 订单号
     * @param remark 备注/消息
     */
    public static void reportAction(Context context, String positionId, int sdkId, String actions, String errorCode, String orderNo, String remark) {
        Map<String, Object> map = new HashMap<>();
        // The timestamp uses the device's default locale and time zone, at one-second resolution.
        String actionTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        String ip = DeviceInfo.getIpAddressString(context);
        int operatorCode = DeviceInfo.getSimOperatorType(context);
        String imei = DeviceInfo.getUniqueId(context);
        List<Integer> actionList = new ArrayList<>();
        // actions is a comma-separated list of numeric codes, so "1,3" becomes [1, 3]; a null
        // string would throw here.
        String[] arr = actions.split(",");
        for (String action : arr) {
            actionList.add(ValueUtils.getInt(action));
        }

        map.put("time", actionTime);
        map.put("positionId", positionId);
        map.put("sdkId", sdkId);
        // os is always 1 for reports sent from this method.
        map.put("os", 1);
        map.put("actionList", actionList);
        map.put("ip", ip);
        map.put("operator", operatorCode);
        map.put("imei", imei);
        map.put("errorNum", errorCode);
        map.put("orderNo", orderNo);
        map.put("model", Build.BRAND + " " + Build.MODEL);
        map.put("version", "Android" + Build.VERSION.RELEASE);
        map.put("remark", remark);

        // The whole map is encrypted as one string, and postData then places that ciphertext in
        // its data field.
        final String encryptData = AesCrypto.encrypt(JSON.toJSONString(map));
        ApiClient.postData(context, new ApiCallback() {
            @Override
            public void onSuccess(HashMap<String, Object> map) {
            }

            @Override
            public void onError(String err) {

            }
        }, "/dataActions/upload/v1", encryptData);
    }

    /**
     * 奖励回调
     * @param context 上下文
     * @param positionId 广告位ID
     * @param userKey 用户ID
     */
    public static void reportReward(Context context, String positionId, String userKey) {
        // A null or empty userKey skips the request entirely.
        if (TextUtils.isEmpty(userKey)) return;
        Map<String, Object> map = new HashMap<>();
        map.put("positionId", positionId);
        map.put("userKey", userKey);
        map.put("reward", true);
        ApiClient.postJson(context, new ApiCallback() {
            @Override
            public void onSuccess(HashMap<String, Object> map) {
            }

            @Override
            public void onError(String err) {

            }
        }, "/callbacks/v1/reward", JSON.toJSONString(map));
    }

}
