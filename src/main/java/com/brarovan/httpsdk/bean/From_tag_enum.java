/*
 * Gives each request source a decimal string, 1 through 15 in declaration order, returned by
 * getValue; BuriedPoint_Banner can put such a string as the from_tag header.
 */
package com.brarovan.httpsdk.bean;

/** Where a request comes from, sent as the from_tag header (getValue). */
public enum From_tag_enum {
    BOOKCITY("1"),
    BOOKREADSHELF("2"),
    MAGAZINE("3"),
    INFORMATION("4"),
    BANNER("5"),
    MSGNOTICE("6"),
    MSGNEWS("7"),
    MSGNEWSNOTICE("8"),
    MSGBOOKCOLMN("9"),
    FROMBOOKCITYMORE("10"),
    INFORMATIONMORE("11"),
    MAGAZINEMORE("12"),
    SEARCHKEYWORD("13"),
    SHARE("14"),
    SHAREMORE("15");

    private String value;

    From_tag_enum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
