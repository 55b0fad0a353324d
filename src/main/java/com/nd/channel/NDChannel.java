/*
 * Static entry point that builds a new ND2UploadChannelIdAct for every call and starts its upload;
 * the returned request id is dropped.
 */
package com.nd.channel;

import android.content.Context;

public class NDChannel {
	public interface NdChannelCallbackListener<T> {
		void callback(int code);
	}

	public static void ndUploadChannelId(final int channelId, final Context context, NdChannelCallbackListener listener) {
		final ND2UploadChannelIdAct act = new ND2UploadChannelIdAct();
		act.upload(channelId, context, listener);
	}

}
