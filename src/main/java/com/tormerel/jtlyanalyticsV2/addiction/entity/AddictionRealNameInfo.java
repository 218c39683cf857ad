/*
 * Holds a user's real-name flag and age, and the constructor sorts the age into one of the
 * AGE_TYPE_* brackets kept in realNameType; the bracket depends on age alone, not on isRealname.
 */
package com.tormerel.jtlyanalyticsV2.addiction.entity;

public class AddictionRealNameInfo {

	private boolean isRealname = false;
	private int age = -1 ;
	public static int AGE_TYPE_UN_REALNAME = 0 ;//未实名
	public static int AGE_TYPE_8 = 1 ;//8岁以下
	public static int AGE_TYPE_16 = 2 ;//8-16岁
	public static int AGE_TYPE_18 = 3 ;//16-18岁
	public static int AGE_TYPE_NONAGE = 4 ;//未成年
	public static int AGE_TYPE_ADULT = 5 ;//成年
	/**
	 * Set by the constructor or by either type setter; setAge leaves it unchanged.
	 */
	private int realNameType = AGE_TYPE_UN_REALNAME ;


	public AddictionRealNameInfo(boolean isRealname, int age){
		this.isRealname = isRealname;
		this.age = age;

		// Any negative age, such as the default -1, means not real-named. Each upper bound is
		// exclusive, so 7 gives AGE_TYPE_8, 15 gives AGE_TYPE_16, 17 gives AGE_TYPE_18, and 18 or
		// more gives AGE_TYPE_ADULT.
		if( age < 0 ){
			realNameType = AGE_TYPE_UN_REALNAME ;
		}else if( age < 8){
			realNameType = AGE_TYPE_8 ;
		}else if(age < 16){
			realNameType = AGE_TYPE_16 ;
		}else if( age < 18 ){
			realNameType = AGE_TYPE_18 ;

		}else{
			realNameType = AGE_TYPE_ADULT;
		}
	}


	public boolean isRealname() {
		return isRealname;
	}
	public void setRealname(boolean isRealname) {
		this.isRealname = isRealname;
	}
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	/**
	 * Reads the same field as getRealNameType.
	 */
	public int getRealNameAgeType() {
		return realNameType;
	}
	public void setRealNameAgeType(int realNameAgeType) {
		this.realNameType = realNameAgeType;
	}


	@Override
	public String toString() {
		return "LRealNameInfo [isRealname=" + isRealname + ", age=" + age + ", realNameType=" + realNameType + "]";
	}

	public void debugRealNameType(){
		switch (realNameType) {
			case 1:

				break;
			case 2:
				break;
			default:
				break;
			}
	}

	public int getRealNameType() {
		return realNameType;
	}
	public void setRealNameType(int realNameType) {
		this.realNameType = realNameType;
	}

}
