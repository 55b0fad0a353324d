package com.zaltavan.bean;

import java.io.Serializable;

/** Location information */
public class Location implements Serializable
{
	/** latitude */
   public double  latitude;
   /** longitude */
   public double  longitude;
   /** address */
   public String   address;
   /** city */
   public String   city;
   /** district */
   public String   district;
}
