/*
 * Three login states; AppService sets ALL_DONE after a successful login.
 */
package com.jalberio.sims.enums;

/**
 * Login state of the user. Stored by ordinal, so new constants go at the end.
 */
public enum UserStatus {
    UNREGISTERED,
    LOGIN,
    ALL_DONE
}
