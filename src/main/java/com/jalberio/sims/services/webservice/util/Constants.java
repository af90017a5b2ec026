/*
 * Groups request parameter strings; Params holds only compile-time constants, so they are read as
 * Constants.Params.NAME without any instance.
 */
package com.jalberio.sims.services.webservice.util;

public class Constants {

    public class Params {

        public static final String START_NORMAL_CONVERSATION = "open-conversation";
        public static final String START_ANON_CONVERSATION = "anonymous-conversation";

    }

}
