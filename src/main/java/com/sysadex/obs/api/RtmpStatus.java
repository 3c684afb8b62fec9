/*
 * Names the integer status codes reported by the RTMP publisher: 0 for success, -1 to -9 for
 * specific outcomes, and -404 for an unknown one. valueOf(int) converts a raw code to its
 * constant, and getState returns the code each constant was built with.
 */
package com.sysadex.obs.api;

public enum  RtmpStatus{

    OBS_OUTPUT_SUCCESS(0),	// ### - Success

    OBS_OUTPUT_BAD_PATH(-1),	// ### - Bad Path
    OBS_OUTPUT_CONNECT_FAILED(-2),// ### - Connect Failed
    OBS_OUTPUT_INVALID_STREAM(-3),// ### - Invalid Stream
    OBS_OUTPUT_ERROR(-4),		// ### - Error
    OBS_OUTPUT_DISCONNECTED(-5),	// ### - Disconnected
    OBS_OUTPUT_UNSUPPORTED(-6),	// ### - Unsupported
    OBS_OUTPUT_NO_SPACE(-7),		// ### - No Space
    OBS_OUTPUT_CONNECT_SUCCESS(-8), //connect success
    OBS_OUTPUT_SEND_BYTES(-9), // SEND_BYTES

    OBS_OUTPUT_UNKNOW(-404),	// ### - Unknow reason

    ;

    private int state;

    RtmpStatus(int state) {
        this.state = state;
    }

    /**
     * Overloads the built-in valueOf(String) and never throws: a code such as 3 or -10 yields
     * OBS_OUTPUT_UNKNOW.
     */
    public static RtmpStatus valueOf(int value)
    {
        RtmpStatus outputStatus;
        switch (value)
        {
            case -1:
                outputStatus = OBS_OUTPUT_BAD_PATH;
                break;
            case -2:
                outputStatus = OBS_OUTPUT_CONNECT_FAILED;
                break;
            case -3:
                outputStatus = OBS_OUTPUT_INVALID_STREAM;
                break;
            case -4:
                outputStatus = OBS_OUTPUT_ERROR;
                break;
            case -5:
                outputStatus = OBS_OUTPUT_DISCONNECTED;
                break;
            case -6:
                outputStatus = OBS_OUTPUT_UNSUPPORTED;
                break;
            case -7:
                outputStatus = OBS_OUTPUT_NO_SPACE;
                break;
            // -0 equals 0 in Java, so this is the success code.
            case -0:
                outputStatus = OBS_OUTPUT_SUCCESS;
                break;
            case -8:
                outputStatus = OBS_OUTPUT_CONNECT_SUCCESS;
                break;
            case -9:
                outputStatus = OBS_OUTPUT_SEND_BYTES;
                break;
            default:
                outputStatus = OBS_OUTPUT_UNKNOW;
        }
        return outputStatus;
    }

    int getState() {
        return state;
    }
}
