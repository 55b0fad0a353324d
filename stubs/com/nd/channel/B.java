// Stand-in for the NetDragon channel SDK's request builder (minified com.nd.channel.B), which can't be had here:
// it builds the channel-id upload request that the stand-in dispatcher com.nd.A.A.A takes.
package com.nd.channel;

import android.content.Context;

public class B {

    /** The upload request: the channel id and the app's package. */
    public Object A(int channelId, Context context) {
        return "<request><channelId>" + channelId + "</channelId><package>" + context.getPackageName() + "</package></request>";
    }
}
