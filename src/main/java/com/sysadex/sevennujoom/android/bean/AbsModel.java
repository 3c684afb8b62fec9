package com.sysadex.sevennujoom.android.bean;

import java.io.Serializable;

/**
 * Base of the business models that are passed between pages as serializable extras.
 */
public abstract class AbsModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
