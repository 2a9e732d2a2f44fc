/*
 * Reports an app-launch statistic to the server. init gathers the manifest channel ids, a
 * persisted device id, the IMEI, the Android id, the package name, the version and the app name
 * into a Statistic. It then copies the Statistic's fields into a form-parameter map and posts it
 * to the statistic endpoint. A reply with errno 0 writes the stored first-launch flag. Callers get
 * the single shared instance from getInstance.
 */
package com.drarotro.awgame;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.drarotro.awgame.model.ChannelModel;
import com.drarotro.awgame.model.Statistic;
import com.drarotro.awgame.utils.CommUtils;
import com.drarotro.awgame.utils.SharedPreferencesUtils;

import java.util.HashMap;

import me.bririvik.baselibrary.callback.BaseCallback;
import me.bririvik.baselibrary.request.RequestBuilder;
import me.bririvik.baselibrary.result.HttpResult;

/**
 * Description : 游戏启动管理，上报启动统计
 */
public class GameManager {
    private static final String IS_FIRST = "is_first";
    /**
     * Created lazily; getInstance is synchronized, so two threads calling it at once still get one
     * instance.
     */
    private static GameManager instance;

    public static synchronized GameManager getInstance() {
        if (instance == null) {
            instance = new GameManager();
        }
        return instance;
    }

    public void init(final Context context) {
        Statistic statistic = new Statistic();
        // 上报被服务器接受（errno 0）之前都算首次启动
        statistic.setIs_first(SharedPreferencesUtils.getInt(context, IS_FIRST) == 0 ? "0" : "1");
        ChannelModel channel = CommUtils.getChannel(context);
        statistic.setUid(channel.getUid());
        statistic.setSuid(channel.getSuid());
        statistic.setDeviceId(CommUtils.getDeviceId(context));
        statistic.setAndroidIMEI(CommUtils.getIMEI(context));
        // ANDROID_ID is read straight from secure settings, separately from the generated
        // deviceId, so the server receives both.
        statistic.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        statistic.setPackage_name(context.getPackageName());
        // If the package lookup fails, the version is left unset and the report is still sent.
        try {
            statistic.setVersion(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }
        statistic.setGameName(context.getString(R.string.app_name));

        // gameid, androidMac, os and signature are never set in this method, so their values come
        // from Statistic itself.
        HashMap<String, String> params = new HashMap<>();
        params.put("is_first", statistic.getIs_first());
        params.put("uid", statistic.getUid());
        params.put("suid", statistic.getSuid());
        params.put("gameid", statistic.getGameid());
        params.put("gameName", statistic.getGameName());
        params.put("deviceId", statistic.getDeviceId());
        params.put("version", statistic.getVersion());
        params.put("package_name", statistic.getPackage_name());
        params.put("androidMac", statistic.getAndroidMac());
        params.put("androidIMEI", statistic.getAndroidIMEI());
        params.put("androidId", statistic.getAndroidId());
        params.put("os", statistic.getOs());
        params.put("signature", statistic.getSignature());
        // init does not wait for the reply. Only handleResult touches the stored flag, and only
        // for errno 0, so a failed or rejected request leaves the flag unchanged.
        RequestBuilder.with(context).url(AppConfig.serverUrl + "/statistic").post().putParams(params)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void handleResult(HttpResult<String> result) {
                        if (result.getErrno() == 0) {
                            SharedPreferencesUtils.setInt(context, IS_FIRST, 0);
                        }
                    }
                });
    }
}
