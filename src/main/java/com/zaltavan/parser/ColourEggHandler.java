package com.zaltavan.parser;

import com.zaltavan.util.BaseParser;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The answer of anniversary.showAnimation for a search word: whether emojis rain over the list
 * (and which) and whether the colour egg page opens.
 */
public class ColourEggHandler extends BaseParser {

	public static class ColourEggData implements Serializable {
		public boolean showEmojiRain;
		public boolean showColourEgg;
		public ArrayList<String> emojis = new ArrayList<String>();
	}

	@Override
	public void parse(JSONObject root) {
		JSONObject data = root == null ? null : root.optJSONObject("data");
		if (data == null) {
			return;
		}
		result.code = data.optInt("result", 1);
		result.success = true;
		ColourEggData eggData = new ColourEggData();
		eggData.showEmojiRain = data.optBoolean("showEmojiRain");
		eggData.showColourEgg = data.optBoolean("showColourEgg");
		ArrayList<String> emojis = ProductListResult.readStrings(data.optJSONArray("emojis"));
		if (emojis != null) {
			eggData.emojis = emojis;
		}
		result.data = eggData;
	}
}
