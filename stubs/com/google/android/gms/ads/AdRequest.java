// Stand-in for the ad library's AdRequest, which no registry here serves: a request holds nothing.
package com.google.android.gms.ads;

public final class AdRequest {

	/**
	 * This builder offers only build(), without the library's targeting options.
	 */
	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
