/*
 * Serializable holder for one car series record, filled by Gson from a series JSON array by field
 * name.
 */
package com.car.brand.bean;

import java.io.Serializable;

public class CarSeriers implements Serializable {

	private static final long serialVersionUID = -247757449223110514L;

	public int ID;
	public String Code;
	public int BrandID;
	public String Name;
	public String Category;
	public String Factory;
	public String Tech;
	public String Luxury;
	
}
