/*
 * Builds a query string of name=value pairs joined by &. For example, put("a","x"), put("b","")
 * and put("c",3) give "a=x&c=3", because empty strings are skipped.
 */
package com.zaltavan.net;

public class RequestParameters
{
	private StringBuffer par = new StringBuffer();
	private boolean isFirst = true;
	
	public void put(String name, String value)
	{
		if(value==null || value.equals("")) return;
		if(isFirst)
		{
			isFirst = false;
			par.append(name+"="+value);
		}
		else
			par.append("&"+name+"="+value);
	}
	
	public void put(String name, int value)
	{
		if(isFirst)
		{
			isFirst = false;
			par.append(name+"="+value);
		}
		else
			par.append("&"+name+"="+value);		
	}
	@Override
	public String toString() {
		return par.toString();
	}
	
}
