/*
 * Pairs each document type with a numeric code and a display name, and turns a code back into its
 * constant.
 */
package com.valtavel.mocr;

/**
 * 证件类型枚举
 * 
 * @属性 name:名称;
 * @属性 code:代码;
 */
public enum FormType {
	/** 证件类型，未知代码时使用 */
	Unknow(-1, "证件"),
	BankCard(8888, "银行卡"),
	IdCard2(0, "居民身份证"),
	IdCard2_Front(2, "身份证正面"),
	IdCard2_Back(3, "身份证背面"),
	
	;

	public int code;
	public String name;

	private FormType(int code, String name) {
		this.code = code;
		this.name = name;
	}

	/**
	 * Any code not listed here, including -1, maps to Unknow; toString prints the code, not the
	 * name.
	 */
	public static FormType valueOfCode(int code) {
		switch (code) {
		case 0:
			return IdCard2;
		case 2:
			return IdCard2_Front;
		case 3:
			return IdCard2_Back;
		case 8888:
			return BankCard;
		}
		return Unknow;
	}

	public int getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return String.valueOf(code);
	}
}
