package com.sysadex.sevennujoom.chat.util;

/**
 * Reads the ids that come as text (push parameters, topic ids) as numbers.
 */
public class UserTypeHelper {

    /**
     * The room id of a push parameter; 0 when it is not a number.
     */
    public static int toRoomId(String parameter) {
        return toInt(parameter);
    }

    /**
     * The number the text holds; 0 when it is empty or not a number.
     */
    public static int toInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            // Surrounding spaces are dropped first, so " 12 " reads as 12; a value outside the int
            // range also gives 0.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
