/*
 * Immutable holder of the operator's codes and name. AppService builds one with all nulls when the
 * application has none, so any field may be null.
 */
package com.jalberio.sims.object;

/**
 * The network operator of the SIM: mobile country code, mobile network code and name.
 */
public class Subscriber {

    private String mcc;
    private String mnc;
    private String name;

    public Subscriber(String mcc, String mnc, String name) {
        this.mcc = mcc;
        this.mnc = mnc;
        this.name = name;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public String getName() {
        return name;
    }
}
