package com.valvabex.pluginboard.vehicle.baseplugin;

import android.app.Activity;

import com.valvabex.cordova.CallbackContext;
import com.valvabex.cordova.LightCordovaActivity;
import com.valvabex.pluginboard.define.Plugin;
import com.valvabex.pluginboard.vehicle.Vehicle;
import com.valvabex.pluginboard.vehicle.VehicleExecutor;

import org.json.JSONArray;

/**
 * Routes the "pb_saveToken" command to the executor in executeRealTime; every other call falls
 * through to the base Vehicle behaviour.
 */
public class LoginVehicle extends Vehicle {

    public LoginVehicle(VehicleExecutor executor, Plugin pl) { super(executor, pl); }

    @Override
    public boolean execute(Activity activity, String action,
        JSONArray args, CallbackContext ctx) {
        return super.execute(activity, action, args, ctx);
    }

    @Override
    public String executeRealTime(LightCordovaActivity activity,
        String action, JSONArray args, CallbackContext ctx) {

        String cmd = args.optString(0, "");
        JSONArray cbarg = args.optJSONArray(1);

        // args[0] names the command and args[1] holds its parameters; a missing args[1] leaves
        // cbarg null and this branch throws.
        if(cmd.equals("pb_saveToken")) {
            return mExecutor.saveTooken(activity, cbarg.optString(0), cbarg.optString(1));
        }

        return super.executeRealTime(activity, action, args, ctx);
    }
}
