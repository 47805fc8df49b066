/*
 * Serializable holder for one car brand record, filled by Gson from the brand JSON array, each
 * field matched by name.
 */
package com.car.brand.bean;

import java.io.Serializable;

public class CarBrand implements Serializable {
	
	private static final long serialVersionUID = -247757449223110514L;
	public int ID;
	public String Code;
	public String Name;
	public String NameCN;
	public String NameEN;
	public String Logo;
	public String Alpha;
	public String Country;
	public String Luxury;
	
}
