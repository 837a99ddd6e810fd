/*
 * Integer code constants written in hex, each equal in decimal to the number in its name (0x186a4
 * is 100004).
 */
package app.constants;

public interface IntConstants {

    int CODE_100004 = 0x186a4;
    int CODE_100017 = 0x186b1;
    int CODE_10040 = 0x2738;
    int CODE_100100 = 0x18704;
    int CODE_10010033 = 0x98bdb1;
    int CODE_100015 = 0x186af;

}
