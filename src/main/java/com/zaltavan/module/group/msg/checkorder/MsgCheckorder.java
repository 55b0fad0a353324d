/*
 * Builds a GET request for order confirmation data and parses the JSON reply into public fields
 * plus up to six lists of regions. parseJSON fills the fields from the "data" object, skipping
 * absent keys, and appends one Region list for each region_lv1 to region_lv6 key it finds. The
 * three helpers then read those lists by position: getSelectedRegionStr gives the selected names,
 * getSelectedRegionIDs builds query parameters, and checkSelectedRegionIDs tells whether every
 * non-empty level has a selection.
 */
package com.zaltavan.module.group.msg.checkorder;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgCheckorder extends zaltaVanMessage
{
	public static final String MSGTITLE = "确认订单";
	
	public String id;
	public String name;
	public String price;
	public String userid;
	public String mobile; 
	public String url;
	public int is_medicine_net; // 0没有地区信息，1有conginee相关信息
	/**
	 * The 6 is only the initial capacity; the vector starts empty and parseJSON appends to it.
	 */
	public Vector<Vector<Region>> regions = new Vector<Vector<Region>>(6);
	
	public class Region
	{
		public int id = 0;
		public int pid = 0;
		public String name = "";
		public int region_level = 0;
		public int selected = 0;
	}
		
	public MsgCheckorder(IHttpListener listener, String gid, String mail, String pid)
	{
		super(listener);
		isJson = true;
		msgTitle = MSGTITLE;
		setRequestMethod("GET");
		connectURL = "http://tuan.zaltavan.cn/api/mobile.php?ac=checkorder&gid=" + gid + "&email=" + mail + "&pid=" + pid;
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException
	{
		if (jsonObj.has("data"))
		{
			JSONObject json = jsonObj.getJSONObject("data");				
			if(json.has("id"))
			{
				id = json.getString("id");
			}
			if(json.has("name"))
			{
				name = json.getString("name");
			}
			if(json.has("price"))
			{
				price = json.getString("price");
			}
			if(json.has("userid"))
			{
				userid = json.getString("userid");
			}
			if(json.has("mobile"))
			{
				mobile = json.getString("mobile");
			}
			if(json.has("url"))
			{
				url = json.getString("url");
			}
			if(json.has("is_medicine_net"))
			{
				is_medicine_net = json.getInt("is_medicine_net");
			}
			// A level missing from the reply adds no entry, so later levels shift down: if only
			// region_lv1 and region_lv3 exist, region_lv3 lands at index 1.
			for (int j = 1; j < 7; j++) 
			{
				if(json.has("region_lv" + j))
				{
					JSONArray regionArray = json.getJSONArray("region_lv" + j);
					Vector<Region> rl = new Vector<Region>();
					for (int i = 0; i < regionArray.length(); i++)
					{
						JSONObject jo = regionArray.getJSONObject(i);
						Region r = new Region();
						// Absent keys leave the Region defaults of 0 or an empty name, so selected
						// stays 0 unless the reply sets it.
						if(jo.has("id"))
						{
							r.id = jo.getInt("id");
						}
						if(jo.has("pid"))
						{
							r.pid = jo.getInt("pid");
						}
						if(jo.has("name"))
						{
							r.name = jo.getString("name");
						}
						if(jo.has("region_level"))
						{
							r.region_level = jo.getInt("region_level");
						}
						if(jo.has("selected"))
						{
							r.selected = jo.getInt("selected");
						}
						rl.add(r);
					}
					regions.add(rl);
				}
			}
		}
	}
	
	/**
	 * For each of the first six lists, adds the name of every entry with selected 1, and adds ""
	 * for an empty list; a non-empty list with no selection adds nothing, so the result can hold
	 * fewer or more than six strings.
	 */
	public Vector<String> getSelectedRegionStr()
	{
		Vector<String> ret = new Vector<String>();
		for (int i = 0; i < 6; i++)
		{
			Vector<Region> reg = regions.get(i);
			for (int j = 0; reg != null && j < reg.size(); j++)
			{
				if (reg.get(j).selected == 1)
				{
					ret.add(reg.get(j).name);
				}
			}
			if (reg == null || reg.size() == 0) {
				ret.add("");
			}
		}
		return ret;
	}
	
	public String getSelectedRegionIDs()
	{
		StringBuffer ret = new StringBuffer();
		for (int i = 0; i < 6; i++)
		{
			// The bounds check lets this run when there are fewer than six lists.
			Vector<Region> reg = i < regions.size() ? regions.get(i) : null;
			for (int j = 0; reg != null && j < reg.size(); j++)
			{
				if (reg.get(j).selected == 1)
				{
					// The level number is the list position plus one, so a selected entry with id
					// 12 in the first list gives "&region_lv1=12"; with no selection the result is
					// "".
					ret.append("&region_lv").append(i+1).append("=");
					ret.append(reg.get(j).id);
				}
			}
		}
		return ret.toString();
	}
	
	/**
	 * Returns false at the first non-empty list that has no entry selected; empty lists pass.
	 */
	public boolean checkSelectedRegionIDs()
	{
		boolean ret = true;
		for (int i = 0; i < 6; i++)
		{
			Vector<Region> reg = regions.get(i);
			int j = 0;
			for (j = 0; reg != null && j < reg.size(); j++)
			{
				if (reg.get(j).selected == 1)
				{
					break;
				}
			}
			// j equal to the size means the scan ended without finding a selected entry.
			if (reg != null && reg.size() > 0 && j == reg.size())
			{
				// not all region selected
				ret = false;
				break;
			}
		}
		return ret;
	}
}
