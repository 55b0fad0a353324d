/*
 * Reads the comma-separated "symptoms" string of a response into the SymptomInfo that the
 * constructor already placed in the inherited result.data. It keeps both the raw text and the
 * pieces split from it.
 */
package com.zaltavan.analysis;

import com.zaltavan.util.BaseParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class SymptomParser extends BaseParser {
	public static class SymptomInfo implements Serializable {
		public String raw;
		public List<String> items = new ArrayList<String>();

	}

	public SymptomInfo symptoms;

	public SymptomParser() {
		symptoms = new SymptomInfo();
		super.result.data = symptoms;
	}

	@Override
	public void parseData(JSONObject object) {
		JSONObject result = object.optJSONObject("data");
		parseSymptoms(result);
	}

	/**
	 * A null result leaves raw untouched, and items is non-null on return either way.
	 */
	public void parseSymptoms(JSONObject result) {
		if (result != null) {
			symptoms.raw = result.optString("symptoms", "");
			splitSymptoms(symptoms);
		}
		if (symptoms.items == null) {
			symptoms.items = new ArrayList<String>();
		}
	}

	public void splitSymptoms(SymptomInfo symptoms) {
		if ("".equals(symptoms.raw)) {
			return;
		}

		// Pieces are not trimmed, so "cough, fever" gives "cough" and " fever". Arrays.asList
		// returns a fixed-size list, so items cannot grow afterwards.
		symptoms.items = Arrays.asList(symptoms.raw.split(","));
	}

}
