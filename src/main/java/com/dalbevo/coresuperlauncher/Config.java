package com.dalbevo.coresuperlauncher;

/**
 * All values are in milliseconds: 1000 * 60 * 60 = 3,600,000 ms, one hour.
 */
public class Config {

	// TIMEs
	public static long intervalOfServiceTrigger              = (1000 * 60 * 60); // ONE HOUR (ms * sec * min) in ms
	public static long intervalOfRefreshContent              = (1000 * 60 * 60); // ONE HOUR (ms * sec * min) in ms
	public static long intervalBetweenPushNotification       = (1000 * 60 * 60); // ONE HOUR (ms * sec * min) in ms
}
