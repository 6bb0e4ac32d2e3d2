/*
 * A plain Serializable holder of six public String fields with matching getters and setters.
 * Nothing is validated or derived, so any field stays null until it is set.
 */
package com.valtavel.mocr.ui.bankcard;

import java.io.Serializable;

/** A recognised bank card: number, issuing bank and its code, card name, type and expiry. */
public class BankCardInfo implements Serializable {
    public String cardNo;
    public String bankName;
    public String bankCode;
    public String cardName;
    public String cardType;
    public String expiryDate;

    /**
     * Each accessor reads or writes its public field directly, so direct field access and accessor
     * calls always see the same value.
     */
    public String getCardNo() { return cardNo; }
    public void setCardNo(String cardNo) { this.cardNo = cardNo; }
    public String getBankName() { return bankName; }
    public void setBankName(String bankName) { this.bankName = bankName; }
    public String getBankCode() { return bankCode; }
    public void setBankCode(String bankCode) { this.bankCode = bankCode; }
    public String getCardName() { return cardName; }
    public void setCardName(String cardName) { this.cardName = cardName; }
    public String getCardType() { return cardType; }
    public void setCardType(String cardType) { this.cardType = cardType; }
    public String getExpiryDate() { return expiryDate; }
    public void setExpiryDate(String expiryDate) { this.expiryDate = expiryDate; }
}
