/*
 * Serializable record of one recognized ID card: form type, card and head image paths, named
 * recognized fields, and the recognition time that IdCardOcrInfo forwards here.
 */
package com.valtavel.mocr.ui.idcard;

import com.valtavel.mocr.FormType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class IdCardInfo implements Serializable {
	public static final long serialVersionUID = 320254827971124L;

	public FormType formType;
	public String cardImage;
	/**
	 * Values are typed Object, so serializing this record needs every stored value to be
	 * serializable.
	 */
	public Map<String, Object> cardInfo = new HashMap<String, Object>();
	public String headImage;
	public long spentMs;
	
	public String getCardImage() {
		return cardImage;
	}

	public Map<String, Object> getCardInfo() {
		return cardInfo;
	}

	public FormType getFormType() {
		return formType;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setCardImage(String cardImage) {
		this.cardImage = cardImage;
	}

	public void setCardInfo(Map<String, Object> cardInfo) {
		this.cardInfo = cardInfo;
	}

	public void setFormType(FormType formType) {
		this.formType = formType;
	}
	
	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}
	
	
	public void setSpentMs(long spentMs) {
		this.spentMs = spentMs;
	}

	public long getSpentMs() {
		return this.spentMs;
	}

	/**
	 * Writes one "key:value" line per entry, in HashMap iteration order, which is unspecified; for
	 * example, a single entry name→X gives "name:X\n", and an empty map gives "".
	 */
	public String getIdCardString() {
		StringBuilder builder = new StringBuilder(512);
		Map<String, Object> m = this.cardInfo;
		for (Map.Entry<String, Object> entry : m.entrySet()) {
			builder.append( String.format("%s:%s\n", entry.getKey(),  entry.getValue()) );
		}
		return builder.toString();
	}

	

	
	
}
