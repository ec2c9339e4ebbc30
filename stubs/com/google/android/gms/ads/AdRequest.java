// Stand-in for the ad service's request (no ad service runs here): a plain value object.
package com.google.android.gms.ads;

public final class AdRequest {
	public static final int GENDER_FEMALE = 2;

	final int gender;

	AdRequest(Builder builder) {
		gender = builder.gender;
	}

	public static final class Builder {
		int gender;

		public Builder setGender(int gender) {
			this.gender = gender;
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
