/*
 * Routes every signature request to the SignatureCreate in mSC, which must be assigned before
 * getSignature runs.
 */
package com.valvabex.pluginboard.portals;

public class DataMaker {
    public static SignatureCreate mSC;

    public interface SignatureCreate{
        public String getSignature(String data);
    }

    public static String getSignature(String orig){
        return mSC.getSignature(orig);
    }
}
