// Stand-in for the host platform's error for stock too short for a basket.
package com.demandware.beehive.bts.internal.orderprocess.inventory;

public class ItemNotAvailableException extends Exception {
    public ItemNotAvailableException(String message) {
        super(message);
    }
}
