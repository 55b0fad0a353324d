package com.valvabex.pluginboard.vehicle;

import android.app.Activity;
import android.content.Context;

import com.valvabex.cordova.LightCordovaActivity;
import com.valvabex.hybridframe.Console;
import com.valvabex.hybridframe.base.Cache;
import com.valvabex.hybridframe.base.LOG;
import com.valvabex.hybridframe_support.ManifestController.HybridAppInfo;
import com.valvabex.pluginboard.define.Plugin;
import com.valvabex.pluginboard.portals.Portals.PAFPluginCallback;
import com.valvabex.pluginboard.vehicle.VehicleExecutor.HostInfo;
import com.valvabex.pluginboard.vehicle.VehicleExecutor.PluginCallback;
import com.valvabex.pluginboard.vehicle.baseplugin.LoginVehicle;

/**
 * Starts plugins: finds the plugin through the transfer station cached under "VTransferStation",
 * installs it when it is missing, otherwise ties a Vehicle to its app info and launches it in the
 * hybrid frame.
 */
public class VehicleManager {

	public static final String CACHENAME_VTRANSFERSTATION = "VTransferStation";

	/**
	 * The plugin board side seen by the vehicles (TransferStation).
	 */
	public interface VTransferStation {
		VehiclePortals getVehiclePortalsEntity_VTS();

		void installApp_VTS(Context context, String id);

		Plugin getPlugin_VTS(String id);

		void saveToken_VTS(Activity activity, String name, String token, String key);
	}

	/**
	 * What a running plugin asks of the host: tokens, signatures, other plugins, installs.
	 */
	public interface VehiclePortals {
		void setToken(Activity ctx, String provider, String token, String ext);

		String getAccessToken(Activity ctx, String provider, String accRelation, String payPsw, String pswType, boolean relogin);

		void openPlugin(Activity ctx, String spId, String data, String extra, String callback, HostInfo hostInfo);

		void openPlugin(Activity ctx, String spId, String data, HostInfo hostInfo, PAFPluginCallback callback);

		String getSignature(String type);

		String getAccessTokenByAccRelation(LightCordovaActivity ctx, String title, String accRelationInfo, boolean autoLogin);

		void startInstall(Activity ctx, String pluginId);

		void setLiaison(Liaison liaison);
	}

	/**
	 * Lets the portals reach the plugin that runs now.
	 */
	public interface Liaison {
		VehicleExecutor getCurrentExecutor();
	}

	private static VehicleManager instance;

	private VehiclePortals mPortals;
	private VehicleExecutor mCurrentExecutor;

	public static synchronized VehicleManager getInstance() {
		if (instance == null) {
			instance = new VehicleManager();
		}
		return instance;
	}

	public VehicleExecutor getCurrentExecutor() {
		return mCurrentExecutor;
	}

	/**
	 * Start from a plugin page (inner start): runs with the portals of the outer start.
	 */
	public void startApp(Context ctx, String spileId, String data, String extraInfo, PluginCallback callback, HostInfo hostInfo) {
		launch(ctx, new VehicleExecutor(ctx, spileId, data, extraInfo, callback, hostInfo, mPortals));
	}

	/**
	 * Start from the merchant's app (outer start).
	 */
	public void startApp(Context ctx, String spileId, String merchantNo, String merchantAppId, String headStyleId, String signData,
			String accRelationInfo, String data, String extraInfo, PluginCallback callback, VehiclePortals portals) {
		mPortals = portals;
		if (portals != null) {
			portals.setLiaison(new Liaison() {
				@Override
				public VehicleExecutor getCurrentExecutor() {
					return mCurrentExecutor;
				}
			});
		}
		VehicleExecutor executor = new VehicleExecutor(ctx, spileId, data, extraInfo, callback, null, portals);
		executor.mMerchantNo = merchantNo;
		executor.mMerchantAppId = merchantAppId;
		executor.mHeadStyleId = headStyleId;
		executor.mSignData = signData;
		executor.mAccRelationInfo = accRelationInfo;
		launch(ctx, executor);
	}

	public void installPlugin(Context context, String spileId) {
		VTransferStation station = getTransferStation();
		if (station != null) {
			station.installApp_VTS(context, spileId);
		}
	}

	public void clearCache() {
		mCurrentExecutor = null;
	}

	private VTransferStation getTransferStation() {
		return (VTransferStation) Cache.getCache_object(CACHENAME_VTRANSFERSTATION);
	}

	private void launch(Context ctx, VehicleExecutor executor) {
		VTransferStation station = getTransferStation();
		if (station == null) {
			LOG.c(VehicleManager.class.getSimpleName(), "plugin board not started, can't open " + executor.mSpileId);
			return;
		}
		Plugin plugin = station.getPlugin_VTS(executor.mSpileId);
		mCurrentExecutor = executor;
		if (plugin.isNeedInstall()) {
			if (executor.mPortals != null && ctx instanceof Activity) {
				executor.mPortals.startInstall((Activity) ctx, executor.mSpileId);
			}
			station.installApp_VTS(ctx, executor.mSpileId);
			return;
		}
		HybridAppInfo info = plugin.getAppInfo();
		info.plugin = new LoginVehicle(executor, plugin);
		Console.startApp(info, ctx);
	}
}
