/*
 * Declares no fields and no methods.
 */
package com.sysadex.sevennujoom.shortvideo.bean;

public class SvSocketList {
}
