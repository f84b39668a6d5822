// Stand-in for the Smaato ad SDK (an outside ad service): what a banner's request tells of the user.
package com.smaato.soma;

public class UserSettings {
	public enum Gender {
		UNSET, MALE, FEMALE
	}

	private Gender userGender = Gender.UNSET;
	private int age;

	public void setUserGender(Gender userGender) {
		this.userGender = userGender;
	}

	public void setAge(int age) {
		this.age = age;
	}

	@Override
	public String toString() {
		return "gender=" + userGender + " age=" + age;
	}
}
