package com.sysadex.sevennujoom.chat.helper;

/**
 * The user type of a chat line's sender as a number (the user's type is kept as text: "1" host,
 * "2" admin); 0 when there is none or it is not a number.
 */
public class UserTypeHelper {

    public static int getType(String userType) {
        if (userType == null) {
            return 0;
        }
        try {
            // The value is trimmed, so " 2" reads as 2. "abc" and an empty string fall to 0.
            return Integer.parseInt(userType.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
