/*
 * Serializable card number and password pair with getters only, so both stay null unless filled by
 * reflection or deserialization.
 */
package logic.bean;

import java.io.Serializable;

/** The card of an enterprise-card record. */
public class QyCardDtoInfo implements Serializable {
    private String cardNum;
    private String cardPwd;

    public String getCardNum() {
        return cardNum;
    }

    public String getCardPwd() {
        return cardPwd;
    }
}
