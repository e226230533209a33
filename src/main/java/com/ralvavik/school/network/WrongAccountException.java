/*
 * An IOException raised for 403 "wrong_account" responses, so it follows the ordinary
 * network-failure path.
 */
package com.ralvavik.school.network;

import java.io.IOException;

public final class WrongAccountException extends IOException {

    public WrongAccountException(String message) {
        super(message);
    }
}
