/*
 * Holds a session key fetched by VenusApi, plus a process-wide current key read and written under
 * the class lock.
 */
package com.zenlavel.android.net;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class VenusKey {

    private static VenusKey key;

    synchronized static public VenusKey getKey() {
        return key;
    }

    synchronized static public void setKey(VenusKey key) {
        VenusKey.key = key;
    }

    /**
     * ckey and stime are read from the key response; deltaTime and plainKey are set afterwards by
     * VenusApi.
     */
    @SerializedName("ckey")
    @Expose
    private String ckey;
    @SerializedName("stime")
    @Expose
    private long stime;

    private long deltaTime;
    private String plainKey;

    public String getCkey() {
        return ckey;
    }

    public String getPlainKey() {
        return plainKey;
    }

    public void setDeltaTime(long deltaTime) {
        this.deltaTime = deltaTime;
    }

    public long getStime() {
        return stime;
    }

    public long timestamp() {
        // Server-aligned time in whole seconds: a local 1,000,000 ms plus a deltaTime of 500 gives
        // 1,000,500, which divides down to 1000.
        return (System.currentTimeMillis() + deltaTime) / 1000;
    }

    public void setPlainKey(String plainKey) {
        this.plainKey = plainKey;
    }
}
