/*
 * Serializable holder for one car model record that ObjectList.getCarTypeList fills with Gson from
 * a JSON array, each field taken from the JSON key of the same name.
 */
package com.car.brand.bean;

import java.io.Serializable;

public class CarType implements Serializable {

	private static final long serialVersionUID = -9132779959690505710L;

	/**
	 * All fields except ID and SeriesID are strings, so Gson keeps specification values as
	 * received, without numeric parsing.
	 */
	public int ID;
	public String Code;
	public String Name;
	public int SeriesID;
	public String Body;
	public String Transmission;
	public String Gearbox;
	public String Year;
	public String Engine;
	public String Exhaust;
	public String ImageLg;
	public String ImageSm;
	public String Quality;
	public String SpeedMax;
	public String TyreFront;
	public String TyreBack;
	public String OilNo;
	public String OilChina;
	public String Lwh;
	public String Oil;
	public String OilReal;
	public String Tank;
	public String Luxury;

}
