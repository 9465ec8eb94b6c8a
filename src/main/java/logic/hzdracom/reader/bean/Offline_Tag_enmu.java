/*
 * Two constants, each carrying the lowercase string getValue returns, e.g. "online".
 */
package logic.hzdracom.reader.bean;

public enum Offline_Tag_enmu {

    ONLINE("online"), DOWNLINE("downline");


    private String value;

    Offline_Tag_enmu(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
