/*
 * Immutable value holding a game's name, drawable and asset names, and an int orientation; all
 * four are set once in the constructor and only read afterward.
 */
package com.dalbevo.coresuperlauncher.data.domain;

public class GameBundle {

	final private String name;
	final private String drawable;
	final private String asset;
	final private int orientation;

	public GameBundle(String name, String drawable, String asset,
			int orientation) {
		super();
		this.name = name;
		this.drawable = drawable;
		this.asset = asset;
		this.orientation = orientation;
	}

	public String getName() {
		return name;
	}

	public String getDrawable() {
		return drawable;
	}

	public String getAsset() {
		return asset;
	}

	public int getOrientation() {
		return orientation;
	}

	@Override
	public String toString() {
		// Lists asset before drawable, unlike the constructor's order, so log text reads name,
		// asset, drawable, orientation.
		StringBuilder builder = new StringBuilder();
		builder.append("GameBundle [");
		builder.append("name=");
		builder.append(name);
		builder.append(", asset=");
		builder.append(asset);
		builder.append(", drawable=");
		builder.append(drawable);
		builder.append(", orientation=");
		builder.append(orientation);
		builder.append("]");
		return builder.toString();
	}

}
