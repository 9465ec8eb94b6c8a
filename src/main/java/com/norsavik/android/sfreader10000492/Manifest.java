package com.norsavik.android.sfreader10000492;

/** 
 * Wrapper class holding constants for permissions.
 * 
 */
public final class Manifest {
	
	/**
	 * Wrapper class holding constants for permissions.
	 * 
	 */
	public static final class permission {
		
		/**
		 * Permissions match by exact string, so any edit must be mirrored wherever this name is
		 * declared.
		 */
		public static final String CLIENT = "com.sfreader.android.permissions.CLIENT";
		
		public static final String SERVICE = "com.sfreader.android.permissions.SERVICE";
		
	}

}
