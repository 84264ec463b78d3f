/*
 * A selectable region with an id, a name and an optional list of child regions, forming a tree.
 */
package com.ixdetra.zlt.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 地址选择的地区
 */
public class Location implements Serializable {
	private static final long serialVersionUID = -1425409253653053702L;
	public int Id;
	public String Name;
	/**
	 * Not set by the constructor, so it is null until assigned.
	 */
	public ArrayList<Location> subList;

	public Location(int id, String name) {
		this.Id = id;
		this.Name = name;
	}
}
