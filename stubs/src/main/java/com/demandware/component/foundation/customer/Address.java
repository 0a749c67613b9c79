// Stand-in for the host platform's customer address.
package com.demandware.component.foundation.customer;

public class Address {
}
