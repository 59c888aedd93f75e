package com.zalmetix.image_rotator;

/*
 * wrapper class for resource
 */
public final class R {
	public static final class string {
		public static final int app_name = 0x7f08002c;
	}
}
