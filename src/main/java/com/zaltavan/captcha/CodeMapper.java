/*
 * Translates an int code: 3 gives 2, 5 gives 3, 6 and 7 map to themselves, and any other input, 1
 * included, yields the default 1.
 */
package com.zaltavan.captcha;

public class CodeMapper {
    public static int mapCode(int oldCode) {
        int newCode = 1;
        switch (oldCode) {
            case 3:
                newCode = 2;
                break;

            case 5:
                newCode = 3;
                break;

            case 6:
                newCode = 6;
                break;

            case 7:
                newCode = 7;
                break;
        }

        return newCode;
    }
}
