// Stand-in for the AdsMogo ad-mediation SDK (an outside ad service): the user data that the app sets for ads.
package com.adsmogo.util;

public class AdsMogoTargeting {
	public enum Gender {
		UNKNOWN, MALE, FEMALE
	}

	private static Gender gender = Gender.UNKNOWN;
	private static int age;

	public static Gender getGender() {
		return gender;
	}

	public static void setGender(Gender value) {
		gender = value;
	}

	public static int getAge() {
		return age;
	}

	public static void setAge(int value) {
		age = value;
	}
}
